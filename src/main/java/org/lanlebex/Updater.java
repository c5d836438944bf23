package org.lanlebex;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.rscript.HttpStatusException;

/**
 * Updates LanleBex stats.
 * 
 * 
 */
public class Updater {

	/**
	 * Performs the stats update by using <code>http://lanlebex.org/updateUser.php?user=...</code>
	 * 
	 * @param user
	 *            The user's displayname.
	 * @throws IOException
	 *             if there was an error during the HTTP operation.
	 */
	public static void perform(final String user) throws IOException {
		// First, set up the connection
		final HttpURLConnection connection = (HttpURLConnection) new URL("http://lanlebex.org/updateUser.php?user=" + URLEncoder.encode(user, "utf-8")).openConnection();
		// Connecting and reading are each bounded to 15 seconds. A timeout surfaces as an
		// IOException.
		connection.setConnectTimeout(1000 * 15);
		connection.setReadTimeout(1000 * 15);

		try {
			// Connect, and check that the response status is 2xx
			connection.connect();
			// Integer division accepts exactly 200..299; e.g. 302 gives 3 and throws. Only the status
			// is checked and the body is never read; the connection is closed either way.
			if ((connection.getResponseCode() / 100) != 2) {
				throw new HttpStatusException(Integer.toString(connection.getResponseCode()));
			}
		} finally {
			connection.disconnect();
		}
	}

}
