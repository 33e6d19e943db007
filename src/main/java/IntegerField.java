/*
 * Limits a TextField to whole numbers by consuming unwanted typed characters in its own
 * KeyListener. The field registers that listener on itself in the constructor. Only typed keys are
 * filtered; text set through setText is not checked, so readers still parse it.
 */
import java.awt.TextField;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

//------------------------------------------------------------------------------
//! A text field for whole numbers: keys other than digits are dropped
//------------------------------------------------------------------------------
class IntegerField extends TextField implements KeyListener
{
  private final boolean positive;   //!< No minus sign allowed

  //! Constructor
  /**
   *  @param columns The width of the field in characters
   *  @param positive <i>true</i>, if only digits are taken; otherwise a leading '-' is too
   */
  public IntegerField(int columns, boolean positive)
  {
    super(columns);
    this.positive=positive;
    // Without this registration keyTyped would never run.
    addKeyListener(this);
  }

  //! Drops typed characters that cannot be part of the number
  public void keyTyped(KeyEvent event)
  {
    char c=event.getKeyChar();
    // Control characters such as backspace pass, so editing still works.
    if(Character.isDigit(c) || Character.isISOControl(c)) return;
    // The minus passes only when positive is false and the caret is at the start.
    if(!positive && c=='-' && getCaretPosition()==0) return;
    // A consumed event never reaches the text.
    event.consume();
  }

  public void keyPressed(KeyEvent event) {}

  public void keyReleased(KeyEvent event) {}
}
