/*
 * Stand-in for org.rscript.HttpStatusException of an outside library that no package registry
 * serves: only the constructor that this program calls.
 */
package org.rscript;

import java.io.IOException;

/**
 * Signals an HTTP response whose status is not the one expected.
 */
public class HttpStatusException extends IOException {

	/**
	 * The serial version UID of this class.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Class constructor.
	 * 
	 * @param message
	 *            The text of the exception, such as the response status code.
	 */
	public HttpStatusException(final String message) {
		super(message);
	}

}
