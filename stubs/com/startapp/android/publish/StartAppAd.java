package com.startapp.android.publish;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the StartApp ad service: loading reaches no server and only writes a log line.
 */
public class StartAppAd {

	public StartAppAd(Context context) {
	}

	public void loadAd() {
		Log.i("StartAppAd", "loadAd");
	}
}
