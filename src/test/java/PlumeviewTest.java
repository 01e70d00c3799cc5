/*
 * Starts plumeview the way AppletFrame does and drives its inputs on the event thread. edt runs a
 * step there and waits for it, post sends one event, and type sets a field and posts the event
 * Enter would. graphIs recomputes every point of the ground-concentration graph from plumeview's
 * own sigma and effective-height methods, so the graph is checked against the given inputs. The
 * tests cover the default state, the links between each scrollbar and its number field, the six
 * stability classes, the view's image, and the x and z ranges.
 */
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Event;
import java.awt.EventQueue;
import java.awt.image.BufferedImage;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The applet as AppletFrame starts it, and its inputs. */
public class PlumeviewTest {
  AppletFrame frame;
  plumeview p;

  @Before public void start() { frame = AppletFrame.launch(); p = frame.applet; }
  @After public void close() { frame.dispose(); }

  /**
   * invokeAndWait blocks until the handler finishes, so the assertions that follow see its
   * effects.
   */
  static void edt(Runnable r) throws Exception { EventQueue.invokeAndWait(r); }

  /** Posts an event on its target as AWT does, on the event thread. */
  static void post(Component target, int id, Object arg) throws Exception {
    edt(() -> target.postEvent(new Event(target, id, arg)));
  }

  /** Types text into a field and posts INPUT_EVENT, as Enter does. */
  static void type(NumInput field, String text) throws Exception {
    edt(() -> field.setText(text));
    post(field, NumInput.INPUT_EVENT, null);
  }

  /** The ground-level concentration of solve_cmax, from plumeview's own formulas. */
  static double cmax(plumeview p, double x, double q, double u, double h, int cls) {
    double sy = p.calcsigy(x, cls), sz = p.calcsigz(x, cls);
    // The concentration at ground level: 2 · 1e6 · q / (2π σy σz u), times exp(-H² / 2σz²).
    return 2 * 1e6 * q / (2 * Math.PI * sy * sz * u) * Math.exp(-h * h / (2 * sz * sz));
  }

  /** Checks every graph point against the formula for the given inputs. */
  void graphIs(double q, double u, double dia, int cls) {
    Points g = p.cmaxgraph.points[0];
    // These are the default inputs: exit speed 5, gas 210 °C and air 20 °C in kelvin, and a 30 m
    // stack.
    double h = p.calceffht(5, 210 + 273.15, 20 + 273.15, u, dia, 30, cls);
    for (int i = 0; i < g.N; i++)
      assertEquals(cmax(p, g.X[i], q, u, h, cls), g.Y[i], 1e-9 * (1 + g.Y[i]));
  }

  @Test public void startGraphsDefaultInputs() {
    Points g = p.cmaxgraph.points[0];
    assertEquals(50, g.N);
    assertEquals(0.01, g.X[0], 1e-12);
    assertEquals(1.0, g.X[49], 1e-9);
    // Neighbouring x values differ by a constant ratio of 100^(1/49), giving 50 points spaced
    // evenly in log from 0.01 to 1.
    for (int i = 1; i < 50; i++) assertEquals(Math.pow(100, 1.0 / 49), g.X[i] / g.X[i - 1], 1e-9);
    graphIs(10, 20, 2.0, 4);
    // By hand at 1 km: sy 76.28, sz 37.95, H 39.85: 2e7 / (2 pi sy sz 20) * exp(-H^2 / 2 sz^2)
    assertEquals(31.68, g.Y[49], 0.01);
    plumescreen s = p.thescreen;
    assertEquals("20.0 30.0 2.0 10.0 210.0 5.0 20.0 4.0 5 0 true",
                 s.windvel + " " + s.stackht + " " + s.stackdia + " " + s.emisrate + " " + s.gasexitt
                 + " " + s.gasexitv + " " + s.temp + " " + s.atmcond + " " + s.jump + " " + s.type
                 + " " + s.colorscale);
    assertEquals("Neutral", p.atmcond.getSelectedItem());
    assertEquals("1.0 100.0 100.0", p.xmnum.getText() + " " + p.ymnum.getText() + " " + p.zmnum.getText());
  }

  @Test public void scrollbarsAndTypedValuesDriveThePlume() throws Exception {
    edt(() -> p.sdscroll.setValue(25));
    // The scrollbar counts tenths of a metre, so 25 shows as 2.5.
    post(p.sdscroll, Event.SCROLL_LINE_DOWN, null);
    assertEquals("2.5", p.sdnum.getText());
    assertEquals(2.5, p.thescreen.stackdia, 0);
    graphIs(10, 20, 2.5, 4);

    type(p.sdnum, "2.37");
    // 2.37 maps back to 23, not 24, so the scrollbar position is truncated. The exact 2.37 still
    // reaches the view.
    assertEquals(23, p.sdscroll.getValue());
    assertEquals(2.37, p.thescreen.stackdia, 0);
    graphIs(10, 20, 2.37, 4);

    type(p.ymnum, "250");
    // ymscroll counts hundreds, and 250 becomes 2 after truncation. The view's scale uses the full
    // 250.
    assertEquals(2, p.ymscroll.getValue());
    assertEquals(p.thescreen.size().height / 250.0, p.thescreen.yscale, 1e-12);

    type(p.jnum, "15");
    // A jump of 15 is capped at 10, in the field and in the view.
    assertEquals("10", p.jnum.getText());
    assertEquals(10, p.thescreen.jump);
  }

  @Test public void typedEmissionRateStaysWhenAnotherScrollbarMoves() throws Exception {
    type(p.ernum, "12.5");
    edt(() -> p.wvscroll.setValue(21));
    // Moving the wind scrollbar must not reset the typed 12.5 to the emission scrollbar's
    // position.
    post(p.wvscroll, Event.SCROLL_LINE_DOWN, null);
    assertEquals("12.5", p.ernum.getText());
    assertEquals(12.5, p.thescreen.emisrate, 0);
    assertEquals(21.0, p.thescreen.windvel, 0);
    graphIs(12.5, 21, 2.0, 4);
  }

  @Test public void eachAtmosphericConditionIsAStabilityClass() throws Exception {
    double[] peaks = new double[6];
    for (int i = 0; i < 6; i++) {
      final int index = i;
      edt(() -> p.atmcond.select(index));
      // Choice index i must give stability class i + 1.
      post(p.atmcond, Event.ACTION_EVENT, p.atmcond.getSelectedItem());
      assertEquals(i + 1, p.thescreen.atmcond, 0);
      graphIs(10, 20, 2.0, i + 1);
      peaks[i] = p.cmaxgraph.points[0].Y[49];
      // Each class must give a different peak at 1 km from every class before it.
      for (int j = 0; j < i; j++) assertNotEquals(peaks[j], peaks[i], 1e-6);
    }
  }

  /** The view's buffer, read on the event thread, which also repaints it. */
  static BufferedImage buffer(plumescreen s) throws Exception {
    BufferedImage[] copy = new BufferedImage[1];
    // The copy is made on the event thread, which also repaints im, so a draw in progress is never
    // read.
    edt(() -> {
      BufferedImage im = (BufferedImage) s.im;
      copy[0] = new BufferedImage(im.getWidth(), im.getHeight(), BufferedImage.TYPE_INT_RGB);
      copy[0].getGraphics().drawImage(im, 0, 0, null);
    });
    return copy[0];
  }

  static int[] pixels(BufferedImage im) {
    return im.getRGB(0, 0, im.getWidth(), im.getHeight(), null, 0, im.getWidth());
  }

  @Test public void sideViewAndGreyScaleReachTheView() throws Exception {
    plumescreen s = p.thescreen;
    int[] top = pixels(buffer(s));
    edt(() -> p.toporside.select(1));
    post(p.toporside, Event.ACTION_EVENT, "Side View");
    assertEquals(1, s.type);
    BufferedImage side = buffer(s);
    // Switching to the side view must change the image.
    assertFalse(java.util.Arrays.equals(top, pixels(side)));
    // The stack is a black bar from its top, 30 m up, to the ground.
    assertEquals(0xff000000, side.getRGB(2, s.zr2d(30.0) + 1));
    // Column 2 is black from just below the stack top at 30 m down to the bottom row.
    assertEquals(0xff000000, side.getRGB(2, side.getHeight() - 2));

    edt(() -> p.colorscale.setState(false));
    post(p.colorscale, Event.ACTION_EVENT, Boolean.FALSE);
    assertFalse(s.colorscale);
    for (int rgb : pixels(buffer(s))) {
      int r = (rgb >> 16) & 255, g = (rgb >> 8) & 255, b = rgb & 255;
      // With the colour scale off, every pixel is grey, with equal red, green and blue.
      assertTrue(r == g && g == b);
    }
  }

  @Test public void rangesRescaleTheViewAndTheGraph() throws Exception {
    edt(() -> p.xmscroll.setValue(3));
    post(p.xmscroll, Event.SCROLL_LINE_DOWN, null);
    assertEquals("3.0", p.xmnum.getText());
    Points g = p.cmaxgraph.points[0];
    // The x range of 3 moves the graph's last point to 3.0 and the view's x scale to width / 3.
    assertEquals(3.0, g.X[49], 1e-9);
    assertEquals(3.0, p.cmaxgraph.getxmax(), 1e-9);
    assertEquals(p.thescreen.size().width / 3.0, p.thescreen.xscale, 1e-12);

    type(p.zmnum, "400");
    assertEquals(4, p.zmscroll.getValue());
    assertEquals(p.thescreen.size().height / 400.0, p.thescreen.zscale, 1e-12);
    g = p.cmaxgraph.points[0];
    double max = 0;
    for (int i = 0; i < g.N; i++) max = Math.max(max, g.Y[i]);
    // After the z range changes, the graph's ymax equals the largest y again.
    assertEquals(max, p.cmaxgraph.getymax(), 0);
  }
}
