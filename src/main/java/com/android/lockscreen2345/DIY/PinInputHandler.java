/*
 * Holds a four-digit entry for InputView. count is the index of the last filled digit, or -1 when
 * empty; onDigit and onDelete move it and mirror each digit into inputCells. The confirm key at
 * keyButtons[3][2] is enabled exactly when count reaches 3 and disabled when a digit is removed
 * from that state.
 */
package com.android.lockscreen2345.DIY;

final class PinInputHandler
implements InputView.KeyListener
{
  final InputView view;
  private final int capacity = 4;
  private int count = -1;
  int[] digits = new int[4];

  PinInputHandler(InputView inputView)
  {
    this.view = inputView;
  }

  private void clearState()
  {
    onClear();
  }

  private void updateConfirmEnabled(boolean enabled)
  {
    this.view.keyButtons[3][2].setEnabled(enabled);
  }

  @Override
  public final void onClear()
  {
    // Runs onDelete count+1 times, removing digits from last to first. With count 2, that is three
    // removals.
    for (int k = this.count; k >= 0; --k)
    {
      onDelete();
    }
    // onDelete already brings count to -1, so this reset only restates the empty state.
    this.count = -1;
  }

  @Override
  public final void onOk()
  {
    // 以逗号分隔的 4 位数字
    StringBuilder builder = new StringBuilder();
    int i = 0;
    while (i < 4)
    {
      builder.append(this.digits[i]).append(",");
      i += 1;
    }
    if (this.view.listener != null)
      this.view.listener.onResult(builder.toString().substring(0, -1 + builder.toString().length()));
    clearState();
  }

  @Override
  public final void onClose()
  {
    if (this.view.listener != null)
      this.view.listener.onClose();
    clearState();
  }

  @Override
  public final void onDigit(int digit)
  {
    // Once four digits are entered, further digits are ignored.
    if (count != 3)
    {
      ++count;
      digits[count] = digit;
      view.inputCells[count].setText(String.valueOf(digit));
      // 输满 4 位后启用确认键
      if (count == 3)
      {
        updateConfirmEnabled(true);
      }
    }
  }

  @Override
  public final void onDelete()
  {
    if (count != -1)
    {
      if (count == 3)
      {
        updateConfirmEnabled(false);
      }
      digits[count] = 0;
      view.inputCells[count].setText(null);
      count -= 1;
    }
  }
}
