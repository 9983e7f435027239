/*
 * Custom ViewGroup whose constructor builds four children: an up arrow that starts disabled, a
 * down arrow that starts enabled, the type list, and an add button. onMeasure measures each child
 * at its natural height and keeps the height left over in remainingHeight. onLayout then spreads
 * that spare height as gaps around the column and pins the add button to the bottom. The list
 * reports edge changes to EdgeChangeHandler, and the arrows go through UpClickListener and
 * DownClickListener; all three are given this group.
 */
package com.android.lockscreen2345.DIY;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.lockscreen2345.utils.DisplayResourceUtils;
import com.android.wnsp2345.R;

/**
 * Lays out a column of up button, type list and down button, with the square add button pinned to
 * the bottom-left corner.
 */
public final class TypeListGroup extends ViewGroup
{

  /**
   * Inset of the add button from the left edge, also subtracted from its measured size; computed
   * once when the class loads.
   */
  private static final int PADDING = DisplayResourceUtils.dpToPx(2.0F);
  private boolean laidOut = false;
  /**
   * Height left after subtracting the three column children and the add button's width in
   * onMeasure; never negative. onLayout divides it into gaps.
   */
  private int remainingHeight = 0;
  ImageView addButton;
  ImageView downButton;
  TypeListView typeList;
  ImageView upButton;

  public TypeListGroup(Context context)
  {
    super(context);
    addButton = new ImageView(getContext());
    addButton.setImageResource(R.drawable.diy_add);
    addView(addButton);
    upButton = new ImageView(getContext());
    upButton.setImageResource(R.drawable.diy_up);
    upButton.setEnabled(false);
    addView(upButton);
    downButton = new ImageView(getContext());
    downButton.setImageResource(R.drawable.diy_down);
    downButton.setEnabled(true);
    addView(downButton);
    upButton.setOnClickListener(new UpClickListener(this));
    downButton.setOnClickListener(new DownClickListener(this));
    typeList = new TypeListView(getContext());
    addView(typeList);
    typeList.setEdgeListener(new EdgeChangeHandler(this));
  }

  @Override
  protected final void onLayout(boolean changed, int left, int top, int right, int bottom)
  {
    // Children are positioned only on the first layout pass. Later passes keep those positions
    // even if this group's size changes.
    if (!laidOut)
    {
      laidOut = true;
      int width = right - left;
      int height = bottom - top;
      // 剩余高度按 1/6、1/3、1/6 分配在上按钮、列表、下按钮之前
      int upTop = this.remainingHeight / 6;
      upButton.layout(0, upTop, width, upTop + upButton.getMeasuredHeight());
      // The list starts below the up button plus a third of the spare height. For example, with
      // 120 px spare, the up button sits at 20, there are 40 px before the list and 20 px before
      // the down button.
      int listTop = upTop + (remainingHeight / 3 + upButton.getMeasuredHeight());
      // The list keeps its own measured width, while the arrows are stretched to the group's full
      // width.
      typeList.layout(0, listTop, typeList.getMeasuredWidth(), listTop + typeList.getMeasuredHeight());
      int downTop = listTop + (remainingHeight / 6 + typeList.getMeasuredHeight());
      downButton.layout(0, downTop, width, downTop + downButton.getMeasuredHeight());
      // The button's top is the group height minus its measured height, so it sits flush with the
      // bottom edge whatever the column's gaps are.
      addButton.layout(PADDING, height - addButton.getMeasuredHeight(), PADDING + addButton.getMeasuredWidth(), height);
    }
  }

  @Override
  protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    int width = View.MeasureSpec.getSize(widthMeasureSpec);
    this.remainingHeight = View.MeasureSpec.getSize(heightMeasureSpec);
    // Each child reports its natural height.
    int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    // The arrows and the list get the group's own width spec, but an unspecified height, so their
    // measured heights are what they want rather than what fits.
    this.upButton.measure(widthMeasureSpec, unspecified);
    this.remainingHeight -= this.upButton.getMeasuredHeight();
    this.downButton.measure(widthMeasureSpec, unspecified);
    this.remainingHeight -= this.downButton.getMeasuredHeight();
    this.typeList.measure(widthMeasureSpec, unspecified);
    this.remainingHeight -= this.typeList.getMeasuredHeight();
    // The add button is forced square at the width minus PADDING; for example, a 100 px wide group
    // gives a 98 px square if PADDING works out to 2 px.
    int addSpec = View.MeasureSpec.makeMeasureSpec(width - PADDING, View.MeasureSpec.EXACTLY);
    this.addButton.measure(addSpec, addSpec);
    // The add button's height is taken as the full width. The spare height is clamped at 0 when
    // the children need more than the view offers.
    this.remainingHeight -= width;
    if (this.remainingHeight < 0)
      this.remainingHeight = 0;
    // The group's own size comes straight from the incoming specs.
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }
}
