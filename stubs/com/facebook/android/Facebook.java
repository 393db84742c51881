package com.facebook.android;

import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for Facebook's SDK session. It reaches no server: it signs in when asked and records each
 * post handed to it as one log line under the tag "Facebook".
 */
public class Facebook {

	private boolean signedIn;

	public boolean isSessionValid() {
		return signedIn;
	}

	/** Signs in and answers whether the session is now signed in. */
	public boolean authorize() {
		signedIn = true;
		return signedIn;
	}

	/** Records the post: graph path, message, the picture's byte count, and the app info when given. */
	public void request(String graphPath, Bundle parameters) {
		String line = "POST " + graphPath + " message=" + parameters.getString("message")
				+ " picture=" + parameters.getByteArray("picture").length + " bytes";
		if (parameters.containsKey("icon")) {
			line += " icon=" + parameters.getString("icon") + " description=" + parameters.getString("description");
		}
		Log.i("Facebook", line);
	}
}
