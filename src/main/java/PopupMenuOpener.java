import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PopupMenuOpener implements ActionListener {

  PopupMenuOpener(ChartPanel panel) {
    owner = panel;
  }

  public void actionPerformed(ActionEvent event) {
    // Opens the menu just under its invoker: x 0, y at the invoker's height.
    ChartPanel.getPopupMenu(owner).show(ChartPanel.getPopupInvoker(owner), 0, ChartPanel.getPopupInvoker(owner).getHeight());
  }

  private final ChartPanel owner;
}
