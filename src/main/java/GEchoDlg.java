/*
 * Dialog that shows the text returned by the parent's getCoords, filled when it is built and
 * refreshed by updateText, and hides itself when its Close Window button is pressed.
 */
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.TextArea;

class GEchoDlg extends Dialog {
  TextArea echotext;
  Button close_wind;
  advGraphPaper theParent;

  GEchoDlg(advGraphPaper agp, Frame f, String s, boolean b) {
    super(f, s, b);

    theParent = agp;

    resize(200,200);
    setLayout(new FlowLayout());
    echotext = new TextArea("", 6, 20);
    echotext.resize(100,100);
    echotext.setText(theParent.getCoords());
    close_wind = new Button("Close Window");
    
    add(close_wind);
    add(echotext);
  }
  
  public void updateText() {
    echotext.setText(theParent.getCoords());
  }

  /**
   * Only a button labelled Close Window is handled here; other buttons and all other targets go on
   * to the default action handling.
   */
  public boolean action(Event evt, Object arg) {
    if (evt.target instanceof Button) {
      String labl = (String)arg;
      if (labl.equals("Close Window")) {
	hide();
	return true;
      }
    } else return super.action(evt,arg);

    return super.action(evt,arg);
  } /* action() */
} /* class GEchoDlg */
