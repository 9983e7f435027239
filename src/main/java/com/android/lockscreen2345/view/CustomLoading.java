/*
 * A frame layout that inflates the loading layout into itself, starts the loading_progress
 * animation on its image at construction, and consumes every touch event without passing it to its
 * children.
 */
package com.android.lockscreen2345.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.wnsp2345.R;

public class CustomLoading extends FrameLayout {

	public CustomLoading(Context context) {
		this(context, null);
	}

	public CustomLoading(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomLoading(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		// Inflating with this view as root makes imageView a child that findViewById can reach.
		LayoutInflater.from(context).inflate(R.layout.custom_loading, this);
		ImageView iv = (ImageView) findViewById(R.id.imageView);
		Animation rotation = AnimationUtils.loadAnimation(context, R.anim.loading_progress);
		iv.startAnimation(rotation);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// super is never called, so children receive no touches while the event counts as handled.
		return true;
	}
}
