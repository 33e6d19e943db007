/*
 * Runs a user's JavaScript indicator through Rhino each time it calculates. calculate() finds the
 * current IndicatorSpec by the indicator's name, copies the price arrays and the integer
 * parameters into a fresh scope, and evaluates the script there. The script fills the outputs by
 * calling the AddGraph function object, which writes each series it is given into the next row of
 * the outputs that calculate() allocated before the run. The Rhino Context is entered and exited
 * around each evaluation, so put and every AddGraph call run while a context is current on the
 * calling thread.
 */
import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * An indicator the user wrote in JavaScript (an IndicatorSpec of the model). The script reads the
 * bars as the arrays open, high, low, close and volume and its parameters as params, and hands
 * each output series to AddGraph(values, LINE_PLOT | BAR_PLOT | AUTOBAR_PLOT), in plot order.
 */
public class ScriptStudy extends Indicator
	{
	// Instance variable, static variable, and constant declarations
	static final int LINE_PLOT = 0;
	static final int BAR_PLOT = 1;
	private final AppModel appModel;
	
	// Required constructors
	
	/**
	* The name is "_" and the spec's name; the spec is looked up again at each calculation, so an
	* edited script takes effect.
	**/
	public ScriptStudy(IndicatorProperties properties,String name,String description,AppModel appModel)
		{
		super(name,properties.getPlotCount(),properties.getParameters(),properties.getLevels(),
			properties.getColors(),properties.getPlotTypes(),appModel.getDataContext());
		this.appModel = appModel;
		}
	
	// Static methods
	
	/**
	* "BAR_PLOT" gives a bar plot, anything else a line.
	**/
	static int toPlotType(String type)
		{
		return "BAR_PLOT".equals(type) ? BAR_PLOT : LINE_PLOT;
		}
	
	// Protected methods
	
	protected void calculate()
		{
		// The leading character of name is dropped to get the spec's key, so name must be at least
		// one character long.
		IndicatorSpec spec = appModel.getSpec(name.substring(1));
		double[] close = priceData.getClose();
		if ( spec==null || close==null )
			{
			outputs = null;
			return;
			}
		// Rows the script never fills stay 0, and AddGraph calls beyond outputCount are ignored.
		outputs = new double[outputCount][close.length];
		Context cx = Context.enter();
		try
			{
			Scriptable scope = cx.initStandardObjects();
			put(scope,"open",priceData.getOpen());
			put(scope,"high",priceData.getHigh());
			put(scope,"low",priceData.getLow());
			put(scope,"close",close);
			put(scope,"volume",priceData.getVolume());
			// Null params become an empty array, so the script always sees params as an array.
			int[] p = params!=null ? params : new int[0];
			Object[] jsParams = new Object[p.length];
			for ( int i=0; i<p.length; i++ )
				jsParams[i] = new Integer(p[i]);
			ScriptableObject.putProperty(scope,"params",cx.newArray(scope,jsParams));
			ScriptableObject.putProperty(scope,"LINE_PLOT",new Integer(LINE_PLOT));
			ScriptableObject.putProperty(scope,"BAR_PLOT",new Integer(BAR_PLOT));
			// AUTOBAR_PLOT carries the same value as BAR_PLOT, so the script cannot tell them
			// apart.
			ScriptableObject.putProperty(scope,"AUTOBAR_PLOT",new Integer(BAR_PLOT));
			// A new AddGraph per run starts its counter at 0, so the first call of each run fills
			// outputs[0].
			ScriptableObject.putProperty(scope,"AddGraph",new AddGraph());
			// The indicator's name is the source name Rhino attaches to errors, with line
			// numbering from 1.
			cx.evaluateString(scope,spec.getSource(),name,1,null);
			}
		catch(RhinoException e)
			{
			// A script that does not run draws nothing.
			outputs = null;
			}
		finally
			{
			// Runs on both paths, so each enter is paired with an exit even when the script
			// throws.
			Context.exit();
			}
		}
	
	// Private methods
	
	private static void put(Scriptable scope,String name,double[] values)
		{
		// A null series becomes an empty JavaScript array instead of failing.
		Object[] items = new Object[values!=null ? values.length : 0];
		for ( int i=0; i<items.length; i++ )
			items[i] = new Double(values[i]);
		// Relies on the context that calculate() entered on this thread.
		ScriptableObject.putProperty(scope,name,Context.getCurrentContext().newArray(scope,items));
		}
	
	/**
	* AddGraph(values, type): the next output takes the values, one a bar; a missing or non-numeric
	* value is 0.
	**/
	private class AddGraph extends BaseFunction
		{
		private int next = 0;
		
		public Object call(Context cx,Scriptable scope,Scriptable thisObj,Object[] args)
			{
			// Each call fills at most one output; a missing or non-object first argument leaves
			// the counter where it was.
			if ( outputs!=null && next<outputs.length && args.length>0 && args[0] instanceof Scriptable )
				{
				Scriptable values = (Scriptable)args[0];
				double[] output = outputs[next++];
				for ( int i=0; i<output.length; i++ )
					{
					Object v = values.get(i,values);
					double d = v instanceof Number ? ((Number)v).doubleValue() : 0;
					output[i] = Double.isNaN(d) ? 0 : d;
					}
				}
			return Context.getUndefinedValue();
			}
		}
	}
