/*
 * Measures a plain View with the width spec for both dimensions, so under default measuring its
 * height equals its width, e.g. an exact 300 px width gives 300 px height.
 */
package com.android.lockscreen2345.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class SquareView extends View {
	public SquareView(Context context) {
		super(context);		
	}
	
	public SquareView(Context context,AttributeSet  attrs,int defStyle) {
		super(context,attrs,defStyle);
	}
	
	public SquareView(Context context,AttributeSet  attrs) {
		super(context,attrs);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}
}
