import static org.junit.Assert.*;

import java.awt.Event;
import java.awt.EventQueue;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The applet as AppletFrame starts it, and its inputs. */
public class PlumeviewTest {
  AppletFrame frame;
  plumeview p;

  @Before public void start() { frame = AppletFrame.launch(); p = frame.applet; }
  @After public void close() { frame.dispose(); }

  static void edt(Runnable r) throws Exception { EventQueue.invokeAndWait(r); }

  /** The ground-level concentration of solve_cmax, from plumeview's own formulas. */
  static double cmax(plumeview p, double x, double q, double u, double h, int cls) {
    double sy = p.calcsigy(x, cls), sz = p.calcsigz(x, cls);
    return 2 * 1e6 * q / (2 * Math.PI * sy * sz * u) * Math.exp(-h * h / (2 * sz * sz));
  }

  @Test public void startGraphsDefaultInputs() {
    Points g = p.cmaxgraph.points[0];
    assertEquals(50, g.N);
    assertEquals(0.01, g.X[0], 1e-12);
    assertEquals(1.0, g.X[49], 1e-9);
    double h = p.calceffht(5, 210 + 273.15, 20 + 273.15, 20, 2.0, 30, 4);
    for (int i = 0; i < 50; i++) {
      if (i > 0) assertEquals(Math.pow(100, 1.0 / 49), g.X[i] / g.X[i - 1], 1e-9);
      assertEquals(cmax(p, g.X[i], 10, 20, h, 4), g.Y[i], 1e-9 * (1 + g.Y[i]));
    }
  }

  @Test public void typedEmissionRateStaysWhenAnotherScrollbarMoves() throws Exception {
    edt(() -> {
      p.ernum.setText("12.5");
      p.ernum.postEvent(new Event(p.ernum, NumInput.INPUT_EVENT, null));
      p.wvscroll.setValue(21);
      p.wvscroll.postEvent(new Event(p.wvscroll, Event.SCROLL_LINE_DOWN, null));
    });
    assertEquals("12.5", p.ernum.getText());
    assertEquals(12.5, p.thescreen.emisrate, 0);
    assertEquals(21.0, p.thescreen.windvel, 0);
  }
}
