import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.LocalDate;
import java.util.Base64;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Stand-in for the quote server the applet downloads its prices from (the program's CacheCriteria
 * is its client). It answers GET <any path>?symbol=S&period=P[&from=<epoch ms>] on 127.0.0.1 with
 * the rows of data/S.csv (period "d" or "" daily, "w" weekly, "m" monthly, daily rows aggregated)
 * or data/S.intraday.csv (period "i"), only those with time >= from: one row a line,
 * time,open,high,low,close,volume,openInterest, no header. Wrong HTTP Basic credentials give 401,
 * an unknown symbol 404, an unknown period 400.
 *
 * Usage: java stubs/QuoteServer.java PORT USER PASSWORD [DATA_DIR (default stubs/data)]
 */
public class QuoteServer implements HttpHandler {

	private final String authorization;
	private final File dataDir;


	private QuoteServer(String user, String password, File dataDir) throws IOException {

		authorization = "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes("UTF-8"));
		this.dataDir = dataDir;
	}


	/**
	 * Starts a server on 127.0.0.1 (port 0 picks a free one: see getAddress().getPort()).
	 */
	public static HttpServer start(int port, String user, String password, File dataDir) throws IOException {

		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new QuoteServer(user, password, dataDir));
		server.start();
		return server;
	}


	public static void main(String[] args) throws IOException {

		File dir = new File(args.length > 3 ? args[3] : "stubs/data");
		HttpServer server = start(Integer.parseInt(args[0]), args[1], args[2], dir);
		System.out.println("Quote server on http://127.0.0.1:" + server.getAddress().getPort() + "/quotes");
	}


	public void handle(HttpExchange exchange) throws IOException {

		Hashtable query = new Hashtable();
		String raw = exchange.getRequestURI().getRawQuery();
		StringTokenizer pairs = new StringTokenizer(raw != null ? raw : "", "&");
		while(pairs.hasMoreTokens()) {
			String pair = pairs.nextToken();
			int eq = pair.indexOf('=');
			if(eq > 0) query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		String symbol = (String) query.get("symbol");
		String period = query.containsKey("period") ? (String) query.get("period") : "";
		long from = query.containsKey("from") ? Long.parseLong((String) query.get("from")) : Long.MIN_VALUE;

		if(!authorization.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
			reply(exchange, 401, "unauthorized\n");
			return;
		}
		if(!period.equals("") && !period.equals("d") && !period.equals("w") && !period.equals("m") && !period.equals("i")) {
			reply(exchange, 400, "unknown period\n");
			return;
		}
		File file = new File(dataDir, symbol + (period.equals("i") ? ".intraday.csv" : ".csv"));
		if(symbol == null || symbol.indexOf('/') >= 0 || symbol.indexOf('\\') >= 0 || !file.isFile()) {
			reply(exchange, 404, "unknown symbol\n");
			return;
		}
		Vector rows = read(file);
		if(period.equals("w") || period.equals("m")) rows = aggregate(rows, period.equals("w"));
		StringBuffer body = new StringBuffer();
		for(int i = 0; i < rows.size(); i++) {
			double[] row = (double[]) rows.elementAt(i);
			if((long) row[0] < from) continue;
			body.append((long) row[0]);
			for(int c = 1; c < 7; c++) body.append(',').append(format(row[c]));
			body.append('\n');
		}
		reply(exchange, 200, body.toString());
	}


	private static void reply(HttpExchange exchange, int status, String text) throws IOException {

		byte[] bytes = text.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}


	/**
	 * The rows of a file, each a double[7] (time, open, high, low, close, volume, openInterest).
	 */
	private static Vector read(File file) throws IOException {

		Vector rows = new Vector();
		BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
		try {
			String line;
			while((line = in.readLine()) != null) {
				StringTokenizer fields = new StringTokenizer(line, ",");
				if(fields.countTokens() != 7) continue;
				double[] row = new double[7];
				for(int c = 0; c < 7; c++) row[c] = Double.parseDouble(fields.nextToken().trim());
				rows.addElement(row);
			}
		} finally {
			in.close();
		}
		return rows;
	}


	/**
	 * Joins the daily rows of each week (Monday to Sunday, UTC) or month into one bar, timed at its
	 * first day: first open, highest high, lowest low, last close, summed volume, last open interest.
	 */
	private static Vector aggregate(Vector daily, boolean weekly) {

		Vector bars = new Vector();
		double[] bar = null;
		long barGroup = 0;
		for(int i = 0; i < daily.size(); i++) {
			double[] row = (double[]) daily.elementAt(i);
			long day = Math.floorDiv((long) row[0], 86400000L);
			// 1970-01-01 was a Thursday, so day + 3 counts weeks from Mondays.
			long group = weekly ? Math.floorDiv(day + 3, 7) : LocalDate.ofEpochDay(day).withDayOfMonth(1).toEpochDay();
			if(bar == null || group != barGroup) {
				bar = row.clone();
				barGroup = group;
				bars.addElement(bar);
				continue;
			}
			bar[2] = Math.max(bar[2], row[2]);
			bar[3] = Math.min(bar[3], row[3]);
			bar[4] = row[4];
			bar[5] += row[5];
			bar[6] = row[6];
		}
		return bars;
	}


	private static String format(double value) {

		return value == Math.rint(value) ? Long.toString((long) value) : Double.toString(value);
	}
}
