/**
 * The Clear button's work: takes the indicators, the overlays and the drawing tools off the chart.
 */
class ClearTask extends Thread
	{
	// Instance variable, static variable, and constant declarations
	private final ButtonListener owner;
	
	// Required constructors
	
	ClearTask(ButtonListener owner)
		{
		this.owner = owner;
		}
	
	// Public methods
	
	public void run()
		{
		// This locks the owning panel, the same monitor a ChoiceLoadThread holds, so a clear does
		// not overlap a load.
		synchronized(ButtonListener.getOwner(owner))
			{
			ChartPanel panel = ButtonListener.getOwner(owner);
			try
				{
				panel.setBusy(false);
				ChartPanel.clearChart(panel);
				// The chart is refreshed after the clear and is also repainted in finally.
				ChartPanel.getChart(panel).refresh();
				}
			finally
				{
				ChartPanel.getChart(panel).repaint();
				panel.setBusy(true);
				}
			}
		}
	}
