import static org.junit.Assert.*;

import org.junit.Test;

/** The rules the jobs rest on, worked by hand from the formulas. */
public class RulesTest {
  plumeview view = new plumeview();
  plumescreen screen = new plumescreen();

  @Test public void sigmasForEachStabilityClassAt1km() {
    double[] sz = {200, 120, 80 / Math.sqrt(1.2), 60 / Math.sqrt(2.5), 30 / 1.3, 16 / 1.3};
    double[] sy = {220, 160, 110, 80, 60, 40};
    for (int c = 1; c <= 6; c++) {
      assertEquals(sz[c - 1], view.calcsigz(1.0, c), 1e-9);
      assertEquals(sy[c - 1] / Math.sqrt(1.1), view.calcsigy(1.0, c), 1e-9);
    }
    assertEquals(37.9, view.calcsigz(1.0, 4), 0.05);
    assertEquals(76.3, view.calcsigy(1.0, 4), 0.05);
    for (int c = 1; c <= 6; c++)
      for (double x = 0.01; x < 30; x *= 3) {
        assertEquals(screen.calcsigz(x, c), view.calcsigz(x, c), 1e-9 * x);
        assertEquals(screen.calcsigy(x, c), view.calcsigy(x, c), 1e-9 * x);
      }
  }

  @Test public void effectiveHeightIsStackPlusPlumeRise() {
    double gas = 200 + 273.15, air = 20 + 273.15;
    // 200 degC gas at 5 m/s from a 2 m stack 30 m high, wind 20 m/s, neutral.
    assertEquals(39.6, screen.calceffht(5, gas, air, 20, 2, 30, 4), 0.05);
    assertEquals(30.0, screen.calceffht(5, air, air, 20, 2, 30, 4), 0);
    // Stable: 2.4 * (F / (s u))^(1/3), with F = 2.4492 v d^2 (Tg - T) / Tg and s = k / T.
    double f = 2.4492 * 5 * 4 * (gas - air) / gas;
    assertEquals(30 + 2.4 * Math.cbrt(f / (0.19612 / air * 20)), screen.calceffht(5, gas, air, 20, 2, 30, 5), 1e-9);
    assertEquals(30 + 2.4 * Math.cbrt(f / (0.34321 / air * 20)), screen.calceffht(5, gas, air, 20, 2, 30, 6), 1e-9);
    // In light wind the calm-air rise, 5 F^(1/4) s^(-3/8), is the lower and holds.
    double calm = 30 + 5 * Math.pow(f, 0.25) * Math.pow(0.34321 / air, -0.375);
    assertEquals(calm, screen.calceffht(5, gas, air, 0.05, 2, 30, 6), 1e-9);
    assertEquals(calm, view.calceffht(5, gas, air, 0.05, 2, 30, 6), 1e-9);
    // Above 55 the buoyancy length is 34 f^0.4: v 50 m/s gives f = 186.3.
    double f2 = 2.4492 * 50 * 4 * (gas - air) / gas, x0 = 34 * Math.pow(f2, 0.4);
    assertEquals(30 + 1.6 * Math.cbrt(f2) * Math.pow(3.5 * x0, 2.0 / 3) / 20,
                 screen.calceffht(50, gas, air, 20, 2, 30, 4), 1e-9);
    for (int c = 1; c <= 6; c++)
      for (double v = 1; v < 100; v *= 3)
        assertEquals(screen.calceffht(v, gas, air, 20, 2, 30, c), view.calceffht(v, gas, air, 20, 2, 30, c), 1e-9);
  }
}
