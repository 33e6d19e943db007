/*
 * Triggers indicator recalculation from text field edits. Enter recalculates at once. Losing focus
 * recalculates only if a key other than Tab or Enter was pressed since focus arrived or since the
 * last recalculation. Each run holds the panel's lock, shows begin and end status messages,
 * repaints the chart and then refreshes the panel's data.
 */
import java.awt.TextField;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

 class RecalcTriggerListener implements KeyListener, FocusListener {
   private final ChartPanel panel;
   /**
    * Editing keys set this flag, and focus gain, focus loss and every recalculation clear it, so
    * pressing Enter and then leaving the field recalculates once, not twice.
    */
   private boolean textChanged;

   RecalcTriggerListener(ChartPanel p) {
     panel = p;
     textChanged = false;
   }

   public void keyPressed(KeyEvent e) {
     if (!((e.getKeyCode() == KeyEvent.VK_TAB)||(e.getKeyCode() == KeyEvent.VK_ENTER))) textChanged = true;
     if (e.getKeyCode() == KeyEvent.VK_ENTER) {
       synchronized(panel) {
         panel.setBusy(false);
         panel.setStatus(ChartPanel.getModel(panel).getStrings().getString("msgIndicatorCalculationBegin"));
         recalculate();
         panel.setStatus(ChartPanel.getModel(panel).getStrings().getString("msgIndicatorCalculationEnd"));
         ChartPanel.getChart(panel).repaint();
         panel.setBusy(true);
         panel.refreshData();
       }
     }
   }

   public void keyReleased(KeyEvent e) {
   }

   public void keyTyped(KeyEvent e) {
   }

   public void focusLost(FocusEvent e) {
     if (textChanged) {
       synchronized(panel) {
         panel.setBusy(false);
         panel.setStatus(ChartPanel.getModel(panel).getStrings().getString("msgIndicatorCalculationBegin"));
         recalculate();
         panel.setStatus(ChartPanel.getModel(panel).getStrings().getString("msgIndicatorCalculationEnd"));
         ChartPanel.getChart(panel).repaint();
         panel.setBusy(true);
         panel.refreshData();
       }
     }
     textChanged = false;
   }

   public void focusGained(FocusEvent e) { 
     // With the whole text selected, the next typing replaces the old value instead of appending
     // to it.
     if (e.getSource() instanceof java.awt.TextField) {
        ((java.awt.TextField)e.getSource()).selectAll();
     }
     textChanged = false;
   }

   private void recalculate() {
     ChartPanel.prepareRecalc(panel);
     ChartPanel.getChart(panel).refresh();
     textChanged = false;
   }
 }
