/*
 * Lays out a SlideView panel at the left edge, centered vertically, over a full-size translucent
 * shadow view. The shadow starts hidden and is handed to the panel as its content view. The layout
 * always claims the screen's size, and its public methods pass listeners and close requests
 * straight to the panel.
 */
package com.android.lockscreen2345.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.android.lockscreen2345.utils.DisplayResourceUtils;

/**
 *侧滑面板布局
 */
public class SlideViewLayout extends ViewGroup {
	private View shadowView;

    public SlideViewLayout(Context context) {
        super(context);
        initViews();
    }
    
    public SlideViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }
    
    public SlideViewLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        shadowView = new View(getContext());
        // Added before the panel, so the shadow is drawn beneath it; alpha 100 of 255 darkens what
        // lies behind.
        addView(shadowView);
        shadowView.setBackgroundColor(Color.argb(100, 0, 0, 0));
        shadowView.setVisibility(GONE);
        
        slidePanel = new SlideView(getContext());
        addView(slidePanel);
        slidePanel.setContentView(shadowView);
    }
    
    public final void setPanelListener(SlideView.OnOpenChangeListener listener) {
    	slidePanel.setOpenListener(listener);
    }
    
    public final void setPanelCallback(SlideView.OnCloseListener listener) {
    	slidePanel.setCloseListener(listener);
    }
    
    public final boolean closePanelIfOpen() {
    	return slidePanel.closeIfOpen();
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	// Zero specs are UNSPECIFIED, so each child measures at its own preferred size.
    	slidePanel.measure(0, 0);
    	shadowView.measure(0, 0);
    	super.onMeasure(MeasureSpec.makeMeasureSpec(DisplayResourceUtils.getScreenWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(DisplayResourceUtils.getScreenHeight(), MeasureSpec.EXACTLY));
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    	// Only a changed layout repositions. In a 1920 px tall layout a 600 px panel spans 660 to
    	// 1260, and its offset is reset each time.
    	if (changed) {
            int w0 = slidePanel.getMeasuredWidth();
            int h0 = slidePanel.getMeasuredHeight();
    		slidePanel.layout(0, (b - t - h0) / 2, w0, (b - t - h0) / 2 + h0);
    		slidePanel.resetOffset();
    		shadowView.layout(0, 0, r - l, b - t);
    	}
    }
    
    private SlideView slidePanel;
}
