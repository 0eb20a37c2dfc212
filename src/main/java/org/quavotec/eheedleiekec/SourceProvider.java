/*
 * One method that yields a page's sources as an ordered list.
 */
package org.quavotec.eheedleiekec;

interface SourceProvider {

	SourceList build();
}
