/*
 * Parcelable creator that rebuilds LockPatternView.SavedState through its Parcel constructor and
 * allocates typed arrays of it.
 */
package com.android.lockscreen2345.view;

import android.os.Parcel;
import android.os.Parcelable;

final class LockPatternSavedStateCreator implements Parcelable.Creator<LockPatternView.SavedState> {
	
	@Override
	public final LockPatternView.SavedState createFromParcel(Parcel source) {
		return new LockPatternView.SavedState(source);
	}

	@Override
	public final LockPatternView.SavedState[] newArray(int size) {
		return new LockPatternView.SavedState[size];
	}

}
