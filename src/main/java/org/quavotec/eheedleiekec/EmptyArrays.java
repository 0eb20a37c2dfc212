/*
 * Holds one shared zero-length ElementType array for reuse.
 */
package org.quavotec.eheedleiekec;

import java.lang.annotation.ElementType;

public final class EmptyArrays {

	static final ElementType[] EMPTY_ARRAY = {};
}
