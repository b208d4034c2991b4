/*
 * A stand-in for the billing report server that HttpCon reaches (test serial), not part of the
 * game. A small HTTP server on 127.0.0.1; the game reaches it through the JVM's http.proxyHost /
 * http.proxyPort settings, so each request URI is the report's whole URL. It logs each report and
 * answers 200 with a short body and a Content-Length. On the emulator's and the tests' class path,
 * never in the MIDlet jar.
 */
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Vector;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class BillingReportServer {

	/** The request URIs received, oldest first. */
	public static final Vector<String> reports = new Vector<String>();

	/** Starts the server on 127.0.0.1:port; stop it with stop(0) on the result. */
	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange x) throws IOException {
				String uri = x.getRequestURI().toString();
				reports.addElement(uri);
				System.out.println("Billing report: " + uri);
				byte[] body = "report received\n".getBytes("US-ASCII");
				x.getResponseHeaders().set("Content-Type", "text/plain");
				x.sendResponseHeaders(200, body.length);
				OutputStream out = x.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
		System.out.println("Billing report server on 127.0.0.1:" + port);
		return server;
	}

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
	}
}
