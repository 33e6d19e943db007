/*
 * Holds the fixed description of one indicator kind, with final fields that are set once in the
 * constructor. Indicator classes build one in getDefaultProperties, and IndicatorPanel builds new
 * ones that differ only in parameters. The constructor makes sure plot types and names have an
 * entry for every plot. Colors, widths, parameters and levels may stay null.
 */
import java.awt.Color;

/**
 * Describes one kind of indicator: its "SHORT - Long name", the class that computes it, its plot
 * count, default parameters and levels, and the look of its plots. Plot type 1 is a bar plot,
 * anything else a line.
 */
public class IndicatorProperties
	{
	// Instance variable, static variable, and constant declarations
	private final String name;
	private final Class indicatorClass;
	private final int plotCount;
	private final int[] parameters;
	private final double[] levels;
	private final int[] plotTypes;
	private final String[] plotNames;
	private final Color[] colors;
	private final int[] widths;
	
	// Required constructors
	
	public IndicatorProperties(String name,Class indicatorClass,int plotCount,int[] parameters,double[] levels)
		{
		// Plot types and names then get defaults below, while colors and widths stay null.
		this(name,indicatorClass,plotCount,parameters,levels,null,null,null,null);
		}
		
	/**
	* Plot types and names left null get one entry per plot (a line with no name of its own).
	**/
	public IndicatorProperties(String name,Class indicatorClass,int plotCount,int[] parameters,double[] levels,
			int[] plotTypes,String[] plotNames,Color[] colors,int[] widths)
		{
		this.name = name;
		this.indicatorClass = indicatorClass;
		this.plotCount = plotCount;
		this.parameters = parameters;
		this.levels = levels;
		// A short array is replaced, not padded: plotCount 2 with {1} gives {0, 0}, so both plots
		// become lines.
		this.plotTypes = plotTypes!=null && plotTypes.length>=plotCount ? plotTypes : new int[plotCount];
		// The default array holds null names.
		this.plotNames = plotNames!=null && plotNames.length>=plotCount ? plotNames : new String[plotCount];
		this.colors = colors;
		this.widths = widths;
		}
	
	// Public methods
	
	public String getName()
		{
		return name;
		}
		
	/**
	* The text before " - ": "RSI - Relative Strength Index" gives "RSI".
	**/
	public String getShortName()
		{
		// A name without " - ", such as "ParabolicSAR", is returned whole.
		int dash = name.indexOf(" - ");
		return dash<0 ? name : name.substring(0,dash);
		}
		
	public Class getIndicatorClass()
		{
		return indicatorClass;
		}
		
	public int getPlotCount()
		{
		return plotCount;
		}
		
	public int[] getParameters()
		{
		// The array is returned as stored, so a caller that writes into it changes these
		// properties; IndicatorPanel.recalculate clones it first.
		return parameters;
		}
		
	public double[] getLevels()
		{
		return levels;
		}
		
	public int[] getPlotTypes()
		{
		return plotTypes;
		}
		
	public String[] getPlotNames()
		{
		return plotNames;
		}
		
	public Color[] getColors()
		{
		return colors;
		}
		
	/**
	* Line widths as indexes of the width choice (0..5), or null.
	**/
	public int[] getWidths()
		{
		return widths;
		}
	}
