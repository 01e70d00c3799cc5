import java.awt.Event;
import java.awt.Frame;

/**
 * A graphPaper that owns its settings dialog: a click on the graph opens it. GSetDlg posts
 * REDRAW_EVENT on the graph, which is left for the container to handle.
 */
public class advGraphPaper extends graphPaper {
  GSetDlg settings;

  public static int REDRAW_EVENT=-101;

  advGraphPaper(String title, Frame frame) {
    super();
    settings = new GSetDlg(this, frame, title, false);
  }

  public boolean mouseDown(Event evt, int x, int y) {
    settings.resetAll();
    settings.show();
    return true;
  }
}
