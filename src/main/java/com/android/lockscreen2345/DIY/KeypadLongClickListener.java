/*
 * Long-pressing any keypad key clears every entered digit; returning true consumes the press so no
 * click follows.
 */
package com.android.lockscreen2345.DIY;

import android.view.View;

final class KeypadLongClickListener
implements View.OnLongClickListener
{
  final InputView view;

  KeypadLongClickListener(InputView inputView)
  {
    this.view = inputView;
  }

  @Override
  public final boolean onLongClick(View clicked)
  {
    this.view.keyListener.onClear();
    return true;
  }
}
