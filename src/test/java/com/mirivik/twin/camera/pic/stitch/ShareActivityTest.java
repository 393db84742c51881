/*
 * Robolectric tests for the share screen. Before each test a drawable PNG is copied into the app's
 * files directory and its path is stored under "uri" in the "twin" preferences, and only then is
 * the activity built. Each test clicks a button or calls a handler, then checks what the activity
 * started, toasted or logged. Share targets exist only once an activity with an image SEND filter
 * is registered on the shadow package manager. Wall posts and interstitial shows are read back as
 * log lines under the tags "Facebook" and "InterstitialAd".
 */
package com.mirivik.twin.camera.pic.stitch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

	private Context context;
	/**
	 * The picture saved before each test; sent stream Uris and the posted byte count are compared
	 * against this file.
	 */
	private File picture;

	/**
	 * Runs before every test, so the preference already points at a real file when setup creates
	 * and resumes the activity.
	 */
	@Before
	public void saveTheCameraPicture() throws Exception {
		context = RuntimeEnvironment.getApplication();
		picture = savePicture("facebook_normal");
	}

	/** Saves a copy of a drawable's PNG as the camera's picture, at the twin preferences' uri. */
	private File savePicture(String drawable) throws Exception {
		// Files.copy without REPLACE throws if the target exists, so one test can save each
		// drawable name at most once; the later save of "others_normal" works because its file
		// name differs.
		File saved = new File(context.getFilesDir(), drawable + ".png");
		// The source path is relative, so it resolves against the working directory and the tests
		// must run from the module root.
		Files.copy(Paths.get("src/main/res/drawable", saved.getName()), saved.toPath());
		// commit writes synchronously, so the new path is in place before any following resume
		// reads it.
		context.getSharedPreferences("twin", Context.MODE_PRIVATE).edit().putString("uri", saved.getPath()).commit();
		return saved;
	}

	private ShareActivity start() {
		// setup drives create, start and resume, so views are laid out and the picture is loaded
		// before a test clicks anything.
		return Robolectric.buildActivity(ShareActivity.class).setup().get();
	}

	private void goOffline() {
		// A null active network is how the activity is made to see no connection; only clicks made
		// after this call see it.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/** Installs an app whose activity takes a SEND of an image. */
	private void installSendTarget(String packageName) throws Exception {
		// Only the package name and the filter decide whether the target resolves; the activity
		// class name just has to be unique.
		ComponentName activity = new ComponentName(packageName, packageName + ".ShareActivity");
		IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataType("image/*");
		// The activity must be registered before a filter can be attached to it.
		shadowOf(context.getPackageManager()).addActivityIfNotPresent(activity);
		shadowOf(context.getPackageManager()).addIntentFilterForActivity(activity, filter);
	}

	private static int art(ShareActivity activity, int viewId) {
		// Returns the drawable resource the background was inflated from, which separates the
		// hover art from the normal art.
		return shadowOf(activity.findViewById(viewId).getBackground()).getCreatedFromResId();
	}

	private static Uri stream(Intent intent) {
		return intent.getParcelableExtra(Intent.EXTRA_STREAM);
	}

	@Test
	public void opensWithThePictureAndTheBannerAtTheTopAndRereadsThePictureOnResume() throws Exception {
		// The controller is kept so the test can later pause and resume the same activity.
		ActivityController<ShareActivity> controller = Robolectric.buildActivity(ShareActivity.class).setup();
		ShareActivity activity = controller.get();

		ImageView image = activity.findViewById(R.id.shareimage);
		// Pixel (4, 24) differs between the two saved drawables, so this one pixel shows which
		// picture is displayed.
		assertEquals(0xff3b5998, ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(4, 24));
		RelativeLayout main = activity.findViewById(R.id.mainrelative);
		// The banner is taken as the last child, so it must be added after the layout's own
		// children.
		View banner = main.getChildAt(main.getChildCount() - 1);
		int[] rules = ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules();
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_TOP]);

		// Points the preference at a second file; the pixel check after pause and resume passes
		// only if the picture is reread on resume, not just on create.
		savePicture("others_normal");
		controller.pause().resume();
		assertEquals(0xff4d4d4d, ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(4, 24));
	}

	/** ShareActivity as the manifest starts it, noting when the sign-in reaches its two hooks. */
	public static class SignInNotingShareActivity extends ShareActivity {
		int loginResponses;
		/**
		 * Boxed so null means the hook never ran, as distinct from being called with false.
		 */
		Boolean updatedSignedIn;

		@Override
		public void onLoginResponse() {
			// Calling super keeps the base hook's behaviour, so only the counting is added.
			super.onLoginResponse();
			loginResponses++;
		}

		@Override
		public void getUpdateFacebookInformation(boolean flag) {
			super.getUpdateFacebookInformation(flag);
			updatedSignedIn = flag;
		}
	}

	@Test
	public void facebookOnlineSignsInAndPostsThePictureToTheWall() {
		SignInNotingShareActivity activity = Robolectric.buildActivity(SignInNotingShareActivity.class).setup().get();

		activity.findViewById(R.id.facebook).performClick();

		// The session starts signed out, so the first click signs in exactly once and both hooks
		// fire.
		assertEquals(1, activity.loginResponses);
		assertEquals(Boolean.TRUE, activity.updatedSignedIn);
		List<ShadowLog.LogItem> posts = ShadowLog.getLogsForTag("Facebook");
		assertEquals(1, posts.size());
		assertTrue(posts.get(0).msg.startsWith("POST me/photos message="));
		// The message must end with the package id, and the logged byte count must equal the saved
		// file's length.
		assertTrue(posts.get(0).msg.contains("id=" + context.getPackageName() + " picture=" + picture.length() + " bytes"));
		// Only the clicked button switches to its hover art; every other button keeps its normal
		// art.
		assertEquals(R.drawable.facebook_hover, art(activity, R.id.facebook));
		assertEquals(R.drawable.whatsapp_normal, art(activity, R.id.instagram));
		assertEquals(R.drawable.twitter_normal, art(activity, R.id.twitter));
		assertEquals(R.drawable.startover_normal, art(activity, R.id.startover));
		assertEquals(R.drawable.others_normal, art(activity, R.id.others));
	}

	@Test
	public void facebookOfflineOnlyToasts() {
		ShareActivity activity = start();
		goOffline();

		activity.findViewById(R.id.facebook).performClick();

		assertEquals("check internet connection", ShadowToast.getTextOfLatestToast());
		// Offline, nothing reaches the session, so no post line is written.
		assertTrue(ShadowLog.getLogsForTag("Facebook").isEmpty());
	}

	@Test
	public void whatsappSendsThePictureToWhatsappOrToastsWhenItIsMissing() throws Exception {
		ShareActivity activity = start();
		activity.findViewById(R.id.instagram).performClick();
		// With no matching package, the click only toasts and starts nothing.
		assertEquals("Whatsapp not installed", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());

		installSendTarget("com.whatsapp");
		activity.findViewById(R.id.instagram).performClick();
		Intent sent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("image/*", sent.getType());
		// The intent names the registered activity explicitly rather than leaving the choice to
		// the system.
		assertEquals(new ComponentName("com.whatsapp", "com.whatsapp.ShareActivity"), sent.getComponent());
		assertEquals(Uri.fromFile(picture), stream(sent));
		assertEquals(R.drawable.whatsapp_hover, art(activity, R.id.instagram));
	}

	@Test
	public void twitterSendsToTheFirstListedClientOrToasts() throws Exception {
		ShareActivity activity = start();
		activity.findViewById(R.id.twitter).performClick();
		assertEquals("Twitter not Installed", ShadowToast.getTextOfLatestToast());

		installSendTarget("com.thedeck.android");
		// Both clients are installed and the first one is registered earlier, yet the expected
		// package is the second, so registration order does not decide the choice.
		installSendTarget("com.twitter.android");
		activity.findViewById(R.id.twitter).performClick();
		Intent tweet = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, tweet.getAction());
		assertEquals("com.twitter.android", tweet.getPackage());
		assertTrue(tweet.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + context.getPackageName()));
		assertEquals(Uri.fromFile(picture), stream(tweet));

		goOffline();
		activity.findViewById(R.id.twitter).performClick();
		// Offline, this button gives a different toast from the Facebook one, and nothing is
		// started.
		assertEquals("Please connect to Internet for further Action....", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void instagramSendsThePictureWhenInstalled() throws Exception {
		// Installed before start, so the target is already present when the handler runs.
		installSendTarget("com.instagram.android");
		ShareActivity activity = start();

		// The handler is called with a null view, so it must not use its argument.
		activity.onInstagram(null);

		Intent share = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("com.instagram.android", share.getPackage());
		assertEquals(Uri.fromFile(picture), stream(share));
	}

	@Test
	public void instagramMissingOffersTheStorePageOrLater() {
		ShareActivity activity = start();

		activity.onInstagram(null);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Idling the main looper runs the posted dismiss, so isShowing reflects the button click.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(activity).getNextStartedActivity());

		activity.onInstagram(null);
		dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		// The positive button opens a VIEW of the store page for the missing package.
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.instagram.android", store.getDataString());
	}

	@Test
	public void othersOpensTheShareImageChooser() {
		ShareActivity activity = start();

		activity.findViewById(R.id.others).performClick();

		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share Image", chooser.getStringExtra(Intent.EXTRA_TITLE));
		// The SEND intent rides inside the chooser as its EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/*", send.getType());
		assertEquals(Uri.fromFile(picture), stream(send));
	}

	@Test
	public void startOverOpensMainActivityAndShowsTheInterstitial() {
		ShareActivity activity = start();

		activity.findViewById(R.id.startover).performClick();

		Intent main = shadowOf(activity).getNextStartedActivity();
		assertEquals(new ComponentName(activity, MainActivity.class), main.getComponent());
		// CLEAR_TOP removes the screens stacked above the existing main screen instead of piling a
		// new one on top.
		assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		// Exactly one show is logged, so the interstitial was already loaded when the button was
		// clicked.
		assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
	}

	@Test
	public void backFinishesAndShowsTheInterstitial() {
		ShareActivity activity = start();

		activity.onBackPressed();

		// Back both finishes the screen and shows the interstitial once.
		assertTrue(activity.isFinishing());
		assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
	}
}
