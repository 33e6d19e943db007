/*
 * Draws a horizontal bar inside a bordered panel, filled in the foreground colour in proportion to
 * a percentage. The percentage arrives through Observer.update, and each new value triggers a
 * repaint.
 */
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.Observable;
import java.util.Observer;

public class ProgressBar extends BorderedPanel implements Observer
{
  private int percent;
  
  { percent = 0;  }

  public ProgressBar() {
    super();
  }

  public ProgressBar(int borderWidth, Insets borderInsets) {
    super(borderWidth, borderInsets);
  }

  public ProgressBar(LayoutManager layout) {
    super(layout);
  }

  public ProgressBar(LayoutManager layout, int borderWidth, 
                     Insets borderInsets) 
  {
    super(layout, borderWidth, borderInsets);
  }

  public void paintBorder(Graphics g) 
  {
    super.paintBorder(g);
    
    g.setColor(getBackground());
    // The inner width is width − 2 − (left + right − 2). For example, with width 100 and insets of
    // 2 on each side, this gives 96.
    g.fillRect(
        borderInsets.left, 
        borderInsets.top, 
        getSize().width - 2 
          - (borderInsets.left + borderInsets.right - 2), 
        getSize().height - 2 
          - (borderInsets.bottom + borderInsets.top - 2));
    // With an inner width of 96 and percent 50, the bar is 48 pixels wide; Math.min keeps it
    // within the inner area when percent is above 100.
    int w = Math.min(getSize().width - 2 
                       - (borderInsets.left + borderInsets.right - 2), 
                     (int) ((getSize().width - 2 
                               - (borderInsets.left + borderInsets.right - 2)) 
                              * (percent / 100.0)));
    
    g.setColor(getForeground());
    g.fillRect(borderInsets.left, 
               borderInsets.top, 
               w,
               getSize().height - 2 - (borderInsets.bottom + borderInsets.top - 2));
  }

  public Dimension getPreferredSize() 
  {
    return getMinimumSize();
  }

  public Dimension getMinimumSize() 
  {
    Dimension d = super.getMinimumSize();
    d.width = 100;
   return d;
  }

  public synchronized void update(Observable o, Object arg) 
  {
    // Updates are ignored until the bar is displayable, and arg must be an Integer.
    if (!isDisplayable()) 
     return;
    percent = ((Integer) arg).intValue();
    repaint();
  }
} // end class
