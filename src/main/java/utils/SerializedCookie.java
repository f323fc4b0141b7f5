/*
 * Copies a cookie's name, value and domain into a serializable object so they can be stored and
 * used to rebuild a cookie later.
 */
package utils;

import java.io.Serializable;

import org.apache.http.cookie.Cookie;

/**
 * The name, value and domain of a session cookie, kept across a recreation of a screen.
 */
public class SerializedCookie implements Serializable {

	/**
	 * Fixed at 1 so previously written copies still read after the class is rebuilt.
	 */
	private static final long serialVersionUID = 1L;

	private String name;
	private String value;
	private String domain;

	/**
	 * Path, expiry and other attributes are not copied, so a cookie rebuilt from this has only
	 * these three values.
	 */
	public SerializedCookie(Cookie cookie) {
		name = cookie.getName();
		value = cookie.getValue();
		domain = cookie.getDomain();
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public String getDomain() {
		return domain;
	}
}
