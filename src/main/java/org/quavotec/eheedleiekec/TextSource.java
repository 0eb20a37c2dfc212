/*
 * Pairs a piece of text with the style it is shown in.
 */
package org.quavotec.eheedleiekec;

final class TextSource {

	final String text;
	final TextStyle style;

	TextSource(String text, TextStyle style) {
		this.text = text;
		this.style = style;
	}
}
