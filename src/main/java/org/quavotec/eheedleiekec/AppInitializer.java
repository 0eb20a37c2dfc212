package org.quavotec.eheedleiekec;

import android.content.Context;

final class AppInitializer {

	static void init(Context context) {
		// Loads BaseTask on this thread, the main one for a receiver, so its handler posts there.
		BaseTask.handler.getLooper();
	}
}
