/*
 * Lays out a fixed-size white panel with two children side by side: a PreviewView on the left and
 * a FlipView on the right. Every size is a static value derived once from the screen width, so
 * onMeasure ignores the parent's specs and onLayout places the children at fixed offsets. The
 * public setters forward to one of the two children. setDataListener and clearTypeSelection reach
 * through the FlipView's TypeListGroup to its typeList.
 */
package com.android.lockscreen2345.DIY;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.android.lockscreen2345.utils.DisplayResourceUtils;

public class DIYGroup extends ViewGroup {

   private static final int horizontalMargin = DisplayResourceUtils.dpToPx(15.0F);
   private static final int verticalMargin = DisplayResourceUtils.dpToPx(10.0F);
   private static final int gap = DisplayResourceUtils.dpToPx(12.0F);

   /**
    * Worked example for a 720 px screen, assuming dpToPx gives 2 px per dp (margins 30 and 20, gap
    * 24): contentWidth = 720 - 60 = 660, innerWidth = 660 - 48 - 20 = 592, previewWidth = 592 *
    * 112 / 592 = 112, contentHeight = (592 - 112) * 800 / 480 = 800, and totalHeight = 840.
    */
   private static final int contentWidth = DisplayResourceUtils.getScreenWidth() - (horizontalMargin << 1);
   private static final int innerWidth = contentWidth - (gap << 1) - verticalMargin;
   private static final int previewWidth = (innerWidth * 112) / 592;
   private static final int contentHeight = (innerWidth - previewWidth) * 800 / 480;

   private static final int totalHeight = contentHeight + (verticalMargin << 1);

   /**
    * Package-visible. The image, text, type, overlay and callback setters below all forward to it.
    */
   PreviewView input;
   private FlipView flipper;

   public DIYGroup(Context context) {
      super(context);
      initViews();
   }

   public DIYGroup(Context context, AttributeSet attrs) {
      super(context, attrs);
      initViews();
   }

   public DIYGroup(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      initViews();
   }

   private void initViews() {
      setBackgroundColor(Color.WHITE);

      flipper = new FlipView(getContext());
      addView(flipper);

      input = new PreviewView(getContext());
      addView(input);
   }

   public final void setOnImagePickListener(FlipView.OnImagePickListener listener) {
      flipper.listener = listener;
   }

   public final void setDataListener(TypeListView.SelectionListener listener) {
      flipper.preview.typeList.setSelectionListener(listener);
   }

   public final void setImage(Bitmap image) {
      input.setImage(image);
   }

   /**
    * Hands this view and resId to DelayedApplyRunnable, which runs 10 ms later on this view's
    * thread.
    */
   public final void showDelayed(int resId) {
      postDelayed(new DelayedApplyRunnable(this, resId), 10L);
   }

   public final void setText(String text) {
      input.setText(text);
   }

   public final void setTextPosition(int mode) {
      input.setType(mode);
   }

   public final void setCoverResource(int resId) {
      input.setOverlay(resId);
   }

   public final void setInputCallback(PreviewView.TextLayoutListener listener) {
      input.setListener(listener);
   }

   @Override
   protected void onLayout(boolean changed, int l, int t, int r, int b) {
      // Both the left and the top offset use verticalMargin. In the example the PreviewView
      // therefore starts at (20, 20), spans its measured width of 480, and spans the full
      // contentHeight.
      final int marginLeft = verticalMargin;
      final int marginTop = verticalMargin;

      final int left = marginLeft;
      final int top = marginTop;
      final int right = marginLeft + input.getMeasuredWidth();
      final int bottom = marginTop + contentHeight;

      input.layout(left, top, right, bottom);

      // The FlipView sits gap pixels to the right of the PreviewView; in the example it spans x
      // 524 to 636 and y 20 to 820.
      final int childLeft = left + input.getMeasuredWidth() + gap;
      final int childTop = marginTop;
      final int childRight = childLeft + previewWidth;
      final int childBottom = marginTop + contentHeight;

      flipper.layout(childLeft, childTop, childRight, childBottom);
   }

   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      // Children get exact specs from the static sizes. The PreviewView takes the inner width
      // minus the flip column, 592 - 112 = 480 in the example.
      final int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(previewWidth, MeasureSpec.EXACTLY);
      final int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY);
      flipper.measure(childWidthMeasureSpec, childHeightMeasureSpec);
      input.measure(MeasureSpec.makeMeasureSpec(innerWidth - previewWidth, MeasureSpec.EXACTLY),
            childHeightMeasureSpec);

      // The parent's specs are never consulted, so this view is always contentWidth by
      // totalHeight.
      setMeasuredDimension(contentWidth, totalHeight);
   }

   public final void clearTypeSelection(int index) {
      flipper.preview.typeList.clearItemSelection(index);
   }
}
