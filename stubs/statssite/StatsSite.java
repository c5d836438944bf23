/*
 * Stand-in for the stats site's http://lanlebex.org/updateUser.php, which this machine cannot
 * reach: a small HTTP server on 127.0.0.1 that counts the updates of each name. The program
 * reaches it through the JVM's proxy settings (see README.md).
 */
package statssite;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Answers <code>GET /updateUser.php?user=NAME</code>: 200 and one more update of a non-empty name,
 * 400 for a missing or empty name.
 */
public class StatsSite implements HttpHandler {

	/**
	 * The number of updates of each name.
	 */
	private final Map<String, Integer> updates = new HashMap<String, Integer>();

	/**
	 * Starts the stand-in.
	 * 
	 * @param args
	 *            The port to listen on; 8080 when none is given.
	 * @throws IOException
	 *             if the port cannot be bound.
	 */
	public static void main(final String[] args) throws IOException {
		StatsSite.start((args.length > 0) ? Integer.parseInt(args[0]) : 8080);
	}

	/**
	 * Starts a stand-in on a port of 127.0.0.1.
	 * 
	 * @param port
	 *            The port to listen on.
	 * @return The stand-in, which counts the updates.
	 * @throws IOException
	 *             if the port cannot be bound.
	 */
	public static StatsSite start(final int port) throws IOException {
		final StatsSite site = new StatsSite();
		final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/updateUser.php", site);
		server.start();
		return site;
	}

	/**
	 * Returns the number of updates of a name.
	 * 
	 * @param name
	 *            The name.
	 * @return How many updates of that name have arrived.
	 */
	public synchronized int getUpdates(final String name) {
		final Integer count = this.updates.get(name);
		return (count == null) ? 0 : count.intValue();
	}

	/**
	 * Records one update of the name in the request's <code>user</code> parameter.
	 * 
	 * @param exchange
	 *            The request and its response.
	 * @throws IOException
	 *             if the response cannot be written.
	 */
	public void handle(final HttpExchange exchange) throws IOException {
		String name = "";
		final String query = exchange.getRequestURI().getRawQuery();
		for (final String parameter : (query == null) ? new String[0] : query.split("&")) {
			if (parameter.startsWith("user=")) {
				name = URLDecoder.decode(parameter.substring("user=".length()), "UTF-8");
			}
		}

		final int status;
		final String line;
		if (name.equals("")) {
			status = 400;
			line = "no user given";
		} else {
			synchronized (this) {
				final int count = this.getUpdates(name) + 1;
				this.updates.put(name, Integer.valueOf(count));
				line = name + ": " + count + " updates";
			}
			status = 200;
			System.out.println(line);
		}

		final byte[] body = (line + "\n").getBytes("UTF-8");
		exchange.sendResponseHeaders(status, body.length);
		final OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

}
