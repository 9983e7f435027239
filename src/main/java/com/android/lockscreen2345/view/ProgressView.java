/*
 * Paints a translucent bar behind the button text in proportion to progress. setProgress and
 * setStatus keep progress and status in step with each other and redraw.
 */
package com.android.lockscreen2345.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text button that fills from the left with the download progress (0 to 100) of the image it
 * works on. Status 0 is idle: no fill.
 */
public class ProgressView extends TextView {

	private static final int FILL_COLOR = 0x661E88E5;

	private final Paint fillPaint = new Paint();
	private int progress;
	private int status;

	public ProgressView(Context context) {
		super(context);
		init();
	}

	public ProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		fillPaint.setColor(FILL_COLOR);
		fillPaint.setStyle(Paint.Style.FILL);
	}

	/**
	 * A percentage; a value above 0 means a download is running.
	 */
	public final void setProgress(int progress) {
		this.progress = progress;
		// Any positive progress marks the button busy, and 0 returns it to idle.
		status = progress > 0 ? 1 : 0;
		invalidate();
	}

	/**
	 * Status 0 resets the button to idle and clears the progress.
	 */
	public final void setStatus(int status) {
		this.status = status;
		if (status == 0) {
			progress = 0;
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (status != 0 && progress > 0) {
			// Drawn before super.onDraw so the text lies over the fill. A width of 300 with
			// progress 40 fills 120 px.
			canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), fillPaint);
		}
		super.onDraw(canvas);
	}
}
