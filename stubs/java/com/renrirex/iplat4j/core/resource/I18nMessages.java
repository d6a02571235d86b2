/*
 * Stand-in for the platform framework: message texts by key. There is no message bundle, so
 * the default text is the text.
 */
package com.renrirex.iplat4j.core.resource;

public class I18nMessages {
	public static String getText(String key, String defaultText) {
		return defaultText;
	}
}
