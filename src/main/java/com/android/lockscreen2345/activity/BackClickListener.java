/*
 * Closes the wallpaper list screen when the view this listener is attached to is clicked.
 */
package com.android.lockscreen2345.activity;

import android.view.View;

final class BackClickListener  implements View.OnClickListener {

	final WallpaperListActivity activity;
	
	BackClickListener(WallpaperListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.finish();
	}

}
