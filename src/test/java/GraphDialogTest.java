/*
 * Drives the graph settings dialog of the applet's graph the way a user would. Each test starts
 * from a launched AppletFrame, takes its advGraphPaper and that graph's GSetDlg, and clicks the
 * graph so the dialog is reset from the graph and shown. Buttons and checkboxes are pressed by
 * posting an ACTION_EVENT on the event thread. The tests then check that the graph's bounds,
 * scales, styles and background follow the dialog, and that the dialog's fields follow the graph.
 * The frame is disposed after every test, so no dialog carries over.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Event;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The graph's dialogs, opened from the applet's graph. */
public class GraphDialogTest {
  AppletFrame frame;
  advGraphPaper graph;
  GSetDlg dlg;

  @Before public void open() throws Exception {
    frame = AppletFrame.launch();
    graph = frame.applet.cmaxgraph;
    dlg = graph.settings;
    // advGraphPaper.mouseDown calls resetAll before show, so the fields hold the graph's current
    // bounds when the tests start.
    PlumeviewTest.edt(() -> graph.postEvent(new Event(graph, 0, Event.MOUSE_DOWN, 10, 10, 0, 0)));
  }

  @After public void close() { frame.dispose(); }

  /**
   * The arg is what AWT would post for that component: a button's label or a checkbox's new state.
   */
  static void press(Component c, Object arg) throws Exception {
    PlumeviewTest.post(c, Event.ACTION_EVENT, arg);
  }

  @Test public void clickShowsTheGraphsBoundsAndCloseWindowHidesIt() throws Exception {
    assertTrue(dlg.isShowing());
    assertEquals(Double.toString(graph.getxmax()), dlg.xmax.getText());
    assertEquals(Double.toString(graph.getymax()), dlg.ymax.getText());
    assertEquals(Double.toString(graph.getyscale()), dlg.yscale.getText());
    press(dlg.close_wind, "Close Window");
    assertFalse(dlg.isShowing());
  }

  @Test public void updateGraphAndEnterSetTheBounds() throws Exception {
    dlg.xmax.setText("2");
    dlg.xscale.setText("0.5");
    // The image is kept so that a new im proves the graph was redrawn, not just given new bounds.
    java.awt.Image before = graph.im;
    press(dlg.update_wind, "Update Graph");
    assertNotSame(before, graph.im);   // REDRAW_EVENT reached plumeview, which redrew the graph
    assertEquals(2.0, graph.getxmax(), 0);
    assertEquals(0.5, graph.getxscale(), 0);
    assertEquals("2.0", dlg.xmax.getText());
    dlg.ymax.setText("100");
    // INPUT_EVENT with a null arg is the event Enter posts in a NumInput, so this sets ymax
    // without the Update button.
    PlumeviewTest.post(dlg.ymax, NumInput.INPUT_EVENT, null);
    assertEquals(100.0, graph.getymax(), 0);
  }

  @Test public void fitIntoGraphComputesBoundsFromTheData() throws Exception {
    // Values typed here must be overwritten, since the fit uses only the data.
    dlg.xmax.setText("5");
    dlg.ymin.setText("-3");
    press(dlg.nice_settings, "Fit Into Graph");
    Points g = graph.points[0];
    double ymax = 0;
    // The maximum starts at 0, so ymax is never below 0, matching the ymin of 0 the fit gives.
    for (int i = 0; i < g.N; i++) ymax = Math.max(ymax, g.Y[i]);
    assertEquals(g.X[49], graph.getxmax(), 0);
    assertEquals(0.0, graph.getymin(), 0);
    assertEquals(ymax, graph.getymax(), 0);
    // ymax / 5 is the expected y step, five divisions over 0..ymax.
    assertEquals(ymax / 5, graph.getyscale(), 1e-12);
    assertEquals(Double.toString(g.X[49]), dlg.xmax.getText());
    assertEquals(Double.toString(ymax / 5), dlg.yscale.getText());
  }

  @Test public void plotStyleLogAxesAndBackgroundReachTheGraph() throws Exception {
    // The Choice is selected before the event is posted, so the widget and the event agree.
    PlumeviewTest.edt(() -> dlg.plot_style.select(0));
    press(dlg.plot_style, "Points");
    assertEquals(graphPaper.POINTS, graph.getLinetype());
    PlumeviewTest.edt(() -> dlg.xlog.setState(true));
    press(dlg.xlog, Boolean.TRUE);
    assertEquals(graphPaper.LOG, graph.getXaxisstyle());
    assertEquals(graphPaper.LINEAR, graph.getYaxisstyle());
    // All three checkbox states change at once, and one press on darkbg must apply them all.
    PlumeviewTest.edt(() -> { dlg.xlog.setState(false); dlg.ylog.setState(true); dlg.darkbg.setState(true); });
    press(dlg.darkbg, Boolean.TRUE);
    assertEquals(graphPaper.LINEAR, graph.getXaxisstyle());
    assertEquals(graphPaper.LOG, graph.getYaxisstyle());
    assertEquals(Color.black, graph.bgcolor);
  }

  @Test public void textOutputListsTheGraphsPoints() throws Exception {
    GEchoDlg echo = dlg.graph_echo_wind;
    // The text dialog is modal: its show() returns when Close Window hides it.
    java.awt.EventQueue.invokeLater(() ->
      dlg.graph_echo.postEvent(new Event(dlg.graph_echo, Event.ACTION_EVENT, "Text Output")));
    // Waits up to 100 × 50 ms = 5 s for the dialog to appear, since invokeLater returns at once.
    for (int i = 0; i < 100 && !echo.isShowing(); i++) Thread.sleep(50);
    assertTrue(echo.isShowing());
    assertEquals(graph.getCoords(), echo.echotext.getText());
    // One line per point of the single 50-point data set.
    assertEquals(50, graph.getCoords().split("\n").length);
    press(echo.close_wind, "Close Window");
    assertFalse(echo.isShowing());
  }
}
