/*
 * A UTF-8 charset constant and a test that a string is neither null nor empty.
 */
package org.quavotec.eheedleiekec;

import java.nio.charset.Charset;

final class StringUtils {

	static final Charset DEFAULT_CHARSET = Charset.forName("UTF-8");

	static boolean isNotEmpty(String text) {
		return text != null && text.length() > 0;
	}
}
