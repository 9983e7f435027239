/*
 * Stacks two panels in one column: a TypeListGroup shown first and a ResultPanel that starts
 * hidden. The list's add button and the result panel's back button switch which panel is visible,
 * through ShowResultListener and ShowPreviewListener. Both panels are laid out at the top-left
 * corner over each other, so only visibility decides which one shows.
 */
package com.android.lockscreen2345.DIY;

import android.content.Context;
import android.view.ViewGroup;

import com.android.lockscreen2345.utils.DisplayResourceUtils;
import com.android.wnsp2345.R;

public final class FlipView extends ViewGroup {

    TypeListGroup preview;
    ResultPanel result;

    public FlipView(Context context) {
        super(context);

        preview = new TypeListGroup(getContext());
        addView(preview);

        result = new ResultPanel(getContext());
        addView(result);
        result.setVisibility(GONE);

        preview.addButton.setOnClickListener(new ShowResultListener(this));
        result.backButton.setOnClickListener(new ShowPreviewListener(this));
        result.readdButton.setOnClickListener(new ReaddClickListener(this));
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The list gets this view's own specs. The result panel gets an unbounded height so it can
        // take the height its own onMeasure computes.
        final int newHeightSpec =
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        preview.measure(widthMeasureSpec, heightMeasureSpec);
        result.measure(widthMeasureSpec, newHeightSpec);

        // Sets this view's size from the incoming specs only; the children's measured sizes do not
        // feed into it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private boolean laidOut = false;

    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are positioned on the first layout pass only; later passes, even with a new
        // size, leave them where they were.
        if (!laidOut) {
            laidOut = true;
            final int width = r - l;
            int height = preview.getMeasuredHeight();
            preview.layout(0, 0, width, height);
            height = result.getMeasuredHeight();
            result.layout(0, 0, width, height);
        }
    }

    OnImagePickListener listener;

    public final class ResultPanel extends ViewGroup {

        TypeItem backButton;
        TypeItem readdButton;
        private final int gap = DisplayResourceUtils.dpToPx(2.0F);

        public ResultPanel(Context context) {
            super(context);

            final int color = getResources().getColor(R.color.diy_result_color_bg);

            backButton = new TypeItem(getContext(), "返回", R.drawable.diy_back);
            backButton.setBackgroundColor(color);
            addView(backButton);

            readdButton = new TypeItem(getContext(), "重新添加", R.drawable.diy_readd);
            readdButton.setBackgroundColor(color);
            addView(readdButton);
        }

        @Override
        protected final void onLayout(boolean changed, int l, int t, int r, int b) {
            final int buttonWidth = r - l;
            // Splits the height around the gap. For 228 px and a 4 px gap, the back button covers
            // 0 to 112 and the second button covers 116 to 228.
            final int buttonHeight = (b - t - gap) / 2;

            backButton.layout(0, 0, buttonWidth, buttonHeight);

            int otherTop = (b - t + gap) / 2;
            int otherBottom = b - t;

            readdButton.layout(0, otherTop, buttonWidth, otherBottom);
        }

        @Override
        protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Each button is measured square by using the width spec for both dimensions. The
            // panel is two buttons tall plus the gap, so 112 wide with a 4 px gap gives 228.
            final int buttonHeight = MeasureSpec.getSize(widthMeasureSpec);

            readdButton.measure(widthMeasureSpec, widthMeasureSpec);
            backButton.measure(widthMeasureSpec, widthMeasureSpec);

            setMeasuredDimension(buttonHeight, buttonHeight * 2 + gap);
        }
    }

    public interface OnImagePickListener {

        void onPickImage();
    }
}
