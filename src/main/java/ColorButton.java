/*
 * AWT button that shows its color as a filled block over a background of the same color; update
 * calls paint directly without clearing first.
 */
import java.awt.Button;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.SystemColor;

public class ColorButton extends Button {

  private Color color = SystemColor.control;

  public ColorButton() { setColor(color); }

  public void setColor(Color color) {
    this.color = color;
    super.setBackground(color);
    repaint();
  }

  public Color getColor() { return color; }

  public void update(Graphics g) { paint(g); }

  public void paint(Graphics g) {
    if (color != null) {
      Dimension d = getSize();
      g.setColor(color);
      // The block starts at a quarter of the width (at least 2), spans half of it (at most
      // width-5) and leaves 4 px top and bottom; a 40x20 button gives (10,4,20,12).
      g.fillRect(
        Math.max(d.width/4, 2), 4,
        Math.min(d.width/2, d.width-5), d.height-8
      );
    }
  }

}
