package com.android.lockscreen2345.DIY;

import android.view.View;

/**
 * Maps keypad ids to key events: 0-9 are digits, 10 is onDelete, 11 enters 0 and 12 is onOk.
 */
final class KeypadClickListener
implements View.OnClickListener
{
  final InputView view;

  KeypadClickListener(InputView inputView)
  {
    this.view = inputView;
  }

  @Override
  public final void onClick(View clicked)
  {
    int id = clicked.getId();
    // 按键 id 0-9 为数字键
    if (id < 10)
      this.view.keyListener.onDigit(id);
    else
    {
      switch (id)
      {
      case 10:
        this.view.keyListener.onDelete();
        break;
      // Id 11 is a second zero key that enters the same digit as id 0.
      case 11:
        this.view.keyListener.onDigit(0);
        break;
      case 12:
        this.view.keyListener.onOk();
        break;
      default:
        break;
      }
    }
  }
}
