/*
 * Forwards TypeListView edge changes to the group's arrows: the down button is enabled while cells
 * remain below, and the up button while cells remain above.
 */
package com.android.lockscreen2345.DIY;

final class EdgeChangeHandler
implements TypeListView.EdgeListener
{
  final TypeListGroup group;

  EdgeChangeHandler(TypeListGroup group)
  {
    this.group = group;
  }

  @Override
  public final void onBottomChanged(boolean enabled)
  {
    this.group.downButton.setEnabled(enabled);
  }

  @Override
  public final void onTopChanged(boolean enabled)
  {
    this.group.upButton.setEnabled(enabled);
  }
}
