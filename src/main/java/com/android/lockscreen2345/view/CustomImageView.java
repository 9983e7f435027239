/*
 * An ImageView with a fixed background colour. setFixedSize can impose an exact measured size that
 * overrides layout, and drawing is skipped unless the view is visible.
 */
package com.android.lockscreen2345.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.android.wnsp2345.R;

public class CustomImageView extends ImageView {

	public CustomImageView(Context context) {
		super(context);
		initBackground();
	}

	public CustomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initBackground();
	}

	public CustomImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initBackground();
	}

	private void initBackground(){
		setBackgroundColor(getResources().getColor(R.color.custom_bg));
	}
	
	private int fixedWidth;
	private int fixedHeight;
	
	/**
	 * Both values are pixels and must be positive to take effect. They apply at the next measure
	 * pass, since no layout is requested here.
	 */
	public final void setFixedSize(int fixedWidth, int fixedHeight){
		this.fixedWidth = fixedWidth;
		this.fixedHeight = fixedHeight;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if(fixedWidth > 0 && fixedHeight > 0){
			setMeasuredDimension(fixedWidth, fixedHeight);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
	
	@Override
	public void draw(Canvas canvas) {
		// If visibility changes while super.draw runs, another draw is posted.
		if(getVisibility() == View.VISIBLE){
			super.draw(canvas);
			if(getVisibility() != View.VISIBLE){
				postInvalidate();	
			}
		}
	}
}
