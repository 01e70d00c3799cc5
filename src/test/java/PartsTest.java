import static org.junit.Assert.*;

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

  @Test public void calcBoundsLooksAtEveryPointOfLaterSets() {
    graphPaper g = new graphPaper();
    g.setCoords(2, new double[] {1, 2}, new double[] {1, 2});
    g.setCoords(2, new double[] {-5, 1}, new double[] {7, 1});
    g.calcBounds();
    assertEquals(-5, g.getxmin(), 0);
    assertEquals(7, g.getymax(), 0);
  }

  @Test public void sortUnderLineOrdersTheSetsPointsOnly() {
    graphPaper g = new graphPaper();
    g.setLinetype(graphPaper.LINE);
    g.setCoords(3, new double[] {3, 1, 2, 0, 0}, new double[] {30, 10, 20, 0, 0});
    assertEquals("1.0  |  10.0  |  \n2.0  |  20.0  |  \n3.0  |  30.0  |  \n", g.getCoords());
  }

  /** A Frame that keeps the last SCROLL_* event posted up to it. */
  static class Holder extends Frame {
    Event last;
    Holder() { setLayout(null); }
    public boolean handleEvent(Event e) {
      if ((e.id >= Event.SCROLL_LINE_UP) && (e.id <= Event.SCROLL_END)) { last = e; return true; }
      return super.handleEvent(e);
    }
  }

  /** A vertical ShodorScrollbar 20x200 on 0..100, shown: arrows 20 high, bubble 16 over 21..163. */
  static ShodorScrollbar vertical(Holder h, int value) {
    ShodorScrollbar sb = new ShodorScrollbar(ShodorScrollbar.VERTICAL, value, 10, 0, 100);
    h.add(sb);
    h.resize(100, 300);
    h.show();
    sb.reshape(0, 0, 20, 200);
    return sb;
  }

  static Rectangle bubble(ShodorScrollbar sb) throws Exception {
    java.lang.reflect.Field f = ShodorScrollbar.class.getDeclaredField("bubble_rect");
    f.setAccessible(true);
    return (Rectangle) f.get(sb);
  }

  @Test public void scrollbarArrowsStepAndStopAtTheEnds() {
    Holder h = new Holder();
    try {
      ShodorScrollbar sb = vertical(h, 0);
      sb.mouseDown(null, 10, 10); sb.mouseUp(null, 10, 10);
      assertEquals(1, sb.getValue());
      assertEquals(Event.SCROLL_LINE_UP, h.last.id);
      assertEquals(1, ((Integer) h.last.arg).intValue());
      for (int i = 0; i < 2; i++) { sb.mouseDown(null, 10, 190); sb.mouseUp(null, 10, 190); }
      assertEquals(0, sb.getValue());
      assertEquals(Event.SCROLL_LINE_DOWN, h.last.id);
      sb.setValue(100);
      sb.mouseDown(null, 10, 10); sb.mouseUp(null, 10, 10);
      assertEquals(100, sb.getValue());
    } finally { h.dispose(); }
  }

  @Test public void scrollbarTrackClickPagesAndDragSetsTheValue() {
    Holder h = new Holder();
    try {
      ShodorScrollbar sb = vertical(h, 50);   // bubble top at 21 + round(0.5 * 142) = 92
      sb.mouseDown(null, 10, 40);
      assertEquals(60, sb.getValue());
      assertEquals(Event.SCROLL_PAGE_UP, h.last.id);
      sb.setValue(50);
      sb.mouseDown(null, 10, 100);
      sb.mouseDrag(null, 10, 64);             // top to 56: round(100 * (163 - 56) / 142) = 75
      sb.mouseUp(null, 10, 64);
      assertEquals(75, sb.getValue());
      assertEquals(Event.SCROLL_ABSOLUTE, h.last.id);
      assertEquals(75, ((Integer) h.last.arg).intValue());
    } finally { h.dispose(); }
  }

  @Test public void verticalBubbleLiesBetweenTheArrows() throws Exception {
    Holder h = new Holder();
    try {
      ShodorScrollbar sb = vertical(h, 0);
      Rectangle b = bubble(sb);
      assertEquals(163, b.y);
      assertTrue(b.y + b.height <= 180);
      sb.setValue(100);
      assertEquals(21, bubble(sb).y);
    } finally { h.dispose(); }
  }

  static void key(Robot r, int code) {
    r.keyPress(code);
    r.keyRelease(code);
    r.waitForIdle();
  }

  static Event posted;

  @Test public void numInputSwallowsLettersAndTabPostsInputEvent() throws Exception {
    Frame f = new Frame() {
      public boolean handleEvent(Event e) {
        if (e.id == NumInput.INPUT_EVENT) { posted = e; return true; }
        return super.handleEvent(e);
      }
    };
    NumInput second = new NumInput("2", 8);
    NumInput first = new NumInput("1", 8, second);
    f.setLayout(new FlowLayout());
    f.add(first);
    f.add(second);
    f.resize(300, 100);
    f.show();
    try {
      first.setText("");
      for (int i = 0; i < 40 && !first.hasFocus(); i++) { first.requestFocus(); Thread.sleep(50); }
      Robot r = new Robot();
      key(r, KeyEvent.VK_X);
      key(r, KeyEvent.VK_5);
      key(r, KeyEvent.VK_E);
      assertEquals("5e", first.getText());
      key(r, KeyEvent.VK_TAB);
      assertSame(first, posted.target);
      for (int i = 0; i < 40 && !second.hasFocus(); i++) Thread.sleep(50);
      assertTrue(second.hasFocus());
    } finally { f.dispose(); }
  }
}
