/*
 * Turns a horizontal drag into SlideListener calls. The half of the view touched on press picks
 * the side. The first move toward the other side fires onSlideToCamera or onSlideToHome once. On
 * lift, the drag distance is compared against a third of the width.
 */
package com.android.lockscreen2345.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The touch area over the left and right icons of the left/right lock. Dragging the left icon
 * towards the right, past a third of the width, slides right; dragging the right icon towards
 * the left slides left. A shorter drag resets.
 */
public class OriginalSlideView extends View {

	private SlideListener listener;
	private float downX;
	private boolean fromLeft;
	private boolean moved;

	public OriginalSlideView(Context context) {
		super(context);
	}

	public OriginalSlideView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSlideListener(SlideListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (listener == null) {
			return false;
		}
		// Computed before the switch; on ACTION_DOWN it uses the previous downX and its value is
		// not read.
		float dx = event.getX() - downX;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			fromLeft = downX < getWidth() / 2f;
			moved = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!moved && (fromLeft ? dx > 0 : dx < 0)) {
				moved = true;
				if (fromLeft) {
					listener.onSlideToCamera();
				} else {
					listener.onSlideToHome();
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			// A width of 900 gives 300. A left-side drag from 100 lifted at 450 (dx 350) slides
			// right, while one lifted at 350 resets.
			float distance = getWidth() / 3f;
			if (fromLeft && dx > distance) {
				listener.onSlideRight();
			} else if (!fromLeft && -dx > distance) {
				listener.onSlideLeft();
			} else {
				listener.onSlideReset();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			listener.onSlideReset();
			break;
		}
		return true;
	}

	public interface SlideListener {
		void onSlideLeft();

		void onSlideRight();

		void onSlideToHome();

		void onSlideToCamera();

		void onSlideReset();
	}
}
