/**
 * Runs the same steps as ChartRefreshThread: under the owner's lock it clears the data context,
 * initializes the chart if there is no data, resets, refreshes and repaints it, and shows the data
 * context's message.
 */
class ChartReloadThread extends Thread
	{
	// Instance variable, static variable, and constant declarations
	private final ButtonListener owner;

	ChartReloadThread(ButtonListener owner)
		{
		this.owner = owner;
		}

	public void run()
		{
		synchronized(ButtonListener.getOwner(owner))
			{
			try
				{
				ChartPanel.getModel(ButtonListener.getOwner(owner)).getDataContext().clear();
				if ( ChartPanel.getData(ButtonListener.getOwner(owner))==null )
					ChartPanel.getChart(ButtonListener.getOwner(owner)).initialize();
				ChartPanel.getChart(ButtonListener.getOwner(owner)).reset();
				ButtonListener.getOwner(owner).setStatus(ChartPanel.getModel(ButtonListener.getOwner(owner)).getDataContext().getMessage());
				ChartPanel.getChart(ButtonListener.getOwner(owner)).refresh();
				ChartPanel.getChart(ButtonListener.getOwner(owner)).repaint();
				// The toggle's state is copied last, so it takes effect on the next load.
				ChartPanel.getModel(ButtonListener.getOwner(owner)).getDataContext().setUseCache(ChartPanel.getCacheToggle(ButtonListener.getOwner(owner)).getState());
				}
			finally
				{
				ButtonListener.getOwner(owner).setBusy(true);
				}
			}
		}
	}
