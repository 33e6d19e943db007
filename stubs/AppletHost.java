import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

/**
 * Stand-in for the browser that hosts the applet: a Frame, and an AppletStub that answers
 * getParameter from a parameter file (stubs/applet.properties by default). It calls init() and
 * start(), and stop() and destroy() when the window is closed; it has no AppletContext.
 *
 * Usage: AppletHost [PARAMETER_FILE], with the program and stubs/ on the class path.
 */
public class AppletHost implements AppletStub {

	private final Properties parameters;


	AppletHost(Properties parameters) {

		this.parameters = parameters;
	}


	/**
	 * Always true, unlike a browser's stub, which reports an applet active only between start()
	 * and stop().
	 */
	public boolean isActive() {

		return true;
	}


	public URL getDocumentBase() {

		return getCodeBase();
	}


	public URL getCodeBase() {

		try {
			return new File(".").toURI().toURL();
		} catch(MalformedURLException e) {
			return null;
		}
	}


	public String getParameter(String name) {

		return parameters.getProperty(name);
	}


	public AppletContext getAppletContext() {

		return null;
	}


	/**
	 * Ignores the requested size, where a browser would resize the applet's area.
	 */
	public void appletResize(int width, int height) {
	}


	/**
	 * Shows the applet with these parameters in a window, as a browser would.
	 */
	static FnChartsApplet open(Properties parameters) {

		final FnChartsApplet applet = new FnChartsApplet();
		applet.setStub(new AppletHost(parameters));
		final Frame frame = new Frame("FnCharts");
		frame.add(applet);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				applet.stop();
				applet.destroy();
				frame.dispose();
			}
		});
		applet.init();
		applet.start();
		frame.pack();
		frame.setVisible(true);
		return applet;
	}


	public static void main(String[] args) throws IOException {

		Properties parameters = new Properties();
		InputStream in = new FileInputStream(args.length > 0 ? args[0] : "stubs/applet.properties");
		parameters.load(in);
		in.close();
		open(parameters);
	}
}
