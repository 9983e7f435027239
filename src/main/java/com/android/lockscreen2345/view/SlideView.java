/*
 * A panel that slides in from the left, holding three content items above a row of launcher
 * buttons, with a toggle button on its right edge that remains when the panel is shifted away.
 * toggle and close set the SlideState, then ScrollTask moves the whole view with
 * offsetLeftAndRight over 500 ms while each row plays a staggered animation. The state becomes
 * OPENED or CLOSED only when the scroll ends, just after the open listener is told. The package's
 * click listeners hold this view and read or call state, itemViews, close and closeAndNotify, and
 * item content is rebuilt from a JSON string in AppPrefs on each open.
 */
package com.android.lockscreen2345.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Scroller;
import android.widget.TextView;

import com.android.lockscreen2345.database.AppPrefs;
import com.android.lockscreen2345.database.UsageManager;
import com.android.lockscreen2345.model.ContentInfo;
import com.android.lockscreen2345.model.ContentInfoResponse;
import com.android.lockscreen2345.model.SizeInfo;
import com.android.lockscreen2345.network.ApiResponseParser;
import com.android.lockscreen2345.utils.DisplayResourceUtils;
import com.android.lockscreen2345.utils.ImageCache;
import com.android.lockscreen2345.utils.StatisticUtils;
import com.android.wnsp2345.R;

public class SlideView extends ViewGroup {
    protected static final String TAG = SlideView.class.getSimpleName();

    /**
     * Width of every row: 97/180 of the screen width, so 1080 px gives 582 px. gap is 1 dp and is
     * used between rows and before the toggle button.
     */
    private static final int slideWidth = DisplayResourceUtils.getScreenWidth() * 97 / 180;
    private static final int gap = DisplayResourceUtils.dpToPx(1.0F);

    private ImageView toggleButton;
    /**
     * Four rows: indexes 0 to 2 are content items clicked through NewsClickListener, and index 3
     * holds the launcher buttons.
     */
    ViewGroup[] itemViews;
    private Animation[] closeAnims;
    private Animation[] openAnims;
    private Animation slideInAnim;
	private Animation slideOutAnim;
	
	/**
	 * View behind the panel, set by setContentView. Clicking it closes an open panel, and it plays
	 * slideInAnim and slideOutAnim as the panel opens and closes.
	 */
	View contentView;
    
	/**
	 * Read and written by the package's click listeners. toggle and closeIfOpen act only in the
	 * settled OPENED or CLOSED states.
	 */
	SlideState state = SlideState.CLOSED;
    
    private final ScrollTask scrollHelper = new ScrollTask();
    
    private OnOpenChangeListener openListener;
    private OnCloseListener closeListener;

    public SlideView(Context context) {
        super(context);
        createItems();
        loadItems();
    }
    
	
    /**
     * Must be called before the content view can animate or close the panel on click. toggle and
     * close skip the animation while contentView is null.
     */
    public final void setContentView(View contentView) {
    	this.contentView = contentView;
    	slideInAnim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_fade_in);
		slideOutAnim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_fade_out);
		slideInAnim.setAnimationListener(new SlideInAnimationListener(this));
		slideOutAnim.setAnimationListener(new SlideOutAnimationListener(this));
		this.contentView.setOnClickListener(new CloseOnClickListener(this));
	}

	private void loadItems() {
    	String json = AppPrefs.getString2("slide_content", null);
		ContentInfoResponse response = ApiResponseParser.parseContentPage(json);
		// Slot 0 is never taken from the response. The first two response items fill slots 1 and
		// 2, and any empty slot gets a built-in default below.
		ContentInfo[] infos = new ContentInfo[3];
		
		if (response != null && response.items != null) {
			int len = response.items.size();
			for (int i = 0; i < 2; i++) {
				if (i < len) {
					infos[i + 1] = response.items.get(i);
				}
			}
		}
		
		for (int i = 0; i < 3; i++){
			if(infos[i] == null) {
				final ContentInfo info = new ContentInfo();
				
				if (i == 0) {
					// Slot 0 shows a usage count taken from the width field of UsageManager's
					// SizeInfo, or 1 when there are no stats.
					SizeInfo usageInfo = UsageManager.getTodayStats();
					int count = 1;
					if (usageInfo != null) {
						count = usageInfo.width;
					}
					
					info.description = "今日使用手机 " + count + " 次";
					info.title = "今日发现";
					info.type = "3";
				} else if (i == 1) {
					info.title = "每日一乐";
					info.description = "开心每一天";
					info.type = "1";
					info.url = "http://m.qiushibaike.com";
				} else if (i == 2) {
					info.url = "http://news.baidu.com";
					info.title = "热点新闻";
					info.description = "网罗天下热点新闻";
					info.id = "-1";
					info.type = "2";
				}
				
				infos[i] = info;
			}
		}

		// NewsClickListener stores this when the third item is clicked. The default "-1" equals
		// the default news item's id, so that item starts with its dot hidden.
		String todayNews = AppPrefs.getString2("slide_news_id", "-1");
		
		for (int i = 0; i < 3; i++) {
			itemViews[i].setTag(infos[i]);
			
			ImageView imageView = (ImageView) itemViews[i].findViewById(R.id.image);
			TextView title = (TextView) itemViews[i].findViewById(com.um.share.R.id.title);
			TextView content = (TextView) itemViews[i].findViewById(R.id.dec);
			
			// The dot on the third item shows only while its id differs from the last clicked id.
			if (i == 2) {
				ImageView dot = (ImageView) itemViews[i].findViewById(R.id.dot);
				if (todayNews.equals(infos[i].id)) {
					dot.setVisibility(View.INVISIBLE);
				} else {
					dot.setVisibility(View.VISIBLE);
				}
			}
			
			content.setText(infos[i].description);
			title.setText(infos[i].title);
			try {
				// Types "1", "2" and "3" use bundled drawables; any other type loads imageUrl
				// through ImageCache with a default icon. An OutOfMemoryError here is caught and
				// ignored.
				if ("1".equals(infos[i].type)) {
					imageView.setImageResource(R.drawable.slide_haha);
				} else if ("2".equals(infos[i].type)) {
					imageView.setImageResource(R.drawable.slide_news);
				} else if ("3".equals(infos[i].type)) {
					imageView.setImageResource(R.drawable.slide_today);
				} else {
					ImageCache.displayImage(infos[i].imageUrl, imageView, R.drawable.icon_default);
				}
			} catch (OutOfMemoryError e) {
			}
		}
	}
    
    /**
     * Builds the children once, from the constructor: the toggle button is added first, then the
     * four rows. The click listeners and animations set up here are tied to those fixed indexes.
     */
    private void createItems() {
    	toggleButton = new ImageView(getContext());
		toggleButton.setImageResource(R.drawable.slide_open);
		toggleButton.setPadding(0, 5, 5, 5);
		addView(toggleButton);
		toggleButton.setOnClickListener(new ToggleClickListener(this));
        
        itemViews = new ViewGroup[4];
        LayoutInflater inflater = LayoutInflater.from(getContext());
        itemViews[0] = (ViewGroup) inflater.inflate(R.layout.slide_view_item2, null);
        itemViews[1] = (ViewGroup) inflater.inflate(R.layout.slide_view_item2, null);
		itemViews[2] = (ViewGroup) inflater.inflate(R.layout.slide_view_item2, null);
        itemViews[3] = (ViewGroup) inflater.inflate(R.layout.slide_view_item3, null);
        try {
        	itemViews[0].setBackgroundResource(R.drawable.slide_item1_bg);
        	Drawable newsBackgroundDrawable = getResources().getDrawable(R.drawable.slide_item2_bg);
        	itemViews[1].setBackgroundDrawable(newsBackgroundDrawable);
        	itemViews[2].setBackgroundDrawable(newsBackgroundDrawable);
        	itemViews[3].setBackgroundResource(R.drawable.slide_item3_bg);
		} catch (OutOfMemoryError e) {
		}
  
        final SlideItemClickListener itemListener = new SlideItemClickListener(this);
        for (ViewGroup itemView : itemViews) {
            addView(itemView);
        }
        
        // Each child of the last row's first child gets its position as its id, which
        // SlideItemClickListener switches on; only ids 0 to 2 launch anything.
        final ViewGroup settingsLauncher = (ViewGroup) itemViews[3].getChildAt(0);
        final int N = settingsLauncher.getChildCount();
        int i = 0;
        while (i < N) {
            final View child = settingsLauncher.getChildAt(i);
            child.setId(i);
            child.setOnClickListener(itemListener);
            i++;
        }
        
        openAnims = new Animation[4];
        closeAnims = new Animation[4];
        
        // Open animations stagger from top to bottom: row j lasts 200 + 30j ms after a 30j ms
        // delay, so row 3 lasts 290 ms after 90 ms. Close animations reverse the stagger: row 0
        // lasts 320 ms after 120 ms and row 3 lasts 230 ms after 30 ms, so lower rows leave first.
        for (int j = 0; j < 4; j++) {
        	openAnims[j] = AnimationUtils.loadAnimation(getContext(), R.anim.left_in);
        	openAnims[j].setDuration(j * 30 + 200);
        	openAnims[j].setStartOffset(j * 30);
        	
        	closeAnims[j] = AnimationUtils.loadAnimation(getContext(), R.anim.left_out);
        	closeAnims[j].setDuration((4 - j) * 30 + 200);
        	closeAnims[j].setStartOffset((4 - j) * 30);
        }
        
        NewsClickListener newsClickListener = new NewsClickListener(this);
        for (i = 0; i < 3; i++) {
        	itemViews[i].setOnClickListener(newsClickListener);
        }
    }

    /**
     * Shifts the panel left by the toggle button's x. From a left of 0 this leaves only the button
     * inside the parent, and it is the same distance a closing scroll covers.
     */
    protected final void resetOffset() {
        offsetLeftAndRight(-toggleButton.getLeft());
    }
    
    /**
     * Rows are measured at exactly slideWidth with unbounded height, and the panel's own size is
     * forced regardless of the parent's specs.
     */
    @Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredItemHeight = 0;
        
		final int unspecifiedSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		final int widthSlideSpec = MeasureSpec.makeMeasureSpec(slideWidth, MeasureSpec.EXACTLY);
		
		for (ViewGroup viewGroup : itemViews) {
			viewGroup.measure(widthSlideSpec, unspecifiedSpec);
			measuredItemHeight += viewGroup.getMeasuredHeight();
		}
		
		toggleButton.measure(unspecifiedSpec, unspecifiedSpec);
		
		// With slideWidth 582, gap 3 and a 60 px button, the width is 645. The height adds three
		// gaps, one for each space between the four rows.
		widthMeasureSpec = MeasureSpec.makeMeasureSpec(slideWidth + gap + toggleButton.getMeasuredWidth(), MeasureSpec.EXACTLY);
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(measuredItemHeight + gap * 3, MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
    
	/**
	 * Rows span from 0 to one gap left of the button and stack downward with a gap between each.
	 * The toggle button sits at the right edge.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = 0;
		int top = 0;
		int right = 0;
		int bottom = 0;
		
		int height = itemViews[0].getMeasuredHeight();
		int buttonWidth = toggleButton.getMeasuredWidth();
		int buttonHeight = toggleButton.getMeasuredHeight();
		
		left = r - l - buttonWidth;
		// Centers the button on y = gap + 2 * height, using row 0's height for both rows above it.
		// With height 100, gap 3 and a 41 px button, top is 203 - 20 = 183.
		top = gap + height * 2 - (buttonHeight - 1) / 2;
		right = left + buttonWidth;
		bottom = top + buttonHeight;
		toggleButton.layout(left, top, right, bottom);
		
		right = left - gap;
		left = 0;
		top = 0;
		bottom = height;
		itemViews[0].layout(left, top, right, bottom);
		
		top += height;
		// Rows 1 to 3 each start one gap below the previous row's bottom. top and bottom advance
		// together, so each row gets its own measured height.
		for (int index = 0; index < 3; index++) {
			top += gap;
			bottom += gap;
			bottom += itemViews[index + 1].getMeasuredHeight();
			itemViews[index + 1].layout(left, top, right, bottom);
			top += itemViews[index + 1].getMeasuredHeight();
		}
	}
	
	/**
	 * Clicks during OPENING or CLOSING match neither branch and are ignored. Opening reloads the
	 * items, so their text, usage count and dot reflect the current stored data.
	 */
	public final void toggle () {
        if (this.state == SlideState.OPENED) {
            close();
        } else if (this.state == SlideState.CLOSED) {
            state = SlideState.OPENING;
            scrollHelper.startScroll();
            this.toggleButton.setImageResource(R.drawable.slide_close);
            if (contentView != null) {
            	contentView.startAnimation(slideInAnim);
            }

            loadItems();
            StatisticUtils.logEvent("desktop_slide_open_count");
        }
    }

    /**
     * @return boolean <code>true</code> if the panel was open and is now closing, or <code>false</code> if it was not open
     */
    public final boolean closeIfOpen() {
        if (this.state == SlideState.OPENED) {
            close();
            return true;
        }
        return false;
    }

    /**
     * Starts closing from any state without checking it, so callers test for OPENED where that
     * matters. CLOSING must be set before startScroll, which picks its direction from state.
     */
    final void close() {
		state = SlideState.CLOSING;
		scrollHelper.startScroll();
		toggleButton.setImageResource(R.drawable.slide_open);
		if (contentView != null) {
			contentView.startAnimation(slideOutAnim);
		}
	}

    /**
     * ScrollTask calls this when a scroll finishes, before state changes to OPENED or CLOSED.
     */
    public final void notifyOpenChanged(boolean isOpen) {
	    	if (openListener != null) {
	    		openListener.onOpenChanged(isOpen);
	    	}
	    }

	/**
	 * Unlike closeIfOpen, this closes whatever the state and then tells the close listener, if one
	 * is set. It is used after an item launches an activity.
	 */
	public final void closeAndNotify() {
		close();
		if (closeListener != null) {
			closeListener.onClose();
		}
	}

	protected final void setOpenListener(OnOpenChangeListener onOpenListener) {
		this.openListener = onOpenListener;
	}

	protected final void setCloseListener(OnCloseListener closeListener) {
		this.closeListener = closeListener;
	}
    
    public static interface OnOpenChangeListener {
    	void onOpenChanged(boolean open);
    }

    public static interface OnCloseListener {
    	void onClose();
    }
    
    /**
     * Animates the panel by reposting itself each frame and applying, with offsetLeftAndRight, the
     * change in the Scroller's x since the last frame. The view moves without a relayout.
     */
    private final class ScrollTask implements Runnable {
        private final Scroller scroller;
        private int lastOffset;

        private ScrollTask() {
        	scroller = new Scroller(getContext());
        	lastOffset = 0;
        }
        
        public final void startScroll() {
			final boolean isClosing = state == SlideState.CLOSING;

			// Removes a pending run, so a close started mid-opening does not leave two runnables
			// moving the view. lastOffset restarts at 0 because every scroll begins at x 0.
			removeCallbacks(this);
			lastOffset = 0;
			if (state == SlideState.OPENING) {
				// Opening scrolls by -getLeft(), bringing the panel's left back to 0. Closing
				// scrolls by -toggleButton.getLeft(), the same shift as resetOffset.
				scroller.startScroll(0, 0, -getLeft(), 0, 500);
				post(this);

				for (int i = 0; i < 4; i++) {
					itemViews[i].startAnimation(openAnims[i]);
				}

				return;
			}

			if (isClosing) {
				scroller.startScroll(0, 0, -toggleButton.getLeft(), 0, 500);
				post(this);
				
				for (int i = 0; i < 4; i++) {
					itemViews[i].startAnimation(closeAnims[i]);
				}

				return;
			}
        }

        @Override
        public final void run() {
        	
        	// Once the 500 ms have passed, computeScrollOffset returns false, which ends the loop
        	// and settles the state.
        	if (scroller.computeScrollOffset()) {
 
                int offset = scroller.getCurrX();
                int delta = offset - lastOffset;
                lastOffset = offset;
                
                offsetLeftAndRight(delta);
                // Next frame, not at once: under Robolectric's looper a repost at the same instant
                // runs forever.
                postDelayed(this, 16);
            } else {
            	// Listeners see the new open value while state still reads CLOSING or OPENING.
            	if (state == SlideState.CLOSING) {
            		notifyOpenChanged(false);
            		state = SlideState.CLOSED;
                } else if (state == SlideState.OPENING) {
                	notifyOpenChanged(true);
                	state = SlideState.OPENED;
                }
            }
        }
    }

	/**
	 * OPENING and CLOSING last while ScrollTask runs; toggle acts only in OPENED and CLOSED.
	 */
	enum SlideState {
		OPENED, CLOSED, OPENING, CLOSING
	}
}
