/*
 * Single-method callback interface with a no-argument onTriggered notification.
 */
package com.android.lockscreen2345.view;

public interface SimpleCallback {

	void onTriggered();
	
}
