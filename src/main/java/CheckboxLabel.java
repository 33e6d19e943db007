/*
 * Draws a label whose text can be preceded by a filled box or a horizontal line in a column at the
 * left, and shifts the text right by the same amount that measureWidth() adds to the width.
 * drawText() stores the marker size, the text and the position, tokenizes the lines and then calls
 * paintText(). paintText() finds the top-left corner from hAlign and vAlign, paints fill, border,
 * marker and text, and takes font metrics from the first Graphics it receives. checkboxSize stays
 * set between calls, so it also governs later paintText() and measureWidth() calls until it is
 * changed.
 */
import java.awt.Font;
import java.awt.Graphics;

/**
 * A TextLabel that can draw a checkbox or a line to the left of its text.
 */
public class CheckboxLabel extends TextLabel {
  /**
   * The amount space separating the checkbox or line from the label text.
   */
  private int gap = 10;
  /**
   * The width and height of the checkbox or line that appears to the left of
   * the label text. If this value is equal to -1, then there is no checkbox
   * or line, and the label is drawn as plain text. If this
   * value is equal to 0, the label is drawn with a simple line to the left of
   * the text. If the value is greater than 0, then a properly sized checkbox
   * will be drawn to the left of the label text.
   */
  private int checkboxSize = -1;

  /**
   * Creates an empty TextLabel with all
   * the default values set.
   */
  public CheckboxLabel() {
    super();
  }

  /**
   * Creates an TextLabel with the default values set, and
   * the text supplied.
   */
  public CheckboxLabel(String txt) {
    super(txt);
  }

  /**
   * Computes and returns the width of this label, given an appropriate Graphics
   * object, including the space taken by the checkbox or line.
   *
   * @param g A Graphics object that provides the letter-size metrics used for
   * the width measurement.
   * @return The width the label will occupy on the provided Graphics context,
   * in pixels.
   */
  public int measureWidth(Graphics g) {
    // The base label's width is the starting point, and the marker column is added only for a box
    // or a line; a size of -1 keeps the base width. With the default gap of 10, the width grows by
    // boxInset + 12.
    int rv = super.measureWidth(g);
    // The same boxInset + 2 + gap that paintText() shifts the text by, so measured and painted
    // widths agree.
    if (checkboxSize >= 0) {
      //Box has a -boxInset +1 around it, base text has -boxInset on either side, so increase by 2 here
      rv += boxInset + 2 + gap;
    }
    return rv;
  }

  /**
   * Draws the label at its current position, with the checkbox or line to the
   * left of the text if one is set.
   */
  public void paintText(Graphics g) {
    // x and y start at the anchor point and are moved to the top-left corner below; tax and tay
    // are scratch offsets reused for the box and for each text line.
    int x = posX,
        y = posY,
        h = measureHeight(g),
        w = measureWidth(g),
        tax, tay;
    // hAlign 1 centres the label on posX, and 2 puts its right edge there; any other value keeps
    // posX as the left edge. Example: w=80 with hAlign 1 gives x = posX - 40.
    switch (hAlign) {
      case 1:
        x -= w/2;
        break;
      case 2:
        x -= w;
      default:
        break;
    }
    // vAlign 1 centres the label on posY, and 4 puts its bottom edge there; any other value keeps
    // posY as the top edge.
    switch (vAlign) {
      case 1:
        y -= h/2;
        break;
      case 4:
        y -= h;
      default:
        break;
    }
    // Fill, then border, then marker and text, so later layers are not painted over.
    if (filled) {
      //Fill the label first
      g.setColor(fillColor);
      g.fillRect(x, y, w, h);
    }
    if (bordered) {
      //Draw boundary
      g.setColor(borderColor);
      g.drawRect(x, y, w, h);
    }
    g.setColor(color);
    //Check if we need to draw first
    if (checkboxSize >= 0) {
      //Yes (box or line)
      if (checkboxSize == 0) {
        //Line
        g.drawLine(x + boxInset + 1, y + h/2, x + boxInset + 1 + gap, y + h/2);
      }
      else {
        //Checkbox of appropriate size -- we round the y value since it can be a .5 offset
        tay = y + Math.round((h - checkboxSize)/2.0f);
        // The box is gap+1 wide and checkboxSize+1 tall, centred vertically. Example: h=14 and
        // size 8 give tay = y+3.
        g.fillRect(x + boxInset + 1, tay, gap + 1, checkboxSize + 1);
      }
      // Text starts past the marker by the width measureWidth() added.
      x += gap+boxInset+2;
    }
    // Metrics are created from the first Graphics seen and reused afterwards.
    if (metrics == null) {
      metrics = g.getFontMetrics(font);
    }
    // The caller's font is restored at the end, so the Graphics leaves unchanged.
    Font ofont = g.getFont();
    g.setFont(font);
    // Each token in lines is drawn on its own row, while single-line mode draws only text.
    if (multiLine) {
      /*
       * Since we are multiline, align our actual label text according to
       * settings.
       */
      for (int ii=0; ii<lines.countTokens(); ii++) {
        // Lines are stacked by max ascent plus max descent.
        tay = ii*(metrics.getMaxAscent() + metrics.getMaxDescent());
        if (bordered||filled) {
          // tax is the horizontal space this line leaves free, with the insets on both sides taken
          // out when framed. Example: w=100, a 60-pixel line and boxInset 3 give 34, halved to 17
          // below.
          tax = w - (metrics.stringWidth(lines.getToken(ii)) + 2*boxInset);
        }
        else {
          tax = w - metrics.stringWidth(lines.getToken(ii));
        }
        tax /= 2; //Center paragraph
        // Lines wider than the label get offset 0 rather than a negative one. When centered is
        // true, every line gets offset 0.
        tax = (tax < 0) ? 0 : tax;
        tax = centered ? 0 : tax;
        //Draw the line
        if (bordered||filled) {
          // A framed label draws its text boxInset+2 in from the left edge and lineGap lower, so
          // the text clears the frame; the baseline sits max ascent below the row top.
          g.drawString(lines.getToken(ii), tax + x + boxInset + 2,
                       tay + y + lineGap + metrics.getMaxAscent());
        }
        else {
          g.drawString(lines.getToken(ii), tax + x + 2,
                       tay + y + metrics.getMaxAscent());
        }
      }
    }
    else {
      //Since we are not multiline, we can just draw our text fairly easily
      if (bordered||filled) {
        // This is the same framed versus plain placement as the multiline rows, for a single line
        // of text.
        g.drawString(text, x + boxInset + 2, y + lineGap + metrics.getMaxAscent());
      }
      else {
        g.drawString(text, x + 2, y + metrics.getMaxAscent());
      }
    }
    g.setFont(ofont);
  }

  /**
   * This method draws the label at the given position with the given text.
   *
   * @param g A Graphics object for the applets use.
   * @param txt A String to display in the label.
   * @param checkboxSize Sets the size of the checkbox drawn along to the left
   * of the text. Setting this value to -1 indicates no checkbox or line should
   * be drawn. Setting this value to 0 indicates a line should be drawn. Setting
   * this value to a number greater than 0 indicates that a checkbox of the
   * given size should be drawn.
   * @param x Position of the text along the x-axis of the Graphics object.
   * @param y Position of the text along the y-axis of the Graphics object.
   */
  public void drawText(Graphics g, String txt,
                       int checkboxSize, int x, int y) {
    // The size persists for later paintText() and measureWidth() calls.
    this.checkboxSize = checkboxSize;
    // Only single-line text loses its newlines, because a single line cannot show line breaks.
    if (!multiLine) {
      // Single-line text has newlines turned into spaces, but lines is always tokenized from the
      // original txt.
      text = txt.replace('\n', ' ');
    }
    else {
      text = txt;
    }
    // paintText() reads lines only in multiline mode.
    lines.tokenize(txt);
    posX = x;
    posY = y;
    // Painting happens at once with the values just stored.
    paintText(g);
  }

  /**
   * Sets the size of the checkbox drawn along to the left
   * of the text. Setting this value to -1 indicates no checkbox or line should
   * be drawn. Setting this value to 0 indicates a line should be drawn. Setting
   * this value to a number greater than 0 indicates that a checkbox of the
   * given size should be drawn.
   */
  public void setCheckboxSize(int size) {
    // This only stores the size; nothing is redrawn until paintText() or drawText() runs next.
    checkboxSize = size;
  }
}
