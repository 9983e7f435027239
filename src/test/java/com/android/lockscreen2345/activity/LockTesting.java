/*
 * Drives the lock screens the way a finger would, for tests. drag turns x,y pairs into one gesture
 * of a DOWN, MOVEs and an UP, dispatched through the target's root view. press walks a view tree
 * and clicks the button with a given label. drawPattern maps cell numbers onto the centres of a
 * 3x3 grid and then drags through them. mode reads the pattern view's private display mode by
 * reflection and awaitCleared polls it, while patternOf encodes cells in the stored form, so a
 * test can seed a saved pattern and then draw it.
 */
package com.android.lockscreen2345.activity;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.android.lockscreen2345.AppTestSupport;
import com.android.lockscreen2345.utils.PatternEncoder;
import com.android.lockscreen2345.view.LockPatternView;
import com.android.lockscreen2345.view.LockPatternView.DisplayMode;

import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** Finger input on the lock screens, shared by their tests. */
public final class LockTesting {

	/** A finger put down at the first point of target, moved through the others, lifted at the last. */
	public static void drag(View target, float... xy) {
		// Coordinates in xy are local to target; adding its window offset turns them into the
		// window coordinates the root view's dispatch works in.
		int[] at = new int[2];
		target.getLocationInWindow(at);
		long down = SystemClock.uptimeMillis();
		for (int i = 0; i < xy.length; i += 2) {
			// Pairs are read two at a time: the first is DOWN, the last UP, and the rest MOVE.
			// With a single pair the first test wins, so that gesture is one DOWN and no UP.
			int action = i == 0 ? MotionEvent.ACTION_DOWN
					: i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			// Every event shares the same downTime, so the view sees one continuous gesture.
			MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, at[0] + xy[i], at[1] + xy[i + 1], 0);
			target.getRootView().dispatchTouchEvent(event);
			event.recycle();
		}
	}

	/** Presses the keypad button labelled key. */
	public static void press(View root, String key) {
		// Depth-first over every descendant, and every matching button is clicked, not only the
		// first.
		if (root instanceof Button && key.equals(((Button) root).getText().toString())) {
			root.performClick();
		} else if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				press(((ViewGroup) root).getChildAt(i), key);
			}
		}
	}

	/** Draws the cells (row * 3 + column) over the pattern view. */
	public static void drawPattern(LockPatternView view, int... cells) {
		float width = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
		float height = view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();
		float side = Math.min(width, height);
		// Two extra slots repeat the last point, so the UP lands on the last cell after a MOVE has
		// reached it; cells {0,4,8} on a 300 px square with no padding give (50,50), (150,150),
		// (250,250), (250,250).
		float[] xy = new float[cells.length * 2 + 2];
		for (int i = 0; i < cells.length; i++) {
			// The grid is the largest square centred in the padded area; cell % 3 picks the
			// column, cell / 3 the row, and +0.5 aims at the cell's middle.
			xy[2 * i] = view.getPaddingLeft() + (width - side) / 2 + side / 3 * (cells[i] % 3 + 0.5f);
			xy[2 * i + 1] = view.getPaddingTop() + (height - side) / 2 + side / 3 * (cells[i] / 3 + 0.5f);
		}
		xy[xy.length - 2] = xy[xy.length - 4];
		xy[xy.length - 1] = xy[xy.length - 3];
		drag(view, xy);
	}

	public static DisplayMode mode(LockPatternView view) {
		return ReflectionHelpers.getField(view, "displayMode");
	}

	/** Waits for a wrong pattern to be cleared, which a worker thread posts. */
	public static void awaitCleared(LockPatternView view) throws Exception {
		AppTestSupport.waitFor(() -> mode(view) != DisplayMode.Wrong);
	}

	/** The pattern as the lock setup stores it. */
	public static String patternOf(int... cells) {
		// Cell.of takes row then column, so cell 5 becomes row 1, column 2, the same numbering
		// drawPattern uses.
		List<LockPatternView.Cell> pattern = new ArrayList<>();
		for (int cell : cells) {
			pattern.add(LockPatternView.Cell.of(cell / 3, cell % 3));
		}
		return PatternEncoder.encodePattern(pattern);
	}
}
