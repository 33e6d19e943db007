import java.util.Vector;

/**
 * Keeps indicator specs in one list, unique by name, and looks them up by name with any " -
 * description" suffix removed.
 */
public class NameRegistry
	{
	// Instance variable, static variable, and constant declarations
	private Vector items = new Vector();
	
	// Required constructors
	
	public NameRegistry()
		{
		}
	
	// Private methods
	
	/**
	* Strips off any description, returning just the name of the indicator.
	**/
	private String stripDescription(String indicatorWithDescription)
		{
		if ( indicatorWithDescription == null )
			return null;
		// Returns the text before the first '-', trimmed, so "TRD - Trend Deviation" gives "TRD".
		// Input without a '-' comes back unchanged and untrimmed.
		if (indicatorWithDescription.indexOf('-')==-1)
			return indicatorWithDescription;
		else
			return indicatorWithDescription.substring(0,indicatorWithDescription.indexOf('-')).trim();
		}
		
	// Public methods
	
	public String[] getNames()
		{
		// An empty registry gives an empty array, never null.
		if ( items.size()==0 )
			return new String[0];
		else
			{
			String[] results = new String[items.size()];
			for ( int i=0; i<results.length; i++ )
				results[i] = ((IndicatorSpec)items.elementAt(i)).getName();
			return results;
			}
		}
		
	public String[] getShortNames()
		{
		if ( items.size()==0 )
			return new String[0];
		else
			{
			String[] results = new String[items.size()];
			for ( int i=0; i<results.length; i++ )
				results[i] = ((IndicatorSpec)items.elementAt(i)).getName();
			return results;
			}
		}
		
	/**
	* Adds the indicator to the list of indicators previously registered
	* with this registry.  If an indicator with the same name was already
	* registered, the new indicator replaces the old.
	**/
	public void put(IndicatorSpec indicatorSpec)
		{
		if ( indicatorSpec==null )
			return;
		boolean inserted = false;
		// A spec with an existing name replaces that entry and keeps its position.
		for ( int i=0; i<items.size(); i++ )
			{
			if ( indicatorSpec.getName().equals(((IndicatorSpec)items.elementAt(i)).getName()) )
				{
				items.setElementAt(indicatorSpec,i);
				inserted = true;
				break;
				}
			}
		if ( !inserted )
			{
			for ( int i=0; i<items.size(); i++ )
				{
				// Goes ahead of the first entry whose name it sorts after, so the list runs in
				// descending name order: "B" is placed before "A".
				if ( indicatorSpec.getName().compareTo(((IndicatorSpec)items.elementAt(i)).getName())>0 )
					{
					items.insertElementAt(indicatorSpec,i);
					inserted = true;
					break;
					}
				}
			}
		if ( !inserted )
			items.addElement(indicatorSpec);
		}
		
	/**
	* Returns the indicator information for the indicator with the specified
	* name, or null if the name has not been registered with this object.
	**/
	public IndicatorSpec find(String indicatorName)
		{
		if ( indicatorName==null )
			return null;
		// Strips the description, so a full label such as "NAME - text" still matches a stored
		// name.
		indicatorName = stripDescription(indicatorName);
		for ( int i=0; i<items.size(); i++ )
			{
			if ( indicatorName.equals(((IndicatorSpec)items.elementAt(i)).getName()) )
				return ((IndicatorSpec)items.elementAt(i));
			}
		return null;
		}
		
	/**
	* Removes an indicator from the list of indicators previously registered
	* with this registry.  If the specified indicator was not previously
	* registered with this registry, this method will have no effect.
	**/
	public void remove(String indicatorName)
		{
		// stripDescription passes null through, so the null check after it still applies.
		indicatorName = stripDescription(indicatorName);
		if ( indicatorName==null )
			return;
		for ( int i=0; i<items.size(); i++ )
			{
			if ( indicatorName.equals(((IndicatorSpec)items.elementAt(i)).getName()) )
				{
				items.removeElementAt(i);
				break;
				}
			}
		}
		
	/**
	* Returns a copy of the list of registered indicators.
	**/
	public Vector copy()
		{
		// Gives a new Vector holding the same spec objects, so callers can add or remove entries
		// without changing this registry.
		return (Vector)items.clone();
		}
	}
