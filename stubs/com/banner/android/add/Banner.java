package com.banner.android.add;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Stand-in for the banner ad service: an empty view that places itself in the given layout with the
 * given layout params. No ad server is reached.
 */
public class Banner extends View {

	public Banner(Context context, RelativeLayout parent, RelativeLayout.LayoutParams params) {
		super(context);
		parent.addView(this, params);
	}
}
