/*
 * Vertical LinearLayout that animates its own scroll position with an overshooting Scroller,
 * stepped in computeScroll on each redraw. Each smoothScrollBy starts from the previous target,
 * not the current position, so moves add up: (0,100) then (0,50) aim at 150. scrollBackToOrigin
 * then moves by −150 to reach 0.
 */
package com.android.lockscreen2345.view;

import android.content.Context;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

public final class ScrollerLayout extends LinearLayout{
	
	private Scroller scroller;
	
	public ScrollerLayout(Context context){
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		
		scroller=new Scroller(getContext(),new OvershootInterpolator(0.75F));
	}

	public final void smoothScrollBy(int dx,int dy){
		scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), dx, dy);
		invalidate();
	}
	
	@Override
	public final void computeScroll() {
		if(scroller.computeScrollOffset()){
			scrollTo(scroller.getCurrX(),scroller.getCurrY());
			postInvalidate();
		}
		super.computeScroll();
	}
	
	public final void scrollBackToOrigin(){
		smoothScrollBy(0-scroller.getFinalX(), 0-scroller.getFinalY());
	}
	
}
