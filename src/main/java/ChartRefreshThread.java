/**
 * Clears the owner's data context and rebuilds the chart on a background thread, under the same
 * lock DataLoadThread takes, so the two never overlap; the status line then shows the data
 * context's message.
 */
class ChartRefreshThread extends Thread
	{
	// Instance variable, static variable, and constant declarations
	private final ButtonListener owner;

	ChartRefreshThread(ButtonListener owner)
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
				// The chart is initialized only when the panel has no data yet.
				if ( ChartPanel.getData(ButtonListener.getOwner(owner))==null )
					ChartPanel.getChart(ButtonListener.getOwner(owner)).initialize();
				ChartPanel.getChart(ButtonListener.getOwner(owner)).reset();
				ButtonListener.getOwner(owner).setStatus(ChartPanel.getModel(ButtonListener.getOwner(owner)).getDataContext().getMessage());
				ChartPanel.getChart(ButtonListener.getOwner(owner)).refresh();
				ChartPanel.getChart(ButtonListener.getOwner(owner)).repaint();
				// Copied after the refresh, so the cache toggle affects later loads, not this one.
				ChartPanel.getModel(ButtonListener.getOwner(owner)).getDataContext().setUseCache(ChartPanel.getCacheToggle(ButtonListener.getOwner(owner)).getState());
				}
			finally
				{
				ButtonListener.getOwner(owner).setBusy(true);
				}
			}
		}
	}
