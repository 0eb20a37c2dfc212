package org.quavotec.eheedleiekec;

import java.util.ArrayList;

/**
 * A page's sources in order: TextSource and AssetImageSource items.
 */
final class SourceList extends ArrayList {
}
