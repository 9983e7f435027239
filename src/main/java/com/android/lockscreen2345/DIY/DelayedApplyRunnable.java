/*
 * Runnable that, when run, decodes raw resource resId to a bitmap and passes it to setImage on the
 * owning DIYGroup's input.
 */
package com.android.lockscreen2345.DIY;

import com.android.lockscreen2345.utils.DisplayResourceUtils;

final class DelayedApplyRunnable
implements Runnable
{
  final DIYGroup owner;
  private final int resId;

  DelayedApplyRunnable(DIYGroup owner, int resId)
  {
    this.owner = owner;
    this.resId = resId;
  }

  @Override
  public final void run()
  {
    this.owner.input.setImage(DisplayResourceUtils.decodeRawResourceBitmap(this.resId));
  }
}
