/*
 * Square list cell with an icon centered above a single-line white label; both children mirror the
 * cell's pressed and selected state. onMeasure makes the cell as tall as the width it is offered,
 * and onLayout splits the height left over into equal gaps around the children.
 */
package com.android.lockscreen2345.DIY;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public final class TypeItem extends ViewGroup
{
  private TextView label;
  private ImageView icon;
  public TypeItem(Context context, String text, int iconRes)
  {
    super(context);
    this.label = new TextView(getContext());
    this.label.setText(text);
    this.label.setGravity(Gravity.CENTER);  // 字体居中
    this.label.setSingleLine();
    this.label.setDuplicateParentStateEnabled(true);
    this.label.setTextSize(11);
    this.label.setTextColor(Color.WHITE);  // 字体白色
    addView(this.label);
    this.icon = new ImageView(getContext());
    this.icon.setImageResource(iconRes);
    this.icon.setScaleType(ImageView.ScaleType.FIT_XY);
    this.icon.setDuplicateParentStateEnabled(true);
    addView(this.icon);
  }

  @Override
  protected final void onLayout(boolean changed, int left, int top, int right, int bottom)
  {
    int width = right - left;
    int iconHeight = this.icon.getMeasuredHeight();
    int labelHeight = this.label.getMeasuredHeight();
    // Spare height is divided by three for the gaps above the icon, between icon and label, and
    // below the label. For example, height 120, icon 60 and label 20 give spare 40 and gap 13, so
    // the icon spans 13-73 and the label 86-106; negative spare gives gap 0.
    int spare = bottom - top - iconHeight - labelHeight;
    int gap;
    if (spare > 0)
      gap = spare / 3;
    else
      gap = 0;
    int iconWidth = this.icon.getMeasuredWidth();
    int iconBottom;
    iconBottom = gap + iconHeight;
    int iconLeft;
    iconLeft = (width - iconWidth) / 2;
    int iconRight = (iconWidth + width) / 2;
    this.icon.layout(iconLeft, gap, iconRight, iconBottom);
    int labelTop = iconBottom + gap;
    this.label.layout(0, labelTop, width, labelHeight + labelTop);
  }

  @Override
  protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    int size = View.MeasureSpec.getSize(widthMeasureSpec);
    int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    // The label gets the offered width but unlimited height, while the icon is measured at its
    // natural size.
    this.label.measure(widthMeasureSpec, unspecified);
    this.icon.measure(unspecified, unspecified);
    setMeasuredDimension(size, size);
  }
}
