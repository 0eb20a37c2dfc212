/*
 * Runs the app's shared initialization with the receiving context whenever this receiver gets a
 * broadcast.
 */
package org.quavotec.eheedleiekec;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AppStartReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		AppInitializer.init(context);
	}
}
