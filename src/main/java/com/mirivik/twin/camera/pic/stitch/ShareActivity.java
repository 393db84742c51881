/*
 * Shows the saved stitched image and lets the user send it to other apps, with ads loaded when the
 * screen is created. onCreate loads the ads and binds the views. onResume reads the image path
 * from the "twin" preferences under the "uri" key into the file field, which most share handlers
 * turn into a file Uri. The Facebook, Twitter, others and onEmail handlers first give their own
 * icon the hover drawable and reset the rest, then post or send the image to one package, a
 * detected client or a system chooser. Start-over and back navigation try to show the interstitial
 * only if it has finished loading.
 */
package com.mirivik.twin.camera.pic.stitch;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.banner.android.add.Banner;
import com.facebook.android.Facebook;
import com.facebook.library.sharing.others.FacebookFragmentActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.StartAppAd;

import java.io.File;
import java.util.List;

public class ShareActivity extends FacebookFragmentActivity {

	SharedPreferences mPrefs;
	/**
	 * Promotional text with this app's store link, built in onCreate from the package name and
	 * sent as the tweet text.
	 */
	private String TWEET_INFO;
	String fileName;
	Facebook facebook;
	ProgressDialog progressDialog;
	ImageView topimage;
	private ImageView facebookView;
	private ImageView twitterView;
	private ImageView whatsappView;
	private ImageView startoverView;
	private ImageView othersView;
	private InterstitialAd interstitial;
	private StartAppAd startappAd;

	/**
	 * Shows the interstitial only if its single load from onCreate has completed; otherwise
	 * nothing is shown and no new load is started.
	 */
	public void displayInterstitial() {

		Log.d("tag","inside display interstitial");
	    if (interstitial.isLoaded()) {
	    	Log.d("tag","inside if display interstitial");
	      interstitial.show();
	    }
	}
	
   @Override
   public void onBackPressed() {
       // Closes this screen first, then tries the interstitial.
       finish();
       displayInterstitial();
   }
	private Banner app;
	private Banner banner;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_final);
		
		
		 initializeFacebook(true);
			
			  AdView adView = this.findViewById(R.id.adView); 
				AdRequest adRequest = new AdRequest.Builder()   
				.build();
				adView.loadAd(adRequest);
				
				startappAd = new StartAppAd(this);
				startappAd.loadAd();
			 
			 //interstial add
			 interstitial= new InterstitialAd(this);
		    interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		    AdRequest ad= new AdRequest.Builder().build();
		    interstitial.loadAd(ad);
		 
		RelativeLayout main=findViewById(R.id.mainrelative);
		RelativeLayout.LayoutParams bannerLp = new RelativeLayout.LayoutParams(
				  RelativeLayout.LayoutParams.WRAP_CONTENT,
				  RelativeLayout.LayoutParams.WRAP_CONTENT); 
				// Places the banner at the top of mainrelative, centred, at its own wrapped size.
				bannerLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				bannerLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
				banner=new Banner(this, main, bannerLp);
		// Private "twin" preferences; onResume and onTwitter read the image path from the "uri"
		// key here.
		mPrefs=this.getSharedPreferences("twin", Context.MODE_PRIVATE);
		TWEET_INFO=" Hi,It is awesome Spy Camera App.You can also download it! : \n\n https://play.google.com/store/apps/details?id="+this.getPackageName();
		imageview=findViewById(R.id.shareimage);
		facebookView=findViewById(R.id.facebook);
		// The view with id instagram is the one onEmail highlights with the whatsapp drawables.
		whatsappView=findViewById(R.id.instagram);
		startoverView=findViewById(R.id.startover);
		twitterView=findViewById(R.id.twitter);
		othersView=findViewById(R.id.others);

		
	}

	public void onStartover(View view)
	{
		
		// CLEAR_TOP reuses a MainActivity already in the task and finishes the activities above
		// it, this one included, instead of stacking a new copy.
		Intent intent = new Intent(ShareActivity.this, MainActivity.class);
		intent.addFlags
		(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent); 
		displayInterstitial();
	}
	
	public void onInstagram(View v)
	{

		
		boolean has = false;
		Log.d("check", "inside instatgram");

		String packageName="";
      // has becomes true if any installed package name contains "com.instagram.android"; no share
      // intent is built unless one matches.
      List<PackageInfo> packs = getPackageManager().getInstalledPackages(PackageManager.GET_ACTIVITIES);
      for (PackageInfo pinfo : packs) {
          if (pinfo.packageName.contains("com.instagram.android")) 
          {has=true; packageName=pinfo.packageName;}
      }
      if (has)
      {
    	  Intent share = new Intent(android.content.Intent.ACTION_SEND);
          share.setType("image/*");
          Log.d("check", "inside instatgram has");
          // Needs onResume to have put a non-null path in file.
          share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(file)));
          share.putExtra(Intent.EXTRA_SUBJECT, "Awesome Image created using Spy Camera");
          share.putExtra(Intent.EXTRA_TEXT, "Awesome Image created using Spy Camera");
          share.setPackage("com.instagram.android");
          this.startActivity(share);
          }
      else
      {

    	  Log.d("check", "inside instatgram else");
    	  // With no matching package, offers the store page for com.instagram.android or a plain
    	  // dismissal.
    	  AlertDialog.Builder builder = new AlertDialog.Builder(ShareActivity.this);
    	  builder.setMessage("Please Install the Instagram Application to use this option.")
    			                       .setPositiveButton("Install Now", new DialogInterface.OnClickListener() {
    			                           @Override
    			                           public void onClick(DialogInterface dialog, int which) {
    			                        	   startActivity(new Intent(Intent.ACTION_VIEW,
    			                        	            Uri.parse("https://play.google.com/store/apps/details?id=com.instagram.android")));
    			                               dialog.cancel();
    			                           }
    			                       })
    			                       .setNegativeButton("Later", new DialogInterface.OnClickListener() {
    			                           @Override
    			                           public void onClick(DialogInterface dialog, int which) {
    			                               // User cancelled the dialog
    			                        	   dialog.cancel();
    			                           }
    			                       });
    			                builder.show();

      }

		
	}
	
	String file=null;
	ImageView imageview;
	@Override
	public void onResume() {
		super.onResume();
		
		 // Re-read on every resume, so an image saved while this screen was hidden is shown when
		 // it returns; if the file cannot be decoded, decodeFile gives null and the image view is
		 // cleared.
		 file=mPrefs.getString("uri", null);
		imageview.setImageBitmap(BitmapFactory.decodeFile(file));
		
		
	}
	
	
	public void onFacebook(View v)
	{

		facebookView.setBackgroundResource(R.drawable.facebook_hover);
		whatsappView.setBackgroundResource(R.drawable.whatsapp_normal);
		twitterView.setBackgroundResource(R.drawable.twitter_normal);
		startoverView.setBackgroundResource(R.drawable.startover_normal);
		othersView.setBackgroundResource(R.drawable.others_normal);
		
		
		  if (checkInternetConnection())
		   {
			   // Uri.parse is given the raw path from preferences, unlike the other handlers,
			   // which wrap it with Uri.fromFile.
			   postToMyWallWithImage(Uri.parse(file), "download this awsome photography app from google play..:https://play.google.com/store/apps/details?id="+this.getPackageName(), false);
		   }
		   else
		   {
			   Toast.makeText(this, "check internet connection", Toast.LENGTH_SHORT).show();
		   }
	
		
	}
	/**
	 * Returns true only when an active network exists, is available and is connected; a null
	 * network or any exception gives false.
	 */
	public boolean checkInternetConnection() {

		try {
			ConnectivityManager cm = (ConnectivityManager)

			getSystemService(Context.CONNECTIVITY_SERVICE);

			if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable()
					&& cm.getActiveNetworkInfo().isConnected()) {

				return true;
			}

			else

				return false;
		}

		catch (Exception e) {

			return false;
		}

	}
	
	
	public void onTwitter(View view)
	{


		 facebookView.setBackgroundResource(R.drawable.facebook_normal);
			whatsappView.setBackgroundResource(R.drawable.whatsapp_normal);
			twitterView.setBackgroundResource(R.drawable.twitter_hover);
			startoverView.setBackgroundResource(R.drawable.startover_normal);
			othersView.setBackgroundResource(R.drawable.others_normal);
			
			
			if (checkInternetConnection()){
		        Intent tweetIntent = findTwitterClient();
		        // This local copy hides the field, so the path is read from preferences again at
		        // the moment of sharing.
		        String file=mPrefs.getString("uri", null);
		        if (tweetIntent != null) 
		        {
		        	tweetIntent.putExtra(Intent.EXTRA_TEXT, TWEET_INFO);
		            tweetIntent.putExtra(Intent.EXTRA_STREAM,Uri.fromFile(new File(file)));

		             startActivity(tweetIntent);
		        }
		        else {
		        	
					 Toast.makeText(this, "Twitter not Installed",Toast.LENGTH_SHORT).show();

		        	}

		}
		else  {

			Toast.makeText(this, "Please connect to Internet for further Action....",Toast.LENGTH_SHORT).show();
		}
	}

	public Intent findTwitterClient() {

		final String[] appsPkgNames = { "com.twitter.android", "com.twidroid", "com.handmark.tweetcaster", "com.thedeck.android" };
		Intent tweetIntent = new Intent(Intent.ACTION_SEND);

		tweetIntent.setType("image/*");

		final PackageManager packageManager = getPackageManager();
		List<ResolveInfo> list = packageManager.queryIntentActivities(tweetIntent, PackageManager.MATCH_DEFAULT_ONLY);

		// Clients are tried in the order of the list above
		for (final String appName : appsPkgNames) {

			for (ResolveInfo resInfo : list) {
				final String packageName = resInfo.activityInfo.packageName;
				// startsWith also accepts longer package names that begin with a listed prefix.
				if (packageName != null && packageName.startsWith(appName)) {

					// Only the target package is set here; onTwitter adds the text and stream
					// extras.
					tweetIntent.setPackage(packageName);
					return tweetIntent;

				}
			}
		}

		return null;
	}
	
	public void onOthers(View v)
	{

		
	
		 facebookView.setBackgroundResource(R.drawable.facebook_normal);
			whatsappView.setBackgroundResource(R.drawable.whatsapp_normal);
			twitterView.setBackgroundResource(R.drawable.twitter_normal);
			startoverView.setBackgroundResource(R.drawable.startover_normal);
			othersView.setBackgroundResource(R.drawable.others_hover);
			
	startShareMediaActivity(CamActivity.fileName);

	}
	
	

	
	@Override
	public String getIconUrl() {
		return "http://cdn.example/pushicons/twin%20camera.png";
	}

	@Override
	public String getApplicationDescription() {

		return "have fun with Spy Camera an Android app on Play...";
	}
	/**
	 * The login response and information update hooks take no action on this screen.
	 */
	@Override
	public void onLoginResponse() {

	}

	@Override
	public void getUpdateFacebookInformation(boolean flag) {

	}
	public void onEmail(View v)
	{

	
		 facebookView.setBackgroundResource(R.drawable.facebook_normal);
			whatsappView.setBackgroundResource(R.drawable.whatsapp_hover);
			twitterView.setBackgroundResource(R.drawable.twitter_normal);
			startoverView.setBackgroundResource(R.drawable.startover_normal);
			othersView.setBackgroundResource(R.drawable.others_normal);
		
		
		  // Despite its name, onEmail sends the image straight to a com.whatsapp activity.
		  Intent waIntent = new Intent(Intent.ACTION_SEND);
		  waIntent.setType("image/*");
		  waIntent.setPackage("com.whatsapp");
		  waIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(file)));
		  boolean supported=false;
		  PackageManager pm = getPackageManager();
		  // setPackage already limits the query to com.whatsapp, so the list is empty when that
		  // app is absent.
		  List<ResolveInfo> activityList = pm.queryIntentActivities(waIntent, 0);

		  for (ResolveInfo app : activityList) {
		      if ((app.activityInfo.packageName).contains("com.whatsapp")) {
		          ActivityInfo activity = app.activityInfo;
		          ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);

		          waIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		          // setFlags replaces any earlier flags, and NEW_TASK opens the target in its own
		          // task.
		          waIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

		          // The explicit component sends the intent to the matched activity, and break
		          // makes sure only one activity is launched.
		          waIntent.setComponent(name);
		          startActivity(waIntent);
		          supported = true;
		          break;
		      }
		  }
		  // A toast appears only if no listed activity matched.
		  if (!supported) 
		  {  
			  Toast.makeText(this, "Whatsapp not installed",Toast.LENGTH_SHORT).show();
		  }

	
	}
	
	/**
	 * Sends the image with a subject and promotional text through a system chooser, so the user
	 * picks the target app on each share.
	 */
	private void startShareMediaActivity(String string) {

		Intent shareIntent = new Intent(
				android.content.Intent.ACTION_SEND);
		shareIntent.setType("image/*");
					shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(file)));
					shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Spy Camera image");
					shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Hey, Hope You are doing Great.This is awesome image for you. I am sure you will love it.Download more from :" +"https://play.google.com/store/apps/details?id="+this.getPackageName());
					startActivity(Intent.createChooser(shareIntent, "Share Image"));
		

		
	
	}
}
