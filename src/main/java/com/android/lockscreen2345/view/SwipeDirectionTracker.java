/*
 * Tallies the direction of touch moves in four counters: indexes 0 and 1 hold negative and
 * positive x, and indexes 2 and 3 hold negative and positive y. Callers feed in down, move and up
 * events, read getDirection, and call clear before the next gesture.
 */
package com.android.lockscreen2345.view;

import android.view.MotionEvent;

public final class SwipeDirectionTracker {
	private float lastX = -1;
	private float lastY = -1;
	private int[] counts = null;

	private SwipeDirectionTracker() {
		counts = new int[4];
	}

	public static SwipeDirectionTracker create() {
		return new SwipeDirectionTracker();
	}

	public final void onTouchDown(MotionEvent event) {
		lastX = event.getX();
		lastY = event.getY();
	}

	public final void onTouchMove(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		// Deltas are measured from the touch-down point, because moves do not update lastX or
		// lastY.
		float deltaX = x - lastX;
		float deltaY = y - lastY;
		accumulate(deltaX, 1, 0);
		accumulate(deltaY, 3, 2);
	}

	public final void onTouchUp(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		if (counts[0] == counts[1]) {
			if (x > 0) {
				counts[0] = 0;
			} else {
				counts[1] = 0;
			}
		}
		if (counts[2] == counts[3]) {
			if (y > 0) {
				counts[3] = 0;
			} else {
				counts[2] = 0;
			}
		}
	}

	private void accumulate(float delta, int positiveIndex, int negativeIndex) {
		if (delta > 0) {
			bump(positiveIndex, negativeIndex);
		} else if (delta < 0) {
			bump(negativeIndex, positiveIndex);
		}
	}

	private void bump(int index, int otherIndex) {
		counts[index]++;
		// One move against an established direction is tolerated. With counts[other] at 3 and
		// counts[index] at 0, the first opposite move leaves the other count alone and the second
		// resets it to 0.
		if (counts[index] >= 2 || counts[otherIndex] < 2) {
			counts[otherIndex] = 0;
		}
	}

	public final int getDirection() {
		// Returns -1 when more upward (negative y) moves were counted than downward ones, and 1
		// otherwise, including ties.
		return counts[2] > counts[3] ? -1 : 1;
	}

	public final void clear() {
		lastX = -1;
		lastY = -1;
		for (int i = 0; i < 4; i++) {
			counts[i] = 0;
		}
	}
}
