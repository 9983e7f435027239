/*
 * Click handler that scrolls the group's type list down one item through scrollDownToItem,
 * ignoring its result.
 */
package com.android.lockscreen2345.DIY;

import android.view.View;

final class DownClickListener
implements View.OnClickListener
{
  final TypeListGroup group;

  DownClickListener(TypeListGroup group)
  {
    this.group = group;
  }

  @Override
  public final void onClick(View view)
  {
    this.group.typeList.scrollDownToItem();
  }
}
