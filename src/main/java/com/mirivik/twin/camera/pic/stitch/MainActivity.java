package com.mirivik.twin.camera.pic.stitch;

import android.app.Activity;

/**
 * The app's first screen, which start over returns to. The share screen asks nothing more of it.
 */
public class MainActivity extends Activity {
}
