/*
 * Stand-in for the applet viewer, which current JDKs no longer have. It does the viewer's part
 * and no more: plumeview in a Frame, sized 800x600 as its applet tag would, then init() and
 * start(). Closing the window calls stop() and destroy() and exits.
 */

import java.awt.Event;
import java.awt.Frame;
import java.awt.Insets;

public class AppletFrame extends Frame {
  plumeview applet;

  AppletFrame(plumeview applet) {
    super("plumeview");
    this.applet = applet;
    // No layout manager, so nothing but the viewer sizes the applet.
    setLayout(null);
    add(applet);
  }

  static AppletFrame launch() {
    AppletFrame frame = new AppletFrame(new plumeview());
    frame.addNotify();
    Insets in = frame.insets();
    frame.resize(800 + in.left + in.right, 600 + in.top + in.bottom);
    frame.applet.reshape(in.left, in.top, 800, 600);
    frame.show();
    frame.applet.init();
    frame.applet.start();
    frame.validate();
    return frame;
  }

  public boolean handleEvent(Event evt) {
    if (evt.id == Event.WINDOW_DESTROY) {
      applet.stop();
      applet.destroy();
      System.exit(0);
    }
    return super.handleEvent(evt);
  }

  public static void main(String[] args) {
    launch();
  }
}
