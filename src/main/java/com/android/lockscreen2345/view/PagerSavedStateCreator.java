/*
 * Parcelable creator that rebuilds SlideTabView.SavedState through its Parcel constructor and
 * allocates typed arrays of it.
 */
package com.android.lockscreen2345.view;

import android.os.Parcel;
import android.os.Parcelable;

final class PagerSavedStateCreator implements Parcelable.Creator<SlideTabView.SavedState> {

	@Override
	public final SlideTabView.SavedState createFromParcel(Parcel source) {
		return new SlideTabView.SavedState(source);
	}

	@Override
	public final SlideTabView.SavedState[] newArray(int size) {
		return new SlideTabView.SavedState[size];
	}

}
