package com.android.lockscreen2345.view;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for the tab strip's saved state. newArray returns an array of nulls of the
 * requested size.
 */
final class PagerSavedStateCreator implements Parcelable.Creator<PagerSlidingTabStrip.SavedState> {

	@Override
	public final PagerSlidingTabStrip.SavedState createFromParcel(Parcel source) {
		return new PagerSlidingTabStrip.SavedState(source, (byte) 0);
	}

	@Override
	public final PagerSlidingTabStrip.SavedState[] newArray(int size) {
		return new PagerSlidingTabStrip.SavedState[size];
	}

}
