/*
 * Settings dialog that edits six numeric axis values, log-scale and background checkboxes and a
 * plot style, and writes them into the parent graph. Most controls end in updateAll, which pushes
 * every field through the parent's setters, reloads the fields with resetAll and posts a redraw
 * event to the parent. The six number fields form a Tab and Enter focus ring, and one Text Output
 * dialog is built up front and reused.
 */
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;

class GSetDlg extends Dialog {
  Button close_wind;
  Button update_wind;
  Button nice_settings;
  Choice plot_style;
  advGraphPaper theParent;
  GEchoDlg graph_echo_wind;
  Button graph_echo;
  Checkbox xlog;
  Checkbox ylog;
  Checkbox darkbg;
  NumInput xmin;
  NumInput xmax;
  NumInput xscale;
  NumInput ymin;
  NumInput ymax;
  NumInput yscale;

  GSetDlg(advGraphPaper agp, Frame f, String s, boolean b) {
    super(f, s, b);
    Panel inputs;

    theParent = agp;

    // Fields are built from the end of the ring backwards because each constructor takes its
    // successor; setNext then closes the ring, so Tab from yscale wraps to xmin.
    yscale = new NumInput(Double.toString(theParent.getyscale()),8);
    ymax = new NumInput(Double.toString(theParent.getymax()),8,yscale);
    ymin = new NumInput(Double.toString(theParent.getymin()),8,ymax);
    xscale = new NumInput(Double.toString(theParent.getxscale()),8,ymin);
    xmax = new NumInput(Double.toString(theParent.getxmax()),8,xscale);
    xmin = new NumInput(Double.toString(theParent.getxmin()),8,xmax);
    yscale.setNext(xmin);
    inputs = new Panel();

    resize(400,200);
    close_wind = new Button("Close Window");
    update_wind = new Button("Update Graph");
    nice_settings = new Button("Fit Into Graph");
    graph_echo = new Button("Text Output");
    plot_style = new Choice();
    xlog = new Checkbox("Log scale X axis");
    ylog = new Checkbox("Log scale Y axis");
    darkbg = new Checkbox("Use Black Background");

    plot_style.addItem("Points");
    plot_style.addItem("Lines");
    plot_style.select(theParent.getLinetype());

    setLayout(new FlowLayout());
    inputs.setLayout(new GridLayout(6,2));
    inputs.add(new Label("X Min"));
    inputs.add(xmin);
    inputs.add(new Label("X Max"));
    inputs.add(xmax);
    inputs.add(new Label("X Scale"));
    inputs.add(xscale);
    inputs.add(new Label("Y Min"));
    inputs.add(ymin);
    inputs.add(new Label("Y Max"));
    inputs.add(ymax);
    inputs.add(new Label("Y Scale"));
    inputs.add(yscale);

    Panel buttons;

    buttons = new Panel();
    buttons.setLayout(new GridLayout(4,1));
    buttons.add(close_wind);
    buttons.add(update_wind);
    buttons.add(nice_settings);
    buttons.add(graph_echo);
    buttons.add(plot_style);
    buttons.add(xlog);
    buttons.add(ylog);
    buttons.add(darkbg);

    add(buttons);
    add(inputs);

    // Created once here; the Text Output button refreshes its text before each show.
    graph_echo_wind = new GEchoDlg(theParent, f, "Text Output", true);
  }

  /**
   * Reloads every field from the parent's getters, so the dialog shows what the parent holds after
   * the setters ran.
   */
  public void resetAll() {
    xmin.setText(Double.toString(theParent.getxmin()));
    xmax.setText(Double.toString(theParent.getxmax()));
    xscale.setText(Double.toString(theParent.getxscale()));
    ymin.setText(Double.toString(theParent.getymin()));
    ymax.setText(Double.toString(theParent.getymax()));
    yscale.setText(Double.toString(theParent.getyscale()));
    plot_style.select(theParent.getLinetype());
  }

  /**
   * getDouble throws NumberFormatException on unparsable text, which leaves this method early with
   * earlier fields already written, e.g. a bad xmax after xmin was set.
   */
  public void updateAll() {
    theParent.setxmin(xmin.getDouble());
    theParent.setxmax(xmax.getDouble());
    theParent.setxscale(xscale.getDouble());
    theParent.setymin(ymin.getDouble());
    theParent.setymax(ymax.getDouble());
    theParent.setyscale(yscale.getDouble());

    resetAll();

    theParent.postEvent(new Event(theParent, advGraphPaper.REDRAW_EVENT, null));
  }

  public boolean action(Event evt, Object arg) {
    if (evt.target instanceof Checkbox) {
      // All three checkboxes are re-read whichever one changed; a checked darkbg passes false to
      // setBgFgColors.
      if (xlog.getState() == true)
        theParent.setXaxisstyle(graphPaper.LOG);
      else theParent.setXaxisstyle(graphPaper.LINEAR);
      if (ylog.getState() == true)
        theParent.setYaxisstyle(graphPaper.LOG);
      else theParent.setYaxisstyle(graphPaper.LINEAR);
      if (darkbg.getState() == true)
        theParent.setBgFgColors(false);
      else theParent.setBgFgColors(true);
      updateAll();
      return true;
    }
    if (evt.target instanceof Button) {
      String labl = (String)arg;
      if (labl.equals("Close Window")) {
	hide();
	return true;
      }
      if (labl.equals("Update Graph")) {
	updateAll();
	return true;
      }
      if (labl.equals("Fit Into Graph")) {
	// Typed values are committed first so the parent's calcBounds and calcScales work on them;
	// resetAll then shows the results, and the second updateAll writes them back and posts the
	// redraw.
	updateAll();
	theParent.calcBounds();
	theParent.calcScales();
	resetAll();
	updateAll();
	return true;
      }
      if (labl.equals("Text Output")) {
	graph_echo_wind.updateText();
	graph_echo_wind.show();
	return true;
      }
    } 
    // A button with an unmatched label also reaches here and, not being a Choice, goes to the
    // default handling; the selected index (0 Points, 1 Lines) is passed as the line type.
    if (evt.target instanceof Choice) {
      theParent.setLinetype(plot_style.getSelectedIndex());
      updateAll();
      return true;
    } else { return super.action(evt,arg); }
  } /* action */

  public boolean handleEvent(Event evt) {
    // INPUT_EVENT is posted by a NumInput on Tab or Enter and bubbles up through the inputs panel,
    // so finishing any field commits all of them.
    if (evt.id == NumInput.INPUT_EVENT) {
      updateAll();
      return true;
    }
    return super.handleEvent(evt);
  } /* handleEvent */

} /* class GSetDlg */
