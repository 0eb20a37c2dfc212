/*
 * Text size and ARGB color used for one kind of text view.
 */
package org.quavotec.eheedleiekec;

final class TextStyle {

	// size in dip;
	final int size;
	final int color;

	TextStyle(int size, int color) {
		this.size = size;
		this.color = color;
	}
}
