/*
 * Holds an indicator's name, plot count, copied parameters and levels, colors, plot types and the
 * DataContext it reads. setParameter and the text setters change parameters and set needsRecalc.
 * recalculate clears that flag and runs the subclass's calculate. Settings support is off by
 * default, so isApplicable then returns true without showing a dialog.
 */
import java.awt.Color;
import java.awt.Frame;

/**
 * Base of every technical indicator. A subclass computes outputs[i], one series a plot, from the
 * prices of its data context; firstValid[i] is the first bar of outputs[i] with a full value, and
 * signals, where it has them, hold 1 (buy), -1 (sell) or 0 for each bar.
 */
public abstract class Indicator
	{
	// Instance variable, static variable, and constant declarations
	protected String name;
	protected int outputCount;
	protected int[] params;
	protected double[] levels;
	protected Color[] colors;
	protected int[] plotTypes;
	/**
	 * The line width chosen for each plot, as an index of the width choice (0 is 1 pixel), or null.
	 */
	protected int[] widths;
	protected DataContext priceData;
	protected int[] firstValid;
	protected double[][] outputs;
	protected byte[] signals;
	/**
	 * Set when a setting changed since the outputs were computed.
	 */
	protected boolean needsRecalc = true;
	
	// Required constructors
	
	protected Indicator(String name,int outputCount,int[] params,double[] levels,Color[] colors,int[] plotTypes,DataContext priceData)
		{
		this.name = name;
		this.outputCount = outputCount;
		// The parameters are the indicator's own copy, so changing them leaves the properties as they are.
		this.params = params!=null ? params.clone() : null;
		this.levels = levels!=null ? levels.clone() : null;
		// Colors and plot types are kept as passed in, not copied.
		this.colors = colors;
		this.plotTypes = plotTypes;
		this.priceData = priceData;
		// One entry per output, zero until a subclass sets it.
		firstValid = new int[outputCount];
		}
	
	// Abstract methods
	
	/**
	* Computes outputs (and signals) from the current prices.
	**/
	protected abstract void calculate();
	
	// Public methods
	
	/**
	* Computes the outputs again, as after a change of prices or settings.
	**/
	public void recalculate()
		{
		// The flag is cleared before calculate, so a parameter changed while calculate runs leaves
		// it set again.
		needsRecalc = false;
		calculate();
		}
		
	/**
	* Sets parameter index; an index the indicator does not have is ignored.
	**/
	public void setParameter(int index,int value)
		{
		// For example, with two parameters an index of 2 or -1 is ignored and needsRecalc stays as
		// it was.
		if ( params!=null && index>=0 && index<params.length )
			{
			params[index] = value;
			needsRecalc = true;
			}
		}
		
	/**
	* The arguments are the first three parameters as text; a null or non-numeric text leaves the
	* parameter as it is.
	**/
	public void setFirstArg(String arg)
		{
		setArg(0,arg);
		}
		
	public void setSecondArg(String arg)
		{
		setArg(1,arg);
		}
		
	public void setThirdArg(String arg)
		{
		setArg(2,arg);
		}
		
	public boolean hasParameters()
		{
		return supportsSettings();
		}
		
	/**
	* Asks for the settings of an indicator that has them; true when they are accepted.
	**/
	public boolean isApplicable(DataContext context,Localizer strings)
		{
		// With settings support, the dialog gets no parent and no context; the base
		// showSettingsDialog returns false, so the indicator is refused.
		return !supportsSettings() || showSettingsDialog(null,null);
		}
		
	public boolean supportsSettings()
		{
		return false;
		}
		
	public boolean showSettingsDialog(Frame dlgParent,ChartContext context)
		{
		return false;
		}
		
	public String toString()
		{
		return name;
		}
	
	// Private methods
	
	private void setArg(int index,String arg)
		{
		if ( arg==null )
			return;
		try
			{
			// Surrounding spaces are trimmed, so " 14 " sets 14, while "abc" changes nothing.
			setParameter(index,Integer.parseInt(arg.trim()));
			}
		catch(NumberFormatException e)
			{
			}
		}
	}
