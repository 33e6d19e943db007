import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that, when fired, shows the owning ChartPanel's menu directly below that panel's
 * toggle button.
 */
class PopupMenuOpener implements ActionListener {

  PopupMenuOpener(ChartPanel panel) {
    owner = panel;
  }

  public void actionPerformed(ActionEvent event) {
    ChartPanel.getMenu(owner).show(ChartPanel.getToggleButton(owner), 0, ChartPanel.getToggleButton(owner).getHeight());
  }

  private final ChartPanel owner;
}
