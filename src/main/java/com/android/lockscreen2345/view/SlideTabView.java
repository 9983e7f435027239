/*
 * Builds a horizontally scrolling strip of text tabs, one per ViewPager page title, and keeps it
 * in step with the pager. setViewPager needs a pager that already has an adapter; it installs the
 * internal PageListener and builds the tabs. PageListener scrolls the strip to follow swipes and
 * snaps it to the current tab when the pager comes to rest. It also restyles the tabs on selection
 * and passes every callback to the listener given to setOnPageChangeListener. The selected index
 * is kept in the saved instance state.
 */
package com.android.lockscreen2345.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.lockscreen2345.utils.DisplayResourceUtils;
import com.android.wnsp2345.R;

import java.util.Locale;

public class SlideTabView extends HorizontalScrollView {
	/**
	 * Raw pixels kept to the left of the target tab when scrolling; the first tab at offset 0 gets
	 * no inset.
	 */
	private final int scrollInset = 52;
	private final int tabPaddingH = DisplayResourceUtils.dpToPx(20.0F);
	private final int tabPaddingV = DisplayResourceUtils.dpToPx(1.0F);
	private final int selectedTextSize = DisplayResourceUtils.dpToPx(16.0F);
	private final int normalTextSize = DisplayResourceUtils.dpToPx(13.0F);
	private final int normalTextColor = 0xFF999999;
	private final int selectedTextColor = 0xFFF3F3F3;
	
	/**
	 * The scrollX last requested, so an identical position skips scrollTo.
	 */
	int scrollTarget = 0;
	
	private final PageListener pageListener = new PageListener();
	public ViewPager.OnPageChangeListener pageChangeListener;
	
	final LinearLayout tabContainer;
	ViewPager viewPager;
	int tabCount;
	
	int selectedIndex = 0;
	private float pageOffset = 0F;
	
	private Locale locale;
	
	public SlideTabView(Context context) {
		this(context, null);
	}
	
	public SlideTabView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public SlideTabView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setFillViewport(true);
		setWillNotDraw(false);
		
		tabContainer = new LinearLayout(context);
		tabContainer.setOrientation(LinearLayout.HORIZONTAL);
		tabContainer.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		addView(tabContainer);
		
		if (locale == null)
			locale = getResources().getConfiguration().locale;
	}
	
	public final void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;

        if (viewPager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        // Replaces any listener already on the pager; outside code receives page events through
        // setOnPageChangeListener.
        viewPager.setOnPageChangeListener(pageListener);

        buildTabs();
	}
	
	public final void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		pageChangeListener = listener;
	}
	
	private void buildTabs() {
		tabContainer.removeAllViews();

        // The adapter must return a non-null title for every page, as toString is called on each.
        tabCount = viewPager.getAdapter().getCount();

        for (int i = 0; i < tabCount; i++) {
            String title = viewPager.getAdapter().getPageTitle(i).toString();

            TextView textView = new TextView(getContext());
			textView.setText(title);
			textView.setGravity(Gravity.CENTER);
			textView.setSingleLine();
			textView.setFocusable(true);
			textView.setOnClickListener(new PageClickListener(this, i));
			textView.setPadding(tabPaddingH, tabPaddingV, tabPaddingH, tabPaddingV);
			
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.CENTER_VERTICAL;
			// Tab i is child i of the container, the index the scroll and style code rely on.
			tabContainer.addView(textView, i, lp);
        }
		
		updateTabStyles();
                
        this.getViewTreeObserver().addOnGlobalLayoutListener(new InitialTabLayoutListener(this));
	}
	
	private void updateTabStyles() {
		for (int i = 0; i < tabCount; i++) {
			View view = tabContainer.getChildAt(i);
			
			if (view instanceof TextView) {
				TextView tv = (TextView) view;
				
				// The pager's current item gets the bold, larger, light style and every other tab
				// the smaller grey one. Sizes are pixel values converted from dp.
				if (viewPager.getCurrentItem() == i) {
					tv.setTypeface(Typeface.DEFAULT_BOLD);
					tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize);
					tv.setTextColor(selectedTextColor);
					tv.setBackgroundResource(R.drawable.slide_tab_title_bg_selected);
				} else {
					tv.setTypeface(Typeface.DEFAULT);
					tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
					tv.setTextColor(normalTextColor);
					tv.setBackgroundResource(R.color.contact_back_color);
				}
				// Titles are upper-cased with the locale captured at construction.
				tv.setText(tv.getText().toString().toUpperCase(locale));
			}
		}
	}
	
	/** Scrolls the strip to the tab at position, moved on by offset pixels. */
	final void scrollToTab(int position, int offset) {
		if (tabCount == 0) {
			return;
		}
		// For example, tab 2 with left 300 and offset 0 scrolls to 248; tab 0 with offset 0
		// scrolls to its left edge without the inset.
		int newScrollX = tabContainer.getChildAt(position).getLeft() + offset;
		if (position > 0 || offset > 0)
			newScrollX -= scrollInset;
		if (newScrollX != scrollTarget) {
			scrollTarget = newScrollX;
			scrollTo(newScrollX, 0);
		}
	}

	@Override
	public Parcelable onSaveInstanceState() {
		SavedState state = new SavedState(super.onSaveInstanceState());
		state.currentPosition = selectedIndex;
		return state;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		// Expects the SavedState written by onSaveInstanceState.
		SavedState savedState = (SavedState) state;
		super.onRestoreInstanceState(savedState.getSuperState());
		selectedIndex = savedState.currentPosition;
		requestLayout();
	}

	/** The selected tab, kept across a configuration change. */
	static class SavedState extends BaseSavedState {
		int currentPosition;

		SavedState(Parcelable superState) {
			super(superState);
		}

		SavedState(Parcel in) {
			super(in);
			currentPosition = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// The index is written after the superclass's data and read back in the same order by
			// the Parcel constructor.
			super.writeToParcel(dest, flags);
			dest.writeInt(currentPosition);
		}

		public static final Parcelable.Creator<SavedState> CREATOR = new PagerSavedStateCreator();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isInEditMode() || tabCount == 0) {
            return;
        }
		
		final View currentTab = tabContainer.getChildAt(selectedIndex);
		
		int lineLeft = currentTab.getLeft();
		int lineRight = currentTab.getRight();
		
		if (pageOffset > 0F && selectedIndex < tabCount - 1) {
            View nextTab = tabContainer.getChildAt(selectedIndex + 1);
            final int nextTabLeft = nextTab.getLeft();
            final int nextTabRight = nextTab.getRight();
        }
	}
	
	private final class PageListener implements ViewPager.OnPageChangeListener {
		
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
		{
			// selectedIndex follows the page at the left of the swipe, and pageOffset follows the
			// fraction scrolled toward the next one.
			selectedIndex = position;
			pageOffset = positionOffset;
			if (tabCount != 0) {
				// The strip moves by the same fraction of the tab's width: position 1 with left
				// 150, width 200 and offset 0.5 gives 150 + 100 - 52 = 198.
				final int tabOffset = (int)(tabContainer.getChildAt(position).getWidth() * positionOffset);
				int newScrollX = tabContainer.getChildAt(position).getLeft() + tabOffset;
				if (position > 0 || tabOffset > 0)
					newScrollX -= scrollInset;
				if (newScrollX != scrollTarget) {
					scrollTarget = newScrollX;
					scrollTo(newScrollX, 0);
				}
			}
			invalidate();
			if (pageChangeListener != null) {
				pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}
		
		@Override
		public void onPageScrollStateChanged(int state) {
			// At rest the strip snaps to the current tab.
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				// At rest the strip snaps to the current tab's left edge minus the inset, except
				// for tab 0.
				final int current = viewPager.getCurrentItem();
				int newScrollX = 0;
				if (tabCount != 0) {
					newScrollX += tabContainer.getChildAt(current).getLeft();
					if (current > 0)
						newScrollX -= scrollInset;
					if (newScrollX != scrollTarget) {
						scrollTarget = newScrollX;
						scrollTo(newScrollX, 0);
					}
				}
			}
			
			if (pageChangeListener != null) {
				pageChangeListener.onPageScrollStateChanged(state);
			}
		}

		@Override
		public void onPageSelected(int position) {
			if (pageChangeListener != null) {
				pageChangeListener.onPageSelected(position);
			}
			// Styles are rebuilt after the outside listener has run.
			updateTabStyles();
		}
	}
}
