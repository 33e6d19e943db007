/*
 * Runs the applet against a local quote server over a private copy of the stub data. The
 * constructor copies the files, starts the server on that directory, loads the applet properties,
 * points the source at the server and opens the applet. addDay() and edit() then change the files
 * under the running applet. await() polls state() until the chart shows the expected symbol and
 * bar count. close() stops the applet and the server and disposes every window, so it belongs
 * after each test.
 */
import com.sun.net.httpserver.HttpServer;
import java.awt.Label;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Properties;

/**
 * The program as the applet host starts it, its data from the quote-server stand-in on 127.0.0.1
 * serving a copy of stubs/data, so that a test may add rows.
 */
class AppletFixture {

	static {
		// MouseEvent's class initialization takes the toolkit's lock. Done here, before a window
		// shows, it cannot meet the toolkit thread initializing the class for a mouse crossing, which
		// deadlocks when a test creates the first MouseEvent.
		new MouseEvent(new Label(), MouseEvent.MOUSE_MOVED, 0, 0, 0, 0, 0, false);
	}

	final File data;
	final HttpServer server;
	final FnChartsApplet applet;
	final ChartPanel panel;

	/**
	 * Opens the applet with stubs/applet.properties pointed at the stand-in, and more parameters as
	 * "name=value", where {url} stands for the stand-in's URL.
	 */
	AppletFixture(File data, String[] parameters) throws Exception {
		this.data = data;
		String[] files = new File("stubs/data").list();
		for (int i = 0; i < files.length; i++)
			copy(new File("stubs/data", files[i]), new File(data, files[i]));
		// Port 0 lets the system pick a free port, and url() reads the port actually bound.
		server = QuoteServer.start(0, "demo", "secret", data);
		Properties p = new Properties();
		InputStream in = new FileInputStream("stubs/applet.properties");
		p.load(in);
		in.close();
		// Replaces any sources entry from the file with the one server source, before the extra
		// parameters so they can still override it.
		p.setProperty("sources", "Quotes=" + url(server));
		// Each parameter splits at its first '='. One without '=' makes indexOf return −1, and
		// substring(0, −1) throws.
		for (int i = 0; i < parameters.length; i++)
			p.setProperty(parameters[i].substring(0, parameters[i].indexOf('=')),
					parameters[i].substring(parameters[i].indexOf('=') + 1).replace("{url}", url(server)));
		applet = AppletHost.open(p);
		panel = FnChartsApplet.getChartManager(applet);
	}

	static String url(HttpServer server) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/quotes";
	}

	private static void copy(File from, File to) throws Exception {
		InputStream in = new FileInputStream(from);
		OutputStream out = new FileOutputStream(to);
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0; )
			out.write(buffer, 0, n);
		in.close();
		out.close();
	}

	/** Adds a daily row a day after the last one to the symbol's file. */
	void addDay(String symbol) throws Exception {
		double[] times = ChartPanel.getModel(panel).getDataContext().getTimes();
		// The context's times count days, so the next day's number times 86,400,000 gives its time
		// in milliseconds. For example, 19059 becomes 19060, which gives 1,646,784,000,000.
		long time = Math.round(times[times.length - 1] + 1) * 86400000L;
		// Opened in append mode, so the existing rows stay and the new one goes at the end.
		FileWriter out = new FileWriter(new File(data, symbol + ".csv"), true);
		out.write(time + ",50,51,49,50.5,1000,0\n");
		out.close();
	}

	/** Changes the symbol's file, as the source's data changes: text becomes replacement. */
	void edit(String symbol, String text, String replacement) throws Exception {
		File file = new File(data, symbol + ".csv");
		String rows = new String(Files.readAllBytes(file.toPath()), "UTF-8");
		// Replaces every occurrence of text, not just the first.
		Files.write(file.toPath(), rows.replace(text, replacement).getBytes("UTF-8"));
	}

	/** The shown symbol and its number of bars. */
	String state() {
		DataContext context = ChartPanel.getModel(panel).getDataContext();
		// Shows 0 bars when the context has no times, for example "title:0".
		return context.getTitle() + ":" + (context.getTimes() != null ? context.getTimes().length : 0);
	}

	/** Waits until the state is the expected one, and for the panel to be idle. */
	void await(String expected) throws InterruptedException {
		// Up to 400 tries, 50 ms apart (about 20 s). The assertion below then reports the actual
		// state if it never matched.
		for (int tries = 0; tries < 400 && !expected.equals(state()); tries++)
			Thread.sleep(50);
		// Taking the panel's monitor waits out any code holding it, which is how the check waits
		// for the panel to be idle.
		synchronized (panel) {
			org.junit.Assert.assertEquals(expected, state());
		}
	}

	void close() {
		applet.stop();
		server.stop(0);
		// Every window in the JVM is disposed, including dialogs the applet opened.
		Window[] all = Window.getWindows();
		for (int i = 0; i < all.length; i++)
			all[i].dispose();
	}
}
