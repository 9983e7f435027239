/*
 * Single-method callback interface that is passed an int index through onIndexChanged.
 */
package com.android.lockscreen2345.view;

public interface IndexCallback{

	void onIndexChanged(int index);
	
}
