import java.util.Vector;

public class NativeRegistry
	{
	// Instance variable, static variable, and constant declarations
	private Vector items = new Vector();
	
	// Required constructors
	
	public NativeRegistry()
		{
		}
			
	// Public methods
	
	public String[] getNames()
		{
		// An empty registry returns null, not an empty array.
		if ( items.size()==0 )
			return null;
		else
			{
			String[] result = new String[items.size()];
			int i = 0;
			for ( int j=0; j<items.size(); j++ )
				result[i++] = items.elementAt(j).toString();
			return result;
			}
		}
		
	/**
	 * Duplicates are not checked. find returns the first match.
	 */
	public void add(Indicator indicator)
		{
		items.addElement(indicator);
		}
		
	/**
	* Returns the indicator with the specified name, or null if the
	* name has not been registered with this object.
	**/
	public Indicator find(String indicatorName)
		{
		if ( indicatorName==null )
			return null;
		for ( int i=0; i<items.size(); i++ )
			{
			Indicator item = (Indicator)items.elementAt(i);
			// Matching uses toString, the same text getNames returns.
			if ( indicatorName.equals(item.toString()) )
				return item;
			}
		return null;
		}
	}
