package com.mirivik.twin.camera.pic.stitch;

import android.app.Activity;

/**
 * The camera screen. It is not part of this code beyond the file name that the share screen reads.
 */
public class CamActivity extends Activity {

	public static String fileName;
}
