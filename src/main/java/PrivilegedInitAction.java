import java.security.PrivilegedAction;

/**
 * <p>
 * Calls <code>initialize</code> on the applet's chart manager with the given
 * name.
 * </p>
 * 
 */
class PrivilegedInitAction implements PrivilegedAction {
    private final String loadName;

    private final FnChartsApplet applet;

    PrivilegedInitAction(final FnChartsApplet applet, String loadName) {
	this.applet = applet;
	this.loadName = loadName;
    }

    /**
     * Always returns null; only the initialization matters.
     */
    public Object run() {
	// The applet's chart manager must be set before this runs.
	FnChartsApplet.getChartManager(applet).initialize(loadName);
	return null;
    }
}
