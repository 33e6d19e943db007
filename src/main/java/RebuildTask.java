/**
 * The Rebuild button's work: builds the chart anew from the loaded prices, the indicators
 * recalculated.
 */
class RebuildTask extends Thread
	{
	// Instance variable, static variable, and constant declarations
	private final ButtonListener owner;
	
	// Required constructors
	
	RebuildTask(ButtonListener owner)
		{
		this.owner = owner;
		}
	
	// Public methods
	
	public void run()
		{
		// RefreshTask locks the same owner, so a rebuild and a refresh of one panel run one after
		// the other.
		synchronized(ButtonListener.getOwner(owner))
			{
			ChartPanel panel = ButtonListener.getOwner(owner);
			try
				{
				// setBusy(false) here pairs with setBusy(true) in finally, which runs even when
				// refresh throws.
				panel.setBusy(false);
				ChartPanel.getChart(panel).refresh();
				}
			finally
				{
				// The chart repaints even if refresh fails.
				ChartPanel.getChart(panel).repaint();
				panel.setBusy(true);
				}
			}
		}
	}
