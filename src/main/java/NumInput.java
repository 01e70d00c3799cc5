/*
 * Text field that only lets number-like keystrokes through and, on Tab or Enter, moves focus to
 * its next field and posts INPUT_EVENT for the enclosing container. Values are read with getDouble
 * or getInt, which parse the current text.
 */
import java.awt.AWTEvent;
import java.awt.Event;
import java.awt.TextField;
import java.awt.event.KeyEvent;

public class NumInput extends TextField {
  NumInput next;

  public static int INPUT_EVENT=-100;

  // Current toolkits hand a key's character over in KEY_TYPED, which never reaches handleEvent,
  // and take Tab for focus traversal: so each typed character goes to handleEvent from here.
  {
    enableEvents(AWTEvent.KEY_EVENT_MASK);
    setFocusTraversalKeysEnabled(false);
  }

  /**
   * A typed key is rebuilt as an old-style KEY_PRESS event; when handleEvent reports it handled,
   * consuming it keeps the character out of the text.
   */
  protected void processKeyEvent(KeyEvent e) {
    if ((e.getID() == KeyEvent.KEY_TYPED) &&
	handleEvent(new Event(this, e.getWhen(), Event.KEY_PRESS, 0, 0, e.getKeyChar(), e.getModifiers())))
      e.consume();
    super.processKeyEvent(e);
  }
  
  public NumInput(String s, NumInput n) {
    super(s);
    next = n;
  }

  public NumInput(String s) {
    super(s);
  }

  public NumInput(int i, NumInput n) {
    super(i);
    next = n;
  }

  public NumInput(int i) {
    super(i);
  }

  public NumInput(String s, int i, NumInput n) {
    super(s,i);
    next = n;
  }

  public NumInput(String s, int i) {
    super(s,i);
  }

  public void setNext(NumInput n) {
    next = n;
  }

  /**
   * Parses with Double, so "-2.5e3" gives -2500.0 while empty text throws NumberFormatException.
   */
  public double getDouble() throws NumberFormatException {
    super.setText(super.getText());
    return (new Double(super.getText())).doubleValue();
  }

  /**
   * Integer parsing rejects a decimal point, so "3.5" throws even though the key filter lets it be
   * typed.
   */
  public int getInt() throws NumberFormatException {
    super.setText(super.getText());
    return (new Integer(super.getText())).intValue();
  }

  public boolean handleEvent(Event evt) {
    if (evt.id == Event.KEY_PRESS) {
      if ((evt.key == Event.TAB) || (evt.key == Event.ENTER)) {
	// With no next field, focus stays put, but the event is still posted.
	if (next != null) next.requestFocus();
	postEvent(new Event(this,INPUT_EVENT,null));
	return true;
      } else {
	if ((evt.key >= '0' && evt.key <= '9') || (evt.key==0x2d) || (evt.key==0x2e) || (evt.key==0x2b) || 
	    (evt.key==Event.DELETE) || (evt.key==Event.BACK_SPACE) ||
		    (evt.key==0x65) || (evt.key==0x45)) {
	  /* 0x2d is minus sign, 0x2e is decimal point */
	  return super.handleEvent(evt);
	}
	// Returning true swallows every key not listed above.
	return true;
      }
    }
    return super.handleEvent(evt);
  }
  
}
