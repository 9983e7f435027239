/*
 * Shows a battery icon, a percentage text and a charging mark inflated from a layout, and hosts a
 * BatteryReceiver built with this view for battery-changed broadcasts. setBatteryStatus turns a
 * level and scale into a percentage, maps it to one of seven icon buckets, and toggles charging
 * mode. While charging, an animated drawable replaces the level icon. The bucket is kept in level
 * and shown again when charging stops.
 */
package com.android.lockscreen2345.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.wnsp2345.R;

public class BatteryView extends FrameLayout {
	private ImageView icon;
	private TextView levelText;
	private ImageView chargeMark;
	
	/**
	 * register and unregister attach and detach this receiver on the view's context.
	 */
	private BroadcastReceiver receiver = new BatteryReceiver(this);
	private final int[] levelIcons = { R.drawable.battery_10, R.drawable.battery_20, R.drawable.battery_40, R.drawable.battery_50, R.drawable.battery_70, R.drawable.battery_90, R.drawable.battery_100 };
	/**
	 * Starts at bucket 0, so a first reading in the 1 to 14 percent range does not change the icon
	 * set by the layout.
	 */
	private int level = 0;
	private boolean charging = false;
	
	public BatteryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflated without a root and then added wrapped and horizontally centred.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.battery_layout, null);
		icon = (ImageView) view.findViewById(R.id.icon);
		levelText = (TextView) view.findViewById(R.id.lever);
		chargeMark = (ImageView) view.findViewById(R.id.mark);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER_HORIZONTAL;
		addView(view, lp);
	}
	
	public final void register(){
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
		// Failures are swallowed, so calling either method twice, or unregister without register,
		// has no visible effect.
		try {
			getContext().registerReceiver(receiver, intentFilter);
		} catch (Exception e) {
		}
	}
	
	public final void unregister(){
		try {
			getContext().unregisterReceiver(receiver);
		} catch (Exception e) {
		}
	}

	public final void setBatteryStatus(int status, int curLevel,int scale){
		// For example, curLevel 45 with scale 100 gives 45.
		int percent = (int) (100.0 * curLevel / scale);
        // FULL forces 100 percent but leaves the charging flag as it was; status values not listed
        // change neither.
        switch (status){
            case BatteryManager.BATTERY_STATUS_CHARGING:
            	setCharging(true);
                break;
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
            	setCharging(false);
            	break;
            case BatteryManager.BATTERY_STATUS_FULL:
            	percent = 100;
            	break;
        }
        
		levelText.setText(percent + "%");
		int iconIndex;
		// Buckets map to levelIcons: above 90 gives 6, 80 to 90 gives 5, 65 to 79 gives 4, 45 to
		// 64 gives 3, 30 to 44 gives 2, 15 to 29 gives 1, and 1 to 14 gives 0. For example, 45
		// percent selects index 3.
		if(percent > 90){
			iconIndex = 6;
		}else if(percent > 79 && percent <= 90){
			iconIndex = 5;
		}else if(percent > 64 && percent <= 79){
			iconIndex = 4;
		}else if(percent > 44 && percent <= 64){
			iconIndex = 3;
		}else if(percent > 29 && percent <= 44){
			iconIndex = 2;
		}else if(percent > 14 && percent <= 29){
			iconIndex = 1;
		}else if(percent > 0 && percent <= 14){
			iconIndex = 0;
		}else {
			// A percentage of zero reaches this branch and yields index 0.
			iconIndex = percent;
		}
		
		// The icon is reloaded only when the bucket changes.
		if(level != iconIndex){
			level = iconIndex;
			updateIcon();
		}
	}
	
	/**
	 * The flag is set before updateIcon runs, because updateIcon does nothing while charging is
	 * true.
	 */
	private void setCharging(boolean c){
		if(c != charging){
			charging = c;
			if(charging){
				chargeMark.setVisibility(View.VISIBLE);
				chargeMark.setImageResource(R.drawable.battery_charging);
				icon.setImageResource(R.drawable.battery_charge_state);
				// The cast relies on battery_charge_state being an animation-list drawable.
				AnimationDrawable ad = (AnimationDrawable) icon.getDrawable(); 
				ad.start();
			}else {
				updateIcon();
				chargeMark.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	/**
	 * While charging, level changes are only stored; the matching icon appears after charging
	 * ends. Any running animation is stopped before the static icon replaces it.
	 */
	private void updateIcon(){
		if(!charging){
			Drawable draw = icon.getDrawable();
			if(draw != null && draw instanceof AnimationDrawable){
				AnimationDrawable ad = (AnimationDrawable) icon.getDrawable();
				ad.stop();
			}
			icon.setImageResource(levelIcons[level]);
		}
	}
}
