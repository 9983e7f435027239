/*
 * Frames a content view inside a square with a cover image drawn over it. The side of the square
 * comes from the width measure spec alone. The content is measured and laid out inset by the
 * padding on every side, while the cover fills the whole square. setChosen keeps the selected
 * state of the frame and the cover in step, so the cover drawable can react to it.
 */
package com.android.lockscreen2345.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.lockscreen2345.utils.DisplayResourceUtils;
import com.android.wnsp2345.R;

public final class DiyCoverFrame extends ViewGroup {

    private View content;
    private CustomImageView coverImage;
    /**
     * Inset applied on each side of the content; it is doubled (padding << 1) wherever both sides
     * count.
     */
    private static final int padding = DisplayResourceUtils.dpToPx(2.0F);

    public DiyCoverFrame(Context context, View content) {
        super(context);

        this.content = content;
        addView(this.content);

        coverImage = new CustomImageView(getContext());
        coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
        // Lets the cover's drawable state, such as pressed, follow the frame's state.
        coverImage.setDuplicateParentStateEnabled(true);
        coverImage.setImageResource(R.drawable.diy_cover);
        coverImage.setBackgroundColor(Color.TRANSPARENT);
        // Added after the content, so it draws on top of it.
        addView(coverImage);
    }

    public final void setChosen(boolean isChosen) {
        setSelected(isChosen);
        coverImage.setSelected(isChosen);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is ignored, so the frame is always as tall as it is wide.
        int originSize = MeasureSpec.getSize(widthMeasureSpec);
        int mode = MeasureSpec.getMode(widthMeasureSpec);

        int size = originSize;
        switch (mode) {
            case MeasureSpec.EXACTLY:
            case MeasureSpec.AT_MOST:
                size = originSize;
                break;
            // With no width limit, the side is the content's natural width plus both insets, e.g.
            // 80 + 2×4 = 88 for a 4px padding.
            case MeasureSpec.UNSPECIFIED:
                int unspecifiedSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                content.measure(unspecifiedSpec, unspecifiedSpec);
                size = content.getMeasuredWidth() + (padding << 1);
                break;
        }

        // Square frame: content is inset by the padding, the cover fills the whole frame
        int contentImageSpec = MeasureSpec.makeMeasureSpec(size - (padding << 1), MeasureSpec.EXACTLY);
        // For example, a 100px side with 4px padding gives the content an exact 92×92 spec.
        content.measure(contentImageSpec, contentImageSpec);

        int coverSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        coverImage.measure(coverSpec, coverSpec);

        setMeasuredDimension(size, size);
    }

    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        content.layout(padding, padding, width - padding, height - padding);
        coverImage.layout(0, 0, width, height);
    }

}
