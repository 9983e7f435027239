/*
 * Draws each SpinItem on a circle of the given radius around the view's centre, at its own angle
 * plus a shared offset. resume posts spinTask, which advances offset and reposts itself until
 * pause clears spinning. On a touch lift, itemAt matches the point against the current positions.
 * release also recycles the bitmaps, after which drawing skips those items.
 */
package com.android.lockscreen2345.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A ring of icons that turns slowly around its centre while resumed. Dragging from the centre
 * onto an icon, or tapping it, selects that icon.
 */
public class RoundSpinView extends View {

	/** Degrees the ring turns per frame while spinning. */
	private static final int STEP = 1;
	/**
	 * With STEP 1 and 40 ms per frame, the ring turns 25 degrees a second and completes a full
	 * turn in 14.4 seconds.
	 */
	private static final long FRAME_DELAY = 40L;

	private final SpinItem[] items;
	private final float radius;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int offset = 0;
	private boolean spinning = false;

	private final Runnable spinTask = new Runnable() {
		@Override
		public void run() {
			if (spinning) {
				// Kept within 0 to 359 degrees.
				offset = (offset + STEP) % 360;
				invalidate();
				postDelayed(this, FRAME_DELAY);
			}
		}
	};

	public RoundSpinView(Context context, SpinItem[] items, float radius) {
		super(context);
		this.items = items;
		this.radius = radius;
	}

	private int iconSize() {
		int size = 0;
		for (SpinItem item : items) {
			if (item.bitmap != null) {
				size = Math.max(size, Math.max(item.bitmap.getWidth(), item.bitmap.getHeight()));
			}
		}
		return size;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The measure specs are ignored. The size is twice the radius plus the largest icon, so an
		// icon centred on the ring still fits; radius 100 with 48 px icons gives 248.
		int size = (int) (radius * 2) + iconSize();
		setMeasuredDimension(size, size);
	}

	private float itemX(SpinItem item) {
		// Angle 0 lies right of the centre. Because screen y grows downward, growing angles run
		// clockwise.
		return getWidth() / 2f + (float) (radius * Math.cos(Math.toRadians(item.angle + offset)));
	}

	private float itemY(SpinItem item) {
		return getHeight() / 2f + (float) (radius * Math.sin(Math.toRadians(item.angle + offset)));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (SpinItem item : items) {
			if (item.bitmap != null) {
				canvas.drawBitmap(item.bitmap, itemX(item) - item.bitmap.getWidth() / 2f,
						itemY(item) - item.bitmap.getHeight() / 2f, paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			SpinItem item = itemAt(event.getX(), event.getY());
			if (item != null && item.listener != null) {
				item.listener.onSelect(item);
			}
		}
		return true;
	}

	/** The icon under the point, within half an icon of its centre. */
	private SpinItem itemAt(float x, float y) {
		// The reach is at least 1 px, so when no bitmap remains, items can still be hit at their
		// exact centre. Where icons overlap, the first item in array order wins.
		float reach = Math.max(iconSize() / 2f, 1f);
		for (SpinItem item : items) {
			float dx = x - itemX(item);
			float dy = y - itemY(item);
			if (dx * dx + dy * dy <= reach * reach) {
				return item;
			}
		}
		return null;
	}

	public void resume() {
		// The guard keeps a second resume from posting another task, which would double the speed.
		if (!spinning) {
			spinning = true;
			post(spinTask);
		}
	}

	public void pause() {
		spinning = false;
		removeCallbacks(spinTask);
	}

	public void release() {
		pause();
		for (SpinItem item : items) {
			if (item.bitmap != null) {
				// Recycled bitmaps are set to null so that onDraw and iconSize skip them
				// afterwards.
				item.bitmap.recycle();
				item.bitmap = null;
			}
		}
	}

	/** One icon of the ring: its angle in degrees, its picture and the value it stands for. */
	public static class SpinItem {
		public int angle;
		public Bitmap bitmap;
		private Object value;
		OnSelectListener listener;

		public void setValue(Object value) {
			this.value = value;
		}

		public Object getData() {
			return value;
		}

		public void setListener(OnSelectListener listener) {
			this.listener = listener;
		}

		public interface OnSelectListener {
			void onSelect(SpinItem item);
		}
	}
}
