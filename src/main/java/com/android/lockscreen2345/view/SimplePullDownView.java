/*
 * Hosts a pull-down header above a ListView and manages a load-more or no-more footer row inside
 * the list. Every touch passes through dispatchTouchEvent, which feeds a GestureDetector. Its
 * onScroll turns vertical drags at the list's top into moveBy calls that shift header and list
 * together, and offsetY, the header's top, drives onLayout. On release, ScrollTask replays a
 * Scroller's progress through moveBy until the header reaches targetOffset. An integer state
 * shared by these paths decides clamping and resets. The host calls onRefreshComplete or
 * onLoadMoreComplete once its data is updated; this closes the header and rebuilds the footer.
 */
package com.android.lockscreen2345.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;

import com.android.lockscreen2345.service.SLAppication;
import com.android.wnsp2345.R;

/**
 * 下拉刷新布局：头部下拉刷新，脚部加载更多
 */
public class SimplePullDownView extends FrameLayout implements GestureDetector.OnGestureListener {
    private final GestureDetector gestureDetector;
    private final String TAG = SimplePullDownView.class.getSimpleName();
    /** header高度 */
    private int headerHeight = 0;
    /** header view的Y坐标 */
    private int offsetY;
    /**
     * Mode read across the class: 1 and 4 count as the top state, which caps downward pulls at 0.
     * 2 is set by onRefreshComplete and becomes 0 when a scroll ends. 3 triggers a reset when a
     * spring-back reaches 0. 5 is set by loadMore.
     */
    private int state = 1;
    private ListView listView;

    private View headerView;
    private View headerProgress;
    LinearLayout footerContainer, headerContainer;
    private ScrollTask scrollTask;
    /**
     * Header top at which a ScrollTask run stops: 0 when springing back to fully shown,
     * -headerHeight when closing.
     */
    private int targetOffset;
    boolean loadingMore = false;
    boolean loadMoreEnabled = true;
    
    private LinearLayout loadMoreView;
    private View loadMoreProgress;
    
    private View emptyView;
    /**
     * Set when a MOVE was passed to the children, so the following UP is passed to them as well.
     */
    private boolean intercepted;
    private float lastY, lastX;

    private boolean ignoreUp = false;
    /**
     * True once the synthetic CANCEL has been sent; until the next DOWN, dispatchTouchEvent then
     * drops every event.
     */
    private boolean pressHandled;
    private PullListener pullListener;
    /**
     * Read by CancelPressTask, which builds its CANCEL event from this press's time and position.
     */
    private MotionEvent downEvent;
    /**
     * Posted after long-press timeout plus 100 ms on DOWN and removed on the first MOVE or on UP.
     * It acts only if the list has a long-click listener.
     */
    private final class LongPressTask implements Runnable {
        @Override
        public final void run() {
            if (listView.getOnItemLongClickListener() != null) {
                postDelayed(cancelPressTask, 100);
            }
        }
    }
    /** 延迟执行，禁用LongPress */
    private final class CancelPressTask implements Runnable {
        @Override
        public final void run() {
            pressHandled = true;
            MotionEvent event = MotionEvent.obtain(downEvent.getDownTime(), downEvent.getEventTime()
                    + ViewConfiguration.getLongPressTimeout(), MotionEvent.ACTION_CANCEL,
                    downEvent.getX(), downEvent.getY(), downEvent.getMetaState());
            SimplePullDownView.super.dispatchTouchEvent(event);
            event.recycle();
        }
    }
    /** 延迟执行，禁用LongPress */
    private final LongPressTask longPressTask = new LongPressTask();
    private final CancelPressTask cancelPressTask = new CancelPressTask();
     private boolean moved = false;
     /** 是否显示"没有更多"脚部 */
     private boolean hasMore = true;
     /** "没有更多数据"，2秒后自动去掉 */
     private Runnable footerHideTask = new RemoveNoMoreViewRunnable(this);
     private Animation headerAnim, loadMoreAnim;
	AbsListView.OnScrollListener scrollListener;
	View noMoreView;
	
    public final void setPullListener(PullListener l)
    {
    	pullListener = l;
    }
    
    /**
     * 下拉刷新、加载更多的回调
     */
    public static interface PullListener {
        /** 进行下拉、加载更多操作 */
    	public void onPullStart();
        
        /** 取消下拉、加载更多操作 */
        public void onPullReset();
    }
    
    public SimplePullDownView(Context context) {
        super(context);
        gestureDetector = new GestureDetector(context, this);
        scrollTask = new ScrollTask();
        // configure must run before initHeader, because the header's layout height comes from the
        // headerHeight read there.
        configure();
        initHeader();
    }

    public SimplePullDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(this);
        scrollTask = new ScrollTask();
        configure();
        initHeader();
    }

    private void initHeader() {
    	// Added from the constructor, before any inflated children, so the header is child 0 and
    	// the XML list becomes child 1.
    	headerView = LayoutInflater.from(getContext()).inflate(R.layout.pull_refresh,
                null);
    	headerProgress = headerView.findViewById(R.id.progress);
        headerAnim = AnimationUtils.loadAnimation(
        		SLAppication.getContext(), R.anim.loading_progress);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, headerHeight);
        addView(headerView, params);
        headerProgress.startAnimation(headerAnim);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        Log.i(TAG, "onFinishInflate()");
        // Expects the inflated ListView at index 1, right after the header.
        listView = (ListView) getChildAt(1);
        //footerContainer:脚部内容父容器，动态添加"加载更多"、"没有更多"等view
        footerContainer = (LinearLayout) LayoutInflater.from(getContext())
				.inflate(R.layout.pull_container, null);
        /**  headerContainer：无数据时放置空内容view，替换所有列表内容*/
        headerContainer = (LinearLayout) LayoutInflater.from(getContext())
				.inflate(R.layout.pull_container, null);
        // Non-selectable header; onRefreshComplete puts the empty-content view here.
        listView.addHeaderView(headerContainer, null, false);
        listView.addFooterView(footerContainer);
        footerContainer.setEnabled(false);
        //设置脚部分割线
        listView.setFooterDividersEnabled(false);
        listView.setHeaderDividersEnabled(false);

        listView.setOnScrollListener(new PullDownScrollListener(this));
        
        state = 1;

        int scrollHeight = 0;
        // If the header starts above the top edge, both children move down by that amount and
        // offsetY records the header's new top.
        if (headerView.getTop() < 0)
            scrollHeight = headerView.getTop();
        headerView.offsetTopAndBottom(-scrollHeight);
        listView.offsetTopAndBottom(-scrollHeight);
        offsetY = headerView.getTop();

        postInvalidate();
    }

    
    @Override
    protected void onDetachedFromWindow() {
    	removeCallbacks(footerHideTask);
    	super.onDetachedFromWindow();
    }
    
    private void configure() {
        headerHeight = getResources().getDimensionPixelSize(
                R.dimen.updatebar_height);
        setDrawingCacheEnabled(false);
        setBackgroundColor(getResources().getColor(R.color.app_bg));

        setClipChildren(false);

        // The detector's own long press is off; long presses on the list go through LongPressTask
        // and CancelPressTask.
        gestureDetector.setIsLongpressEnabled(false);
        // The header starts hidden, its top one header height above this view.
        offsetY = -headerHeight;
    }

    /**
     * 内容view要滚动的距离
     * 
     * @param distance 滚动距离
     * @param scrolling
     *            是否为滚动操作（true:滚动以模拟回弹效果, false:手动滑动）。
     *            当offsetY=0时，刚好全部展开，当offsetY=-headerHeight时，刚好全部隐藏
     */
    private boolean moveBy(float distance, boolean scrolling) {
        // A positive distance moves the header up and a negative one moves it down, as each child
        // is offset by -distance. An upward move with the header already hidden does nothing and
        // returns false.
        if (distance > 0 && headerView.getTop() == -headerHeight) {
            offsetY = -headerHeight;
            return false;
        } else if (scrolling) {

            // Clamps an animated run to stop exactly at targetOffset: a header at -80 closing
            // toward -100 with a step of 30 moves only 20.
            if (headerView.getTop() - distance < targetOffset) {
                distance = headerView.getTop() - targetOffset;
            }
            headerView.offsetTopAndBottom((int) -distance);
            listView.offsetTopAndBottom((int) -distance);
            offsetY = headerView.getTop();
            // A spring-back that lands at 0 in state 3 ends the cycle. State returns to 1, the
            // listener is told, both containers are emptied and the header spinner restarts.
            if (targetOffset == 0 && headerView.getTop() == 0 && state == 3) {
                state = 1;
                if(pullListener != null)
                	pullListener.onPullReset();
                headerContainer.removeAllViews();
                footerContainer.removeAllViews();
                headerProgress.startAnimation(headerAnim);
            }

            invalidate();
            requestLayout();
            return true;
        } else if (!isTopState() || (isTopState() && distance > 0)) {
            // Outside the top state the move is free; in the top state, upward moves are free too.
            headerView.offsetTopAndBottom((int) -distance);
            listView.offsetTopAndBottom((int) -distance);
            offsetY = headerView.getTop();
        } else if (isTopState() && distance < 0
                && headerView.getTop() <= 0) {
            // In the top state a downward pull stops with the header fully shown: a header at -10
            // pulled by -30 moves only 10, to top 0.
            if (headerView.getTop() - distance > 0) {
                distance = headerView.getTop();
            }
            headerView.offsetTopAndBottom((int) -distance);
            listView.offsetTopAndBottom((int) -distance);
            offsetY = headerView.getTop();
        }

        // An upward move past the hidden position snaps back to it and returns false: with
        // headerHeight 100, a top of -110 shifts by 10 to -100.
        if (distance > 0 && headerView.getTop() <= -headerHeight) {
            offsetY = -headerHeight;
            float cy = -headerHeight - headerView.getTop();
            headerView.offsetTopAndBottom((int) cy);
            listView.offsetTopAndBottom((int) cy);
            offsetY = headerView.getTop();
            invalidate();
            return false;
        }

        invalidate();
        return true;
    }

    private boolean release() {
        if (ignoreUp) {
            ignoreUp = false;
            return true;
        }
        // A header below the top edge springs back to 0, in state 4 if it was in the top state and
        // 3 otherwise. Any other position closes the header.
        if (headerView.getTop() > 0) {
                if (state == 4 || state == 1) {
                    state = 4;
                } else {
                    state = 3;
                }
                targetOffset = 0;
                scrollTask.startScrollBack(headerView.getTop());
            } else {
                startCloseAnim();
            }

            invalidate();
        return false;
    }
    
    private void startCloseAnim() {
        // Asks for a full headerHeight of upward travel, and the clamp in moveBy stops it at
        // -headerHeight. A header at -40 with height 100 moves only 60.
        targetOffset = -headerHeight;
        scrollTask.startScrollBack(headerHeight);
    }
    
    private boolean isTopState() {
        return state == 1 || state == 4;
    }

    /**
     * 刷新动作已完成，更新列表完成
     * @param canLoadMore 是否显示加载更多
     */
    public final void onRefreshComplete(boolean canLoadMore)
    {
    	// updateFooter shows the load-more row only while this is true.
    	loadingMore = canLoadMore;
    	state = 2;
    	// With no adapter rows, the empty-content view fills the header container at this view's
    	// current size. Once rows exist, it is removed again.
    	if(isContentEmpty())
    	{
    		if(headerContainer.getChildCount() <= 0)
    		{
    			if(emptyView == null)
    			{
    				emptyView = LayoutInflater.from(getContext())
	        				.inflate(R.layout.pull_empty_content, null);
    			}
    			headerContainer.addView(emptyView);
    			ViewGroup.LayoutParams params = emptyView.getLayoutParams();
    			params.height = getHeight();
    			params.width = getWidth();
    		}
    	}
    	else if(headerContainer.getChildCount() > 0)
    		headerContainer.removeAllViews();
    	
    	startCloseAnim();
    	updateFooter();
    	clearAnimations();
    }
    
    /**
     * 加载更多动作已完成，更新列表完成，
     * @param canLoadMore 是否显示加载更多
     */
    public final void onLoadMoreComplete(boolean canLoadMore){
    	state = 0;
    	loadingMore = canLoadMore;
	    updateFooter();
	    clearAnimations();
    }
    
    /**
     * A load-more starts: no further one fires until onLoadMoreComplete/onRefreshComplete set
     * loadingMore again.
     */
    final void startLoading() {
    	loadingMore = false;
    }

    public final void loadMore() {
    	// Loading from state 1 first closes the header. The spinner starts only once the load-more
    	// row exists, since updateFooter inflates it lazily.
    	if(state == 1)
			startCloseAnim();
    	state = 5;
    	if(pullListener != null)
			pullListener.onPullStart();
    	if(loadMoreProgress != null)
    		loadMoreProgress.startAnimation(loadMoreAnim);
    }

    /**
     * 不再显示"没有更多"脚部
     */
    public final void disableFooter() {
    	hasMore = false;
    }
    
    /**
     * 更新脚部：列表有内容时，加载更多显示"加载中"，否则显示"没有更多"（2秒后去掉）
     * footerContainer:脚部内容父容器，每次更新先清理内容
     */
	private void updateFooter() {
		listView.setFooterDividersEnabled(true);
		footerContainer.removeAllViews();
		// Empty content leaves the footer blank.
		if(isContentEmpty())
		{
			
		}
		else if (loadingMore) {
			// The load-more row reuses the header's layout with its own spinner and animation, and
			// its title is swapped.
			if(loadMoreView == null)
			{
				loadMoreView = (LinearLayout) LayoutInflater.from(getContext())
	        			.inflate(R.layout.pull_refresh, null);
				loadMoreProgress = loadMoreView.findViewById(R.id.progress);
				loadMoreAnim = AnimationUtils.loadAnimation(
		        		SLAppication.getContext(), R.anim.loading_progress);
				TextView tv = (TextView)loadMoreView.findViewById(R.id.tv_title);
				tv.setText(R.string.pull_more);
			}
			if(loadMoreView.getParent() == null)
			{
				android.widget.LinearLayout.LayoutParams parm = new LinearLayout.LayoutParams(
		        		LinearLayout.LayoutParams.MATCH_PARENT,
		                headerHeight);
				footerContainer.addView(loadMoreView, parm);
			}
						
		} else if(hasMore) {
			if(noMoreView == null)
			{
				noMoreView = LayoutInflater.from(getContext())
		    			.inflate(R.layout.pull_more_none, null);
			}
			if(noMoreView.getParent() == null)
			{
				android.widget.LinearLayout.LayoutParams parm = new LinearLayout.LayoutParams(
		        		LinearLayout.LayoutParams.MATCH_PARENT,
		                headerHeight);
				footerContainer.addView(noMoreView, parm);
				// footerHideTask removes the no-more row 2000 ms later, and onDetachedFromWindow
				// cancels that pending task.
				postDelayed(footerHideTask, 2000);
			}
			
		}
		
	}
	
	private void clearAnimations() {
		headerProgress.clearAnimation();
		if(loadMoreProgress != null)
			loadMoreProgress.clearAnimation();
	}

    private boolean isContentEmpty() {
		// Counts only adapter rows: with just the two containers added, a count of 2 means empty.
		return listView.getCount() == (listView.getHeaderViewsCount() + listView.getFooterViewsCount())
				;
	}

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        final int action = e.getAction();
        // After CancelPressTask has sent its CANCEL, the rest of the gesture is dropped until a
        // new DOWN.
        if(pressHandled && action != MotionEvent.ACTION_DOWN)
        	return false;
        if(action == MotionEvent.ACTION_DOWN)
        	pressHandled = true;
        // onDown, onFling and onSingleTapUp all return false, so a true result here comes from
        // onScroll.
        boolean detectorHandled = gestureDetector.onTouchEvent(e);
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            // A copy, as the framework reuses the event once dispatch returns.
            downEvent = MotionEvent.obtain(e);
            pressHandled = false;
            intercepted = false;
            postDelayed(longPressTask, ViewConfiguration.getLongPressTimeout() + 100);
            moved = false;
            super.dispatchTouchEvent(e);
            break;
        case MotionEvent.ACTION_UP:
        	// The press is over, so a pending long-press cancel must not reach the next one.
        	removeCallbacks(longPressTask);
        	removeCallbacks(cancelPressTask);
        	boolean overList = false;
        	// The UP goes to the children as a normal release in state 1, or when the detector did
        	// nothing, the header is hidden and the finger is over the list. Otherwise release
        	// springs back or closes the header.
        	if (listView.getTop() <= e.getY() && e.getY() <= listView.getBottom()) {
        		overList = true;
        	}
            if ((!detectorHandled && headerView.getTop() == -headerHeight &&
            		overList) || state == 1) {
                super.dispatchTouchEvent(e);
            } else {
                release();
            }
            // A gesture whose MOVEs went to the children also gets its UP there, even when release
            // ran.
            if(intercepted) {
            	super.dispatchTouchEvent(e);
            }
            break;
        case MotionEvent.ACTION_MOVE:
            float yMove = e.getY();
            float xMove = e.getX();
            // Positive when the finger moves up, matching the sign moveBy expects.
            float offsetY = lastY - yMove;
            float offsetX = lastX - xMove;

            lastY = yMove;
            lastX = xMove;
            if(!moved)
            {
            	removeCallbacks(longPressTask);
            	moved = true;
            }
            // MOVEs go to the children when the header stays hidden and the detector did nothing,
            // or when the motion is more horizontal than vertical. An exception from that dispatch
            // is printed and the event is counted as handled.
            if ((!detectorHandled && headerView.getTop() == -headerHeight)
            		||Math.abs(offsetX) > Math.abs(offsetY)) {
                try {
                	intercepted = true;
					return super.dispatchTouchEvent(e);
                } catch(Exception e1)
                {
                	e1.printStackTrace();
                	return true;
                }
            }
            // While the list is pushed down and the finger moves down, this event is turned into
            // CANCEL for the children, ending their own press or scroll.
            if (detectorHandled  && listView.getTop() > 0 && offsetY < 0) {
                e.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(e);
            }
            break;
        case MotionEvent.ACTION_CANCEL:
            // A cancelled gesture still settles the header and informs the children.
            release();
            super.dispatchTouchEvent(e);
            break;
        }
        return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        return false;
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    	try {
    		int childWidth = getMeasuredWidth();
	    	// The header spans offsetY to offsetY + headerHeight, and the list starts at its
	    	// bottom with the view's full height. At offsetY -headerHeight the list fills the
	    	// view; at 0 it sits one header height lower.
	    	int headerBottom = offsetY + headerHeight;
	        headerView.layout(0, offsetY, childWidth, headerBottom);
	        int childHeight = getMeasuredHeight();
	        int listBottom = childHeight + offsetY + headerHeight;
	        listView.layout(0, offsetY + headerHeight, childWidth, listBottom);
    	} catch(Exception e) {
    	}
        
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        // Only 30 percent of the finger travel moves the header: a 100 px pull down gives
        // distanceY -100 and a 30 px move.
        float yOffset = (float) (distanceY * 0.3);
        boolean handled = false;
        // The header follows the drag only when the list is empty, or when its first row is at the
        // top and not above the padding.
        boolean scrollHeader = listView.getCount() == 0
                || (listView.getFirstVisiblePosition() == 0
                && listView.getChildAt(0) != null
                && listView.getChildAt(0).getTop() >= listView.getPaddingTop());
        if (scrollHeader) {
            // An upward drag with the header already above the hidden position is left unhandled.
            if (yOffset >= 0 && getChildAt(0).getTop() < -headerHeight) {
                handled = false;
            } else {
                handled = moveBy(yOffset, false);
            }
        }
        return handled;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /**
     * Animates the header by feeding the frame-to-frame change of a Scroller's y into moveBy in
     * scrolling mode. It reposts itself until the Scroller finishes.
     */
    private final class ScrollTask implements Runnable {
        private final Scroller scroller;
        private int lastOffset;

        public ScrollTask() {
            scroller = new Scroller(getContext());
        }

        @Override
        public void run() {
            boolean scrolling = scroller.computeScrollOffset();
            int offset = scroller.getCurrY();
            // Only the step since the last frame is passed, since moveBy moves relative to the
            // current position: from 40 to 55, the header moves 15 px.
            int scrollOffset = offset - lastOffset;
            if (scrolling) {
                moveBy(scrollOffset, true);
                lastOffset = offset;
                post(this);
            } else {
                removeCallbacks(this);
                // A finished run after onRefreshComplete moves state 2 to 0.
                if (state == 2) {
                    state = 0;
                }
            }
        }

        public final void startScrollBack(int distance) {
            // A zero distance becomes -1, a one-pixel downward move.
            if (distance == 0) {
                distance--;
            }
            // Cancels any run in progress and restarts the step count from 0; each run lasts 300
            // ms.
            removeCallbacks(this);
            lastOffset = 0;
            scroller.startScroll(0, 0, 0, distance, 300);
            post(this);
        }

    }
    
}
