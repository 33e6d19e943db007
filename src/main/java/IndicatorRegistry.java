import java.util.Hashtable;

/**
 * Holds the built-in indicator properties, minus any whose short name was passed in, and builds
 * indicators from them by reflection.
 */
class IndicatorRegistry
	{
	// Instance variable, static variable, and constant declarations
	private final IndicatorProperties[] indicators;
	/**
	 * Each indicator is stored under both its short name and its full name.
	 */
	private final Hashtable indicatorsByName;
	/**
	 * These Class fields are filled by classForName on first use and then reused.
	 */
	static Class scriptStudyClass;
	static Class propertiesClass;
	static Class stringClass;
	static Class appModelClass;
	static Class dataContextClass;
	
	// Public methods
	
	public IndicatorProperties[] getIndicators()
		{
		// Returns a new array, so callers cannot reorder or replace entries here. The properties
		// objects themselves are shared.
		return indicators.clone();
		}
		
	public String[] getNames()
		{
		String[] result = new String[indicators.length];
		for ( int i=0; i<result.length; i++ )
			result[i] = indicators[i].getName();
		return result;
		}
		
	public String[] getShortNames()
		{
		String[] result = new String[indicators.length];
		for ( int i=0; i<result.length; i++ )
			result[i] = indicators[i].getShortName();
		return result;
		}
		
	// Required constructors
	
	/**
	* Populates this indicator factory with built-in indicator
	* types, skipping those whose short name is already in the
	* specified table.
	**/
	public IndicatorRegistry(Hashtable allIndicators)
		{
		IndicatorProperties[] allIndicatorsArray = new IndicatorProperties[]
			{
			AccumulationDistribution.getDefaultProperties(),
			AverageTrueRange.getDefaultProperties(),
			BalanceOfPower.getDefaultProperties(),
			BollingerOscillator.getDefaultProperties(),
			CommodityChannelIndex.getDefaultProperties(),
			ChaikinAdOscillator.getDefaultProperties(),
			ChaikinMoneyFlow.getDefaultProperties(),
			ChaikinOscillator.getDefaultProperties(),
			ChaikinVolatility.getDefaultProperties(),
			ChandeMomentumOscillator.getDefaultProperties(),
			FastDStudy.getDefaultProperties(),
			ForceIndexStudy.getDefaultProperties(),
			FastStochastic.getDefaultProperties(),
			MoneyFlowIndex.getDefaultProperties(),
			MassIndex.getDefaultProperties(),
			Momentum.getDefaultProperties(),
			ParabolicSar.getDefaultProperties(),
			PriceOscillator.getDefaultProperties(),
			PositiveVolumeIndex.getDefaultProperties(),
			RateOfChangeIndicator.getDefaultProperties(),
			RsiIndicator.getDefaultProperties(),
			RelativeVolatilityIndex.getDefaultProperties(),
			SlowDStudy.getDefaultProperties(),
			TrendDeviation.getDefaultProperties(),
			TrixIndex.getDefaultProperties(),
			UltimateOscillator.getDefaultProperties(),
			VolumeOscillator.getDefaultProperties(),
			VolatilityRatio.getDefaultProperties(),
			VolumeRateOfChange.getDefaultProperties(),
			WilliamsAccumulationDistribution.getDefaultProperties(),
			};
		// Built-ins whose short name is already a key in the given table are dropped. Null entries
		// are skipped.
		for ( int i=0; i<allIndicatorsArray.length; i++ )
			{
			if ( allIndicatorsArray[i]==null )
				continue;
			if ( allIndicators.get(allIndicatorsArray[i].getShortName())!=null )
				allIndicatorsArray[i] = null;
			}
		// First counts the survivors, then copies them in their listed order into an array of
		// exactly that size.
		int count = 0;
		for ( int i=0; i<allIndicatorsArray.length; i++ )
			if ( allIndicatorsArray[i]!=null )
				count++;
		indicators = new IndicatorProperties[count];
		int j = 0;
		for ( int i=0; i<allIndicatorsArray.length; i++ )
			if ( allIndicatorsArray[i]!=null )
				indicators[j++] = allIndicatorsArray[i];
		indicatorsByName = new Hashtable();
		for ( int i=0; i<indicators.length; i++ )
			{
			indicatorsByName.put(indicators[i].getShortName(),indicators[i]);
			// The full name is put after the short name. If one indicator's full name equals
			// another's short name, the later put wins.
			indicatorsByName.put(indicators[i].getName(),indicators[i]);
			}
		}

	// Public methods
	
	/**
	* Instantiates an indicator from its properties through reflection.
	* Returns null if the indicator could not be created.
	**/
	public Indicator instantiate(IndicatorProperties properties,AppModel appModel)
		{
		if ( properties==null )
			return null;
		Indicator newIndicator = null;
		try
			{
			// Script indicators (ScriptStudy) are built from a spec held in the model, using
			// a four-argument constructor.
			if ( (scriptStudyClass==null?(scriptStudyClass=classForName("ScriptStudy")):scriptStudyClass).equals(properties.getIndicatorClass()) )
				{
				// Indicator described by a spec held in the model
				IndicatorSpec spec = appModel.getSpec(properties.getName());
				// A spec name no longer known to the model yields null rather than an exception.
				if ( spec==null )
					return null;
				// getConstructor needs a public constructor with exactly these parameter types.
				// The "_" prefix on the name matches the prefix that create strips.
				newIndicator = (Indicator)properties.getIndicatorClass().
					getConstructor(new Class[] { (propertiesClass==null?(propertiesClass=classForName("IndicatorProperties")):propertiesClass),
													(stringClass==null?(stringClass=classForName("java.lang.String")):stringClass),
													(stringClass==null?(stringClass=classForName("java.lang.String")):stringClass),
													(appModelClass==null?(appModelClass=classForName("AppModel")):appModelClass) }).
					newInstance(new Object[] { properties, "_"+spec.getName(), spec.getDescription(), appModel });
				}
			else
				{
				// Indicator built from its properties and the data context
				newIndicator = (Indicator)properties.getIndicatorClass().
					getConstructor(new Class[] { (propertiesClass==null?(propertiesClass=classForName("IndicatorProperties")):propertiesClass),
													(dataContextClass==null?(dataContextClass=classForName("DataContext")):dataContextClass) }).
					newInstance(new Object[] { properties, appModel.getDataContext() });
				}
			}
		catch(Exception e)
			{
			// Reflection failures, including an exception thrown by the constructor itself, end up
			// here. The NoClassDefFoundError from classForName is an Error, so it is not caught.
			e.printStackTrace();
			return null;
			}
		// The chart draws each line at the width chosen in the properties.
		newIndicator.widths = properties.getWidths();
		return newIndicator;
		}
		
	/**
	* Constructs the indicator registered under the specified name and
	* sets its first, second, and third arguments.  Names starting with
	* an underscore are looked up as specs in the model.
	**/
	public Indicator create(String shortName,String firstArg,String secondArg,String thirdArg,AppModel appModel)
		{
		if ( shortName==null )
			return null;
		IndicatorProperties properties = null;
		// Names starting with "_" go to the model without the underscore, so "_MY" looks up spec
		// "MY".
		if ( shortName.startsWith("_") )
			{
			IndicatorSpec spec = appModel.getSpec(shortName.substring(1));
			if ( spec!=null )
				properties = spec.toStudyProperties();
			}
		else
			properties = (IndicatorProperties)indicatorsByName.get(shortName);
		if ( properties==null )
			return null;
		Indicator result = instantiate(properties,appModel);
		if ( result==null )
			return null;
		// The arguments are set only after construction succeeds. Null arguments are passed on as
		// they are.
		result.setFirstArg(firstArg);
		result.setSecondArg(secondArg);
		result.setThirdArg(thirdArg);
		return result;
		}
	
	// Static methods
	
	static Class classForName(String s)
		{
		try
			{
			return Class.forName(s);
			}
		catch(ClassNotFoundException e)
			{
			throw new NoClassDefFoundError(e.getMessage());
			}
		}
	}
