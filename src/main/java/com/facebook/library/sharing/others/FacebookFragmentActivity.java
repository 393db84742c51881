package com.facebook.library.sharing.others;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.facebook.android.Facebook;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * The app's own sharing base: it holds the Facebook session and posts pictures to the user's wall
 * through it.
 */
public abstract class FacebookFragmentActivity extends Activity {

	private Facebook facebook;
	private boolean fetchUserInfo;

	/** The icon URL that a post made with app info carries. */
	public abstract String getIconUrl();

	/** The description that a post made with app info carries. */
	public abstract String getApplicationDescription();

	/** Called when a sign-in has answered. */
	public abstract void onLoginResponse();

	/** Called after each sign-in when the session was opened to fetch user info; the flag tells whether it is signed in. */
	public abstract void getUpdateFacebookInformation(boolean flag);

	/**
	 * Opens the Facebook session.
	 *
	 * @param fetchUserInfo when true, each sign-in is followed by getUpdateFacebookInformation
	 */
	public void initializeFacebook(boolean fetchUserInfo) {
		this.fetchUserInfo = fetchUserInfo;
		facebook = new Facebook();
	}

	/**
	 * Posts the picture at imageUri with the message to the user's wall, signing in first when the
	 * session is not signed in.
	 *
	 * @param withAppInfo when true, the post also carries getIconUrl() and getApplicationDescription()
	 */
	public void postToMyWallWithImage(Uri imageUri, String message, boolean withAppInfo) {
		if (!facebook.isSessionValid()) {
			boolean signedIn = facebook.authorize();
			onLoginResponse();
			if (fetchUserInfo) {
				getUpdateFacebookInformation(signedIn);
			}
			if (!signedIn) {
				return;
			}
		}
		Bundle post = new Bundle();
		post.putString("message", message);
		try {
			post.putByteArray("picture", Files.readAllBytes(new File(imageUri.getPath()).toPath()));
		} catch (IOException e) {
			Log.e("FacebookFragmentActivity", "cannot read " + imageUri, e);
			return;
		}
		if (withAppInfo) {
			post.putString("icon", getIconUrl());
			post.putString("description", getApplicationDescription());
		}
		facebook.request("me/photos", post);
	}
}
