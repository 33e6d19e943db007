class DataLoadThread extends Thread
	{
	// Instance variable, static variable, and constant declarations
	private final ButtonListener owner;

	DataLoadThread(ButtonListener owner)
		{
		this.owner = owner;
		}

	public void run()
		{
		// Holds the owner's lock, so a load never overlaps a refresh or reload that locks the same
		// object. Input stays disabled until the load finishes, even when it throws.
		synchronized(ButtonListener.getOwner(owner))
			{
			ButtonListener.getOwner(owner).setBusy(false);
			try
				{
				ChartPanel.loadData(ButtonListener.getOwner(owner));
				}
			finally
				{
				ButtonListener.getOwner(owner).setBusy(true);
				}
			}
		}
	}
