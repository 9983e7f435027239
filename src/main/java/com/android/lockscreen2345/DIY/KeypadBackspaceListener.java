package com.android.lockscreen2345.DIY;

import android.view.View;

/**
 * Forwards to onDelete, which dismisses and clears input.
 */
final class KeypadBackspaceListener
implements View.OnClickListener
{
  final InputView view;

  KeypadBackspaceListener(InputView inputView)
  {
    this.view = inputView;
  }

  @Override
  public final void onClick(View clicked)
  {
    this.view.keyListener.onDelete();
  }
}
