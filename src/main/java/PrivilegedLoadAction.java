import java.security.PrivilegedAction;

/**
 * <p>
 * Calls <code>load</code> on the applet's chart manager with the given name.
 * </p>
 * 
 */
class PrivilegedLoadAction implements PrivilegedAction {
    private final String loadName;

    private final FnChartsApplet applet;

    PrivilegedLoadAction(final FnChartsApplet applet, String loadName) {
	this.applet = applet;
	this.loadName = loadName;
    }

    /**
     * Always returns null; only the load matters.
     */
    public Object run() {
	// The applet's chart manager must be set before this runs.
	FnChartsApplet.getChartManager(applet).load(loadName);
	return null;
    }
}
