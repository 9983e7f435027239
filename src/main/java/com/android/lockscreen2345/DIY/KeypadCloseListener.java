/*
 * Relays a click to onClose on the keyListener of the InputView it was built with; the field is
 * read on every click, so a replaced listener is the one called.
 */
package com.android.lockscreen2345.DIY;

import android.view.View;

/**
 * Forwards to onClose, which dismisses and clears input.
 */
final class KeypadCloseListener
implements View.OnClickListener
{
  final InputView view;

  KeypadCloseListener(InputView inputView)
  {
    this.view = inputView;
  }

  @Override
  public final void onClick(View clicked)
  {
    this.view.keyListener.onClose();
  }
}
