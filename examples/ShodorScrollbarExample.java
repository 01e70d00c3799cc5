/*
 * A short example of ShodorScrollbar: one horizontal and one vertical scrollbar in a Frame, and a
 * Label that shows the value each posted SCROLL_* event carries.
 */

import java.awt.BorderLayout;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Label;

public class ShodorScrollbarExample extends Frame {
  Label shown = new Label("Move a scrollbar");

  ShodorScrollbarExample() {
    super("ShodorScrollbar example");
    setLayout(new BorderLayout());
    add("South", new ShodorScrollbar(ShodorScrollbar.HORIZONTAL, 50, 10, 0, 100));
    add("East", new ShodorScrollbar(ShodorScrollbar.VERTICAL, 50, 10, 0, 100));
    add("Center", shown);
    resize(300, 240);
  }

  public boolean handleEvent(Event evt) {
    if ((evt.target instanceof ShodorScrollbar) &&
	(evt.id >= Event.SCROLL_LINE_UP) && (evt.id <= Event.SCROLL_ABSOLUTE)) {
      shown.setText("value: " + evt.arg);
      return true;
    }
    if (evt.id == Event.WINDOW_DESTROY) System.exit(0);
    return super.handleEvent(evt);
  }

  public static void main(String[] args) {
    new ShodorScrollbarExample().show();
  }
}
