/*
 * Detects a drag that ends without the pages moving and reports which end of the pager it hit.
 * onPageScrolled records the position and whether any pixel offset appeared.
 * onPageScrollStateChanged arms the check on DRAGGING and decides on IDLE, using getPageCount from
 * the subclass. Pages in the middle never report, and onPageSelected is left to subclasses.
 */
package com.android.lockscreen2345.view;

import android.support.v4.view.ViewPager;

/**
 * Page listener that reports a swipe past either end of the pager. A drag that ends without
 * moving the pages hit a border: 1 at the first page, 3 at the last, 2 when there is only one
 * page (or none).
 */
public abstract class OnBorderListener implements ViewPager.OnPageChangeListener {

	private int position;
	private boolean dragging;
	private boolean moved;

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// The pager reports every drag step, also the clamped ones at an end (offset 0).
		this.position = position;
		if (positionOffsetPixels != 0) {
			moved = true;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (state == ViewPager.SCROLL_STATE_DRAGGING) {
			dragging = true;
			// Reset at the start of each drag, so an earlier scroll can't hide a border hit.
			moved = false;
		} else if (state == ViewPager.SCROLL_STATE_IDLE) {
			if (dragging && !moved) {
				int count = getPageCount();
				if (count <= 1) {
					onBorder(2);
				} else if (position == 0) {
					onBorder(1);
				} else if (position == count - 1) {
					onBorder(3);
				}
			}
			dragging = false;
		}
	}

	public abstract int getPageCount();

	/**
	 * @param direction 1 first page, 2 single page, 3 last page
	 */
	public abstract void onBorder(int direction);
}
