import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PrinterJob;

/**
 * Prints the chart of the owning ChartPanel.
 */
class PrintAction implements ActionListener {

    /**
     * The ChartPanel that this PrintAction is a member of.
     */
    private final ChartPanel owner;

    /**
     * Creates a PrintAction for the owning ChartPanel.
     * @param owner the owning ChartPanel for this PrintAction.
     */
    PrintAction(ChartPanel owner) {
        this.owner = owner;
    }

    /**
     * Attempts to print the chart.
     * @param e the ActionEvent that caused this actionPerformed() call.
     */
    public void actionPerformed(ActionEvent e) {
        // Serialises with any other code that locks the same panel.
        synchronized (owner) {
            // Controls stay disabled through the dialog and the print; finally always re-enables
            // them.
            owner.setBusy(false);
            try {
                // The print options are read from the panel when the action runs.
                owner.setStatus(ChartPanel.getModel(owner).getStrings().getString("msgPrintingChart"));
                PrinterJob job = PrinterJob.getPrinterJob();
                job.setPrintable(ChartPanel.getChart(owner).getChart()
                        .getPrintable(ChartPanel.getPrintOptions(owner)));
                // False when the user cancels, which clears the status without printing.
                boolean ok = job.printDialog();
                if (ok) {
                    try {
                        job.print();
                        owner.setStatus(
                                ChartPanel.getModel(owner).getStrings().getString(""));
                    } catch (Exception ex) {
                        owner.setStatus(
                                ChartPanel.getModel(owner).getStrings().getString("msgPrintError"));
                        ex.printStackTrace();
                    }
                } else {
                    owner.setStatus(ChartPanel.getModel(owner).getStrings().getString(""));
                }
            } catch (SecurityException ex) {
                owner.setStatus(
                        ChartPanel.getModel(owner).getStrings().getString("msgPrintError"));
                ex.printStackTrace();
            } finally {
                owner.setBusy(true);
            }
        }
    }

}
