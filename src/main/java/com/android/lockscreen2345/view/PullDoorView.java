/*
 * Lets the user drag a full-screen layout upward like a door, then either opens it off screen or
 * springs it back. While the finger moves, touch handling scrolls the content directly. On
 * release, a Scroller with a bouncing interpolator takes over, and computeScroll applies its
 * positions frame by frame. computeScroll also hides the battery view while anything moves, and
 * shows it again at rest if the door stayed shut and the panel is closed. After an opening run it
 * calls the listener and hides this view.
 */
package com.android.lockscreen2345.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.android.lockscreen2345.utils.DisplayResourceUtils;
import com.android.lockscreen2345.weather.PanelDownView;

/**
 * <p>
 * 上拉开门界面
 */
public class PullDoorView extends RelativeLayout {
	private Scroller scroller; 	// 自定义的滚动对象
	private int deltaY = 0;
	private int downY = 0;
	private int currentY;
	
	private int doorHeight = 0;
	
	private boolean doorOpened = false;
	private SimpleCallback doorOpenListener;
	
	private BatteryView batteryView;
	private PanelDownView panelView;
	
	boolean touching = false;
	boolean batteryShown = false;

	public PullDoorView(Context context) {
		super(context);
		init();
	}

	public PullDoorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public final void setDoorOpenListener(SimpleCallback listener) {
		doorOpenListener = listener;
	}

	/**
	 * <p>
	 * 初始化
	 */
	private void init() {
		// 用BounceInterpolator插值器实现弹跳动画效果
		BounceInterpolator interpolator = new BounceInterpolator();
		scroller = new Scroller(getContext(), interpolator);
		// The open threshold is half this height: on a 1920 px screen, an upward pull longer than
		// 960 px opens the door.
		doorHeight = DisplayResourceUtils.getScreenHeight();
	}
	
	/**
	 * 设置电池view引用
	 * @param batteryView
	 */
	public final void setBatteryView(BatteryView batteryView) {
		this.batteryView = batteryView;
	}
	
	public final void setPanelView(PanelDownView panelView) {
		this.panelView = panelView;
	}

	/**
	 * <p>
	 * 执行滚动
	 * 
	 * @param startY 开始滚动的Y坐标
	 * @param dy Y方向滚动距离
	 * @param duration 执行时间
	 */
	private void animateScroll(int startY, int dy, int duration) {
		scroller.startScroll(0, startY, 0, dy, duration);
		invalidate();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = (int) event.getY();
			touching = true;
			return true;
		
		case MotionEvent.ACTION_MOVE:
			currentY = (int) event.getY();
			deltaY = currentY - downY;
			// Only drags above the touch-down point move the door: down at 800 and now at 600
			// gives deltaY -200 and a scroll of 200 px up.
			if(deltaY < 0)
			{
				scrollTo(0, -deltaY);
				if(batteryView != null)
				{
					batteryView.setVisibility(View.INVISIBLE);
					batteryShown = false;
				}
			}
			break;
			
		case MotionEvent.ACTION_UP:
			touching = false;
			currentY = (int) event.getY();
			deltaY = currentY - downY;
			if(deltaY < 0) {
				// Past half the height, the scroller runs a further doorHeight pixels from the
				// current scroll, carrying the content off the top. Otherwise it scrolls by minus
				// the current offset, back to 0.
				if(Math.abs(deltaY) > doorHeight/2) {
					// 上拉超过规定距离，展开界面
					animateScroll(getScrollY(), doorHeight, 400); 
					doorOpened = true;
				} else {
					// 返回原来初始位置
					animateScroll(getScrollY(), -getScrollY(), 500); 
				}
			} 
			break;
		}
		return super.onTouchEvent(event);
	}
	
	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			if(!touching && batteryView != null) {
				// 动画未结束，touch已经结束，释放手指把门缩回去了
				batteryView.setVisibility(View.INVISIBLE);
				batteryShown = false;
			}
			postInvalidate();
		} else {
			// At rest the battery returns only when no finger is down, the door is closed, a panel
			// is set and CLOSED, and the battery is not already shown.
			if(!touching && batteryView != null && !doorOpened && !batteryShown 
					&& (panelView!= null && panelView.state == PanelDownView.PanelState.CLOSED)) {
				// 动画结束，手指已离开，门没有打开，电池未显示，面板已关闭
				batteryView.setVisibility(View.VISIBLE);
				batteryShown = true;
			}
			if(doorOpened) {
				if(doorOpenListener != null) {
					doorOpenListener.onTriggered();
				}
				this.setVisibility(View.GONE);
			}
		}
	}
}
