/*
 * Draws a one-line or multi-line string aligned to a point, optionally on a filled and framed box.
 * drawAt() stores the point and calls paintText(), which measures the label, shifts the origin by
 * the alignment, and paints the fill and frame. It then draws each line in the label's own font
 * and restores the Graphics font afterwards. Font metrics are cached from the first Graphics used
 * and cleared when the font changes.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * A text label that measures itself and draws itself aligned to a point,
 * optionally filled and bordered.
 */
public class TextLabel {
  /**
   * The point the label is drawn at, as given to drawAt().
   */
  protected int posX, posY;
  /**
   * hAlign: 0 = the point is the left edge, 1 = the centre, 2 = the right
   * edge. vAlign: 1 = the point is the middle, 4 = the bottom edge, any other
   * value = the top edge.
   */
  protected int hAlign, vAlign;
  /**
   * The space between a fill or border and the text, across and down.
   */
  protected int boxInset = 2, lineGap = 2;
  /**
   * filled and bordered draw a background and a frame. multiLine draws each
   * "\n"-separated line apart (otherwise "\n" shows as a space). centered
   * keeps the lines of a paragraph flush left.
   */
  protected boolean filled, bordered, multiLine, centered;
  /**
   * visible is false to draw nothing.
   */
  protected boolean visible = true;
  protected Color fillColor = Color.white, borderColor = Color.black, color = Color.black;
  /**
   * The metrics of font, taken from the first Graphics that needs them.
   */
  protected FontMetrics metrics;
  protected Font font = new Font("SansSerif", Font.PLAIN, 12);
  /**
   * The lines of text.
   */
  protected Tokenizer lines = new Tokenizer("\n");
  protected String text = "";

  /**
   * Creates an empty label.
   */
  public TextLabel() {
  }

  /**
   * Creates a label showing txt.
   */
  public TextLabel(String txt) {
    setText(txt);
  }

  public void setText(String txt) {
    // Whether newlines survive in text depends on multiLine at the time of the call; lines is
    // always tokenized from the unaltered string.
    text = multiLine ? txt : txt.replace('\n', ' ');
    lines.tokenize(txt);
  }

  public String getText() {
    return text;
  }

  public void setFont(Font f) {
    font = f;
    // Clearing the cache makes the next measurement take metrics for the new font.
    metrics = null;
  }

  public void setColor(Color c) {
    color = c;
  }

  public void setVisible(boolean b) {
    visible = b;
  }

  public void setHorizontalAlignment(int align) {
    hAlign = align;
  }

  public void setVerticalAlignment(int align) {
    vAlign = align;
  }

  public void setBorderVisible(boolean b) {
    bordered = b;
  }

  public void setBackgroundVisible(boolean b) {
    filled = b;
  }

  public boolean isBordered() {
    return bordered;
  }

  public boolean isFilled() {
    return filled;
  }

  /**
   * Returns the width of the widest line, plus boxInset on either side when
   * filled or bordered.
   */
  public int measureWidth(Graphics g) {
    FontMetrics fm = getMetrics(g);
    int w = fm.stringWidth(text);
    if (multiLine) {
      w = 0;
      for (int ii=0; ii<lines.countTokens(); ii++) {
        // For the lines "ab" and "abcd", the width is that of "abcd".
        w = Math.max(w, fm.stringWidth(lines.getToken(ii)));
      }
    }
    return (bordered||filled) ? w + 2*boxInset : w;
  }

  /**
   * Returns the height of the lines, plus lineGap above and below when filled
   * or bordered.
   */
  public int measureHeight(Graphics g) {
    FontMetrics fm = getMetrics(g);
    // Three lines with a max ascent of 10 and a max descent of 3 give 39, or 43 with a lineGap of
    // 2 above and below.
    int h = (multiLine ? lines.countTokens() : 1)*(fm.getMaxAscent() + fm.getMaxDescent());
    return (bordered||filled) ? h + 2*lineGap : h;
  }

  /**
   * Draws the label aligned to the point (x, y).
   */
  public void drawAt(Graphics g, int x, int y) {
    posX = x;
    posY = y;
    if (visible) {
      paintText(g);
    }
  }

  /**
   * Draws the label at its current position.
   */
  public void paintText(Graphics g) {
    int x = posX,
        y = posY,
        h = measureHeight(g),
        w = measureWidth(g),
        tax, tay;
    // Centring a 40-wide label at x = 100 puts its left edge at 80, and right alignment puts it at
    // 60; case 2 falls into default, which only breaks.
    switch (hAlign) {
      case 1:
        x -= w/2;
        break;
      case 2:
        x -= w;
      default:
        break;
    }
    switch (vAlign) {
      case 1:
        y -= h/2;
        break;
      case 4:
        y -= h;
      default:
        break;
    }
    if (filled) {
      g.setColor(fillColor);
      g.fillRect(x, y, w, h);
    }
    if (bordered) {
      g.setColor(borderColor);
      g.drawRect(x, y, w, h);
    }
    g.setColor(color);
    Font ofont = g.getFont();
    g.setFont(font);
    int pad = (bordered||filled) ? boxInset : 0,
        gap = (bordered||filled) ? lineGap : 0;
    for (int ii=0; ii<(multiLine ? lines.countTokens() : 1); ii++) {
      String line = multiLine ? lines.getToken(ii) : text;
      // The metrics field is read directly here; it is already set because measureHeight ran
      // earlier in this method.
      tay = ii*(metrics.getMaxAscent() + metrics.getMaxDescent());
      // Lines of a paragraph are centred in the label unless centered is set.
      tax = centered ? 0 : Math.max(0, (w - metrics.stringWidth(line) - 2*pad)/2);
      // The baseline sits one max ascent below the top of each line, so the text starts inside the
      // box.
      g.drawString(line, tax + x + pad + 2, tay + y + gap + metrics.getMaxAscent());
    }
    g.setFont(ofont);
  }

  private FontMetrics getMetrics(Graphics g) {
    if (metrics == null) {
      metrics = g.getFontMetrics(font);
    }
    return metrics;
  }
}
