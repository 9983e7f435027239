/*
 * Click handler that scrolls the group's type list up one item through scrollUpToItem, ignoring
 * its result.
 */
package com.android.lockscreen2345.DIY;

import android.view.View;

final class UpClickListener
implements View.OnClickListener
{
  final TypeListGroup group;

  UpClickListener(TypeListGroup group)
  {
    this.group = group;
  }

  @Override
  public final void onClick(View view)
  {
    this.group.typeList.scrollUpToItem();
  }
}
