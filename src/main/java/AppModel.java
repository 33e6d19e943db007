import java.util.Vector;

/**
 * The application's state: the loaded data and the indicators the user defined.
 */
public class AppModel {

	private final DataContext dataContext = new DataContext();
	/**
	 * The script indicators, by name.
	 */
	private final NameRegistry definedSpecs = new NameRegistry();
	/**
	 * The overlays drawn on the prices, found by name.
	 */
	private final NativeRegistry natives = new NativeRegistry();
	/**
	 * The overlays shown on the chart.
	 */
	private final Vector shownIndicators = new Vector();
	/**
	 * The credentials sent with every quote download (HTTP Basic); none when userName is empty.
	 */
	public String userName;
	public String password;


	public AppModel() {

		natives.add(new BollingerBands("BB", new int[] {20, 2}, dataContext));
		natives.add(new WeightedMovingAverage("WMA", new int[] {15}, dataContext));
	}


	public DataContext getDataContext() {

		return dataContext;
	}


	/**
	 * The script indicator of that name; a " - description" after the name is ignored.
	 */
	public IndicatorSpec getSpec(String name) {

		return definedSpecs.find(name);
	}


	/**
	 * The overlay of that name, or null.
	 */
	public Indicator findIndicator(String name) {

		return natives.find(name);
	}


	/**
	 * Shows the overlay of that name on the chart; an unknown or shown one is ignored.
	 */
	public void addIndicator(String name) {

		Indicator indicator = natives.find(name);
		if(indicator != null && !shownIndicators.contains(indicator)) shownIndicators.addElement(indicator);
	}


	public void removeIndicator(String name) {

		shownIndicators.removeElement(natives.find(name));
	}


	/**
	 * The overlays shown on the chart, in the order they were added.
	 */
	public Vector getIndicators() {

		return shownIndicators;
	}


	public void saveSpec(IndicatorSpec spec) {

		definedSpecs.put(spec);
	}
}
