/*
 * Tests graphPaper, NumInput and ShodorScrollbar on their own, outside the applet. graphPaper is
 * checked through setCoords, calcBounds, calcScales, getCoords, round and drawAll. The scrollbar
 * tests place a Holder frame around the component. The Holder keeps the last scroll or input event
 * posted up to it. Mouse calls are made straight on the scrollbar, and the test then reads back
 * the value and that event. vertical builds a scrollbar of fixed size, so the pixel positions in
 * the tests can be worked out by hand. bubble reads the private bubble_rect field.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Event;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.Rectangle;
import java.awt.Robot;
import org.junit.Test;

/** The parts as other callers use them: graphPaper, NumInput, ShodorScrollbar. */
public class PartsTest {

  /**
   * The second set adds x -5 and y 7. Once that set is hidden, the bounds come from the first set,
   * with 0 included: xmin 0, ymax 2.
   */
  @Test public void calcBoundsLooksAtEveryPointOfLaterSets() {
    graphPaper g = new graphPaper();
    g.setCoords(2, new double[] {1, 2}, new double[] {1, 2});
    g.setCoords(2, new double[] {-5, 1}, new double[] {7, 1});
    g.calcBounds();
    assertEquals(-5, g.getxmin(), 0);
    assertEquals(7, g.getymax(), 0);
    g.setGraphVisible(1, false);
    g.calcBounds();
    assertEquals(0, g.getxmin(), 0);
    assertEquals(2, g.getymax(), 0);
  }

  @Test public void calcBoundsRules() {
    graphPaper g = new graphPaper();
    g.setCoords(2, new double[] {2, 4}, new double[] {3, 5});
    g.calcBounds();
    // Scales are a fifth of each range: 4 / 5 = 0.8 and 5 / 5 = 1.0.
    g.calcScales();
    // 0 is included; log bounds are the smallest and largest magnitudes.
    assertEquals("0.0 4.0 0.0 5.0 0.8 1.0", g.xmin + " " + g.xmax + " " + g.ymin + " " + g.ymax
                 + " " + g.xscale + " " + g.yscale);
    assertEquals("2.0 4.0 3.0 5.0", g.xlogmin + " " + g.xlogmax + " " + g.ylogmin + " " + g.ylogmax);
    g.reset();
    // Zero ranges are widened to -1..1; no magnitude gives the log bounds .1..10; a single
    // magnitude is widened a decade each way.
    g.setCoords(2, new double[] {0, 0}, new double[] {-5, 5});
    g.calcBounds();
    assertEquals("-1.0 1.0 -5.0 5.0", g.xmin + " " + g.xmax + " " + g.ymin + " " + g.ymax);
    assertEquals("0.1 10.0 0.5 50.0", g.xlogmin + " " + g.xlogmax + " " + g.ylogmin + " " + g.ylogmax);
  }

  @Test public void sortUnderLineOrdersTheSetsPointsOnly() {
    graphPaper g = new graphPaper();
    g.setLinetype(graphPaper.LINE);
    // N is 3, so only the first three points are sorted by X into 1, 2, 3. The trailing zeros lie
    // outside the set and never appear.
    g.setCoords(3, new double[] {3, 1, 2, 0, 0}, new double[] {30, 10, 20, 0, 0});
    assertEquals("1.0  |  10.0  |  \n2.0  |  20.0  |  \n3.0  |  30.0  |  \n", g.getCoords());
    g.reset();
    g.setLinetype(graphPaper.POINTS);
    // With POINTS the set keeps its given order, 3 before 1.
    g.setCoords(2, new double[] {3, 1}, new double[] {30, 10});
    assertEquals("3.0  |  30.0  |  \n1.0  |  10.0  |  \n", g.getCoords());
  }

  @Test public void setCoordsFillsFiveSlotsInOrderAndGetCoordsListsThem() {
    graphPaper g = new graphPaper();
    assertEquals(0, g.getnumgraphs());
    for (int c = 0; c < 6; c++)
      g.setCoords(c == 0 ? 2 : 1, new double[] {c, 0.123456}, new double[] {10 * c, -2});
    for (int c = 0; c < 5; c++) assertEquals(c, g.points[c].X[0], 0);
    assertEquals(5, g.getnumgraphs());
    assertEquals("0.0  |  0.0  |  1.0  |  10.0  |  2.0  |  20.0  |  3.0  |  30.0  |  4.0  |  40.0  |  \n"
                 + "0.1235  |  -2.0  |     |      |      |      |      |      |      |      |   \n",
                 g.getCoords());
  }

  @Test public void roundKeepsSignificantFigures() {
    graphPaper g = new graphPaper();
    // With 2, three significant figures remain. Large and small magnitudes are written with e and
    // the power of ten.
    assertEquals("3.14", g.round(3.14159, 2));
    assertEquals("0.0", g.round(0, 2));
    assertEquals("1.23e5", g.round(123456, 2));
    assertEquals("-1.23e-4", g.round(-0.000123, 2));
    assertEquals("1.5e-10", g.round(1.5e-10, 2));
  }

  @Test public void everyLineTypeDraws() {
    Frame f = new Frame();
    graphPaper g = new graphPaper();
    f.add(g);
    f.resize(300, 300);
    f.show();
    try {
      g.resize(240, 240);
      g.setCoords(3, new double[] {1, 2, 3}, new double[] {1, 3, 2});
      g.calcBounds();
      g.calcScales();
      // Each of six line types is drawn with both axis styles, 0 and 1. A red pixel must appear in
      // the buffer each time.
      for (int lt = 0; lt < 6; lt++) {
        g.setLinetype(lt);
        for (int ax = 0; ax < 2; ax++) {
          g.setXaxisstyle(ax);
          g.setYaxisstyle(ax);
          g.drawAll();
          java.awt.image.BufferedImage im = (java.awt.image.BufferedImage) g.im;
          boolean red = false;
          for (int x = 0; x < 240; x++)
            for (int y = 0; y < 240; y++) red |= im.getRGB(x, y) == Color.red.getRGB();
          assertTrue("line type " + lt + " axes " + ax, red);
        }
      }
    } finally { f.dispose(); }
  }

  @Test public void numInputParsesNumbersOnly() {
    assertEquals(-1.5e-3, new NumInput("-1.5e-3").getDouble(), 0);
    assertEquals(42, new NumInput("42").getInt());
    // Letters, an empty string and a second decimal point must each throw.
    for (String bad : new String[] {"1x2", "", "1.2.3"})
      try { new NumInput(bad).getDouble(); fail(bad); } catch (NumberFormatException e) { }
    // getInt rejects a fractional number rather than truncating it.
    try { new NumInput("2.5").getInt(); fail(); } catch (NumberFormatException e) { }
  }

  /** A Frame that keeps the last SCROLL_* or INPUT_EVENT event posted up to it. */
  static class Holder extends Frame {
    Event last;
    Holder() { setLayout(null); }
    public boolean handleEvent(Event e) {
      // The event ids from SCROLL_LINE_UP to SCROLL_END cover every scroll event. Returning true
      // stops them at the Holder.
      if (((e.id >= Event.SCROLL_LINE_UP) && (e.id <= Event.SCROLL_END)) || (e.id == NumInput.INPUT_EVENT)) {
        last = e;
        return true;
      }
      return super.handleEvent(e);
    }
  }

  /** A vertical ShodorScrollbar 20x200 on 0..100, shown: arrows 20 high, bubble 16 over 21..163. */
  static ShodorScrollbar vertical(Holder h, int value) {
    ShodorScrollbar sb = new ShodorScrollbar(ShodorScrollbar.VERTICAL, value, 10, 0, 100);
    h.add(sb);
    h.resize(100, 300);
    h.show();
    // The Holder has no layout manager, so this size stays after show. The pixel positions in the
    // tests rest on it.
    sb.reshape(0, 0, 20, 200);
    return sb;
  }

  static Rectangle bubble(ShodorScrollbar sb) throws Exception {
    // bubble_rect is private, so it is read by reflection.
    java.lang.reflect.Field f = ShodorScrollbar.class.getDeclaredField("bubble_rect");
    f.setAccessible(true);
    return (Rectangle) f.get(sb);
  }

  @Test public void scrollbarArrowsStepAndStopAtTheEnds() {
    Holder h = new Holder();
    try {
      ShodorScrollbar sb = vertical(h, 0);
      // On a vertical bar, y 10 lies in the top arrow (0..20). That arrow raises the value from 0
      // to 1 and posts SCROLL_LINE_UP with 1 as its arg.
      sb.mouseDown(null, 10, 10); sb.mouseUp(null, 10, 10);
      assertEquals(1, sb.getValue());
      assertEquals(Event.SCROLL_LINE_UP, h.last.id);
      assertEquals(1, ((Integer) h.last.arg).intValue());
      // Two clicks on the bottom arrow at y 190 take the value from 1 to 0, and then it stays at
      // the minimum.
      for (int i = 0; i < 2; i++) { sb.mouseDown(null, 10, 190); sb.mouseUp(null, 10, 190); }
      assertEquals(0, sb.getValue());
      assertEquals(Event.SCROLL_LINE_DOWN, h.last.id);
      sb.setValue(100);
      // At the maximum of 100, the top arrow leaves the value at 100.
      sb.mouseDown(null, 10, 10); sb.mouseUp(null, 10, 10);
      assertEquals(100, sb.getValue());
    } finally { h.dispose(); }
  }

  @Test public void scrollbarTrackClickPagesAndDragSetsTheValue() {
    Holder h = new Holder();
    try {
      ShodorScrollbar sb = vertical(h, 50);   // bubble top at 21 + round(0.5 * 142) = 92
      sb.disable();
      // While disabled, a click in the track leaves the value at 50.
      sb.mouseDown(null, 10, 40);
      assertEquals(50, sb.getValue());
      sb.enable();
      // y 40 lies above the bubble, which spans 92..108. The click pages up by the visible amount
      // of 10, to 60.
      sb.mouseDown(null, 10, 40);
      assertEquals(60, sb.getValue());
      assertEquals(Event.SCROLL_PAGE_UP, h.last.id);
      sb.setValue(50);
      // The press at y 100 is 8 px into the bubble. Dragging to 64 moves the bubble's top to 56.
      sb.mouseDown(null, 10, 100);
      sb.mouseDrag(null, 10, 64);             // top to 56: round(100 * (163 - 56) / 142) = 75
      sb.mouseUp(null, 10, 64);
      assertEquals(75, sb.getValue());
      assertEquals(Event.SCROLL_ABSOLUTE, h.last.id);
      assertEquals(75, ((Integer) h.last.arg).intValue());
    } finally { h.dispose(); }
  }

  @Test public void narrowVerticalScrollbarIsLaidOutAndSteps() {
    Holder h = new Holder();
    try {
      ShodorScrollbar sb = new ShodorScrollbar(ShodorScrollbar.VERTICAL, 0, 10, 0, 100);
      h.add(sb);
      h.resize(100, 300);
      h.show();
      // At 12 px wide, the top arrow must still take a click at y 5.
      sb.reshape(0, 0, 12, 200);
      sb.mouseDown(null, 6, 5); sb.mouseUp(null, 6, 5);
      assertEquals(1, sb.getValue());
    } finally { h.dispose(); }
  }

  @Test public void verticalBubbleLiesBetweenTheArrows() throws Exception {
    Holder h = new Holder();
    try {
      ShodorScrollbar sb = vertical(h, 0);
      Rectangle b = bubble(sb);
      // Value 0 puts the bubble at the bottom of its travel, 163. Its bottom edge must not enter
      // the lower arrow, which starts at 180.
      assertEquals(163, b.y);
      assertTrue(b.y + b.height <= 180);
      sb.setValue(100);
      assertEquals(21, bubble(sb).y);
    } finally { h.dispose(); }
  }

  static void key(Robot r, int code) {
    r.keyPress(code);
    r.keyRelease(code);
    // waitForIdle lets the key events reach the field before the test reads its text.
    r.waitForIdle();
  }

  @Test public void numInputSwallowsLettersAndTabPostsInputEvent() throws Exception {
    Holder f = new Holder();
    NumInput second = new NumInput("2", 8);
    // second is given to first's constructor, and Tab must move focus from first to second.
    NumInput first = new NumInput("1", 8, second);
    f.setLayout(new FlowLayout());
    f.add(first);
    f.add(second);
    f.resize(300, 100);
    f.show();
    try {
      first.setText("");
      // Asks for focus for up to 40 × 50 ms = 2 s, because the Robot types into whatever has
      // focus.
      for (int i = 0; i < 40 && !first.hasFocus(); i++) { first.requestFocus(); Thread.sleep(50); }
      Robot r = new Robot();
      key(r, KeyEvent.VK_X);
      key(r, KeyEvent.VK_5);
      key(r, KeyEvent.VK_E);
      // The letter x is swallowed, while 5 and the exponent letter e are kept.
      assertEquals("5e", first.getText());
      key(r, KeyEvent.VK_TAB);
      assertEquals(NumInput.INPUT_EVENT, f.last.id);
      assertSame(first, f.last.target);
      for (int i = 0; i < 40 && !second.hasFocus(); i++) Thread.sleep(50);
      assertTrue(second.hasFocus());
    } finally { f.dispose(); }
  }
}
