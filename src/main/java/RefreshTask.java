/**
 * The Refresh button's work: loads the symbol again (with the cache, only the newer rows) and
 * shows it.
 */
class RefreshTask extends Thread
	{
	// Instance variable, static variable, and constant declarations
	private final ButtonListener owner;
	
	// Required constructors
	
	RefreshTask(ButtonListener owner)
		{
		this.owner = owner;
		}
	
	// Public methods
	
	public void run()
		{
		// RebuildTask locks the same owner, so the two tasks never run at once for one panel.
		synchronized(ButtonListener.getOwner(owner))
			{
			ChartPanel panel = ButtonListener.getOwner(owner);
			try
				{
				panel.setBusy(false);
				// The message comes through Localizer, so a missing key shows the key itself.
				panel.setStatus(ChartPanel.getModel(panel).getStrings().getString("msgRefreshingData"));
				ChartPanel.loadData(panel);
				// After loading, the status shows the data context's message.
				panel.setStatus(ChartPanel.getModel(panel).getDataContext().getMessage());
				}
			finally
				{
				// The repaint and setBusy(true) run even when loading throws.
				ChartPanel.getChart(panel).repaint();
				panel.setBusy(true);
				}
			}
		}
	}
