/*
 * Holds the chart application's shared state and hands it out through getters: the localized
 * strings, the one DataContext, the registry of script indicators, the built-in registry, and
 * three price overlays made in the constructor. Overlays live in natives for lookup. They enter
 * shownIndicators only through addIndicator, which keeps each at most once and in insertion order,
 * and removeIndicator takes them out again. Callers get the live Vector and the shared colour and
 * width arrays themselves, so changes made to them reach the model.
 */
import java.awt.Color;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * The application's state: the strings, the loaded data and the indicators the user defined.
 */
public class AppModel {

	/**
	 * The plot colours and line widths (width-choice indexes) an indicator gets when nothing is
	 * kept for its category.
	 */
	private static final Color[] INDICATOR_COLORS = {Color.blue, Color.red, new Color(0, 128, 0)};
	/**
	 * One width index per colour, matched to INDICATOR_COLORS by position.
	 */
	private static final int[] INDICATOR_WIDTHS = {0, 0, 0};

	/**
	 * ResourceBundle.getBundle throws MissingResourceException when ChartStrings cannot be found,
	 * so no model can be built without it.
	 */
	private final Localizer strings = new Localizer(ResourceBundle.getBundle("ChartStrings"));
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
	/**
	 * The built-in indicators the chart builds its indicators from; a script indicator may not take
	 * their names.
	 */
	private final IndicatorRegistry builtIns = new IndicatorRegistry(new Hashtable());


	public AppModel() {

		// All three overlays get the same dataContext, so they all read the prices loaded into the
		// model; MAS is built with null instead of an int array.
		natives.add(new BollingerBands("BB", new int[] {20, 2}, dataContext));
		natives.add(new WeightedMovingAverage("WMA", new int[] {15}, dataContext));
		natives.add(new MovingAverageShift("MAS", null, dataContext));
	}


	public Localizer getStrings() {

		return strings;
	}


	public DataContext getDataContext() {

		return dataContext;
	}


	/**
	 * The script indicator of that name; a " - description" after the name is ignored.
	 */
	public IndicatorSpec getSpec(String name) {

		// Searches definedSpecs only; built-in names are not looked up here.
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
		// contains compares with equals, so adding an overlay that is already shown changes
		// nothing.
		if(indicator != null && !shownIndicators.contains(indicator)) shownIndicators.addElement(indicator);
	}


	public void removeIndicator(String name) {

		// An unknown name passes null to removeElement, which finds nothing to remove, because
		// addIndicator never stores null.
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


	/**
	 * The names of the script indicators; empty when there are none.
	 */
	public String[] getDefinedNames() {

		return definedSpecs.getNames();
	}


	public void removeDefined(String name) {

		definedSpecs.remove(name);
	}


	public IndicatorRegistry getRegistry() {

		return builtIns;
	}


	/**
	 * The short names of the built-in indicators.
	 */
	public String[] getIndicatorNames() {

		return builtIns.getShortNames();
	}


	/**
	 * The plot colours kept for a category, or null; "Indicator" always has them.
	 */
	public Color[] getColorsFor(String category) {

		// Every other category gets null, so the caller has to supply its own colours.
		return "Indicator".equals(category) ? INDICATOR_COLORS : null;
	}


	/**
	 * The line widths kept for a category, as width-choice indexes 0..5, or null; "Indicator"
	 * always has them.
	 */
	public int[] getWidthsFor(String category) {

		return "Indicator".equals(category) ? INDICATOR_WIDTHS : null;
	}


	/**
	 * Whether the user may define, edit and delete script indicators. The model keeps them, so
	 * that is always allowed.
	 */
	public boolean isEditable() {

		return true;
	}
}
