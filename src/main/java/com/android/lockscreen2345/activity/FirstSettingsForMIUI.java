/*
 * Setup screen with two step buttons and a done button. The step listeners open each step, and
 * onResume relabels the buttons from two stored flags. Done opens HomeActivity on page 3, the lock
 * tab, and finishes this screen.
 */
package com.android.lockscreen2345.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.lockscreen2345.database.AppPrefs;
import com.android.wnsp2345.R;

/**
 * First-run steps that MIUI needs: developer settings and the app's permissions, then the lock
 * settings page.
 */
public class FirstSettingsForMIUI extends BaseActivity {

	private TextView devButton;
	private TextView permissionButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.first_settings_miui);
		devButton = (TextView) findViewById(R.id.miui_dev);
		devButton.setOnClickListener(new MiuiDevClickListener(this));
		permissionButton = (TextView) findViewById(R.id.miui_permission);
		permissionButton.setOnClickListener(new MiuiPermissionClickListener(this));
		findViewById(R.id.miui_done).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FirstSettingsForMIUI.this, HomeActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// Index 3 selects the fourth home page, the lock list; HomeActivity's showPage
				// reads this extra.
				intent.putExtra("index", 3);
				startActivity(intent);
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each step shows whether it has been opened.
		devButton.setText(AppPrefs.getBoolean2("miui_set_dev", false) ? R.string.miui_dev_done : R.string.miui_dev);
		permissionButton.setText(AppPrefs.getBoolean2("miui_set_per", false) ? R.string.miui_permission_done : R.string.miui_permission);
	}
}
