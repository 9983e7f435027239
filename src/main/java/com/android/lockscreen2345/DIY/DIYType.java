/*
 * Defines the twelve DIY types, each carrying an id, a name string, a list icon, a second drawable
 * and a text-position mode. ORDER fixes the sequence the type list shows, so a list position
 * indexes ORDER rather than matching id.
 */
package com.android.lockscreen2345.DIY;

import com.android.wnsp2345.R;

public enum DIYType
{
  TP0(0, R.string.diy_type_0, R.drawable.diy_type_0, R.drawable.diy_type0, 0),
  TP1(1, R.string.diy_type_1, R.drawable.diy_type_1, R.drawable.diy_type1, 0),
  TP2(2, R.string.diy_type_2, R.drawable.diy_type_2, R.drawable.diy_type2, 0),
  TP3(3, R.string.diy_type_3, R.drawable.diy_type_3, R.drawable.diy_type3, 2),
  TP4(4, R.string.diy_type_4, R.drawable.diy_type_4, R.drawable.diy_type4, 2),
  TP5(5, R.string.diy_type_5, R.drawable.diy_type_5, R.drawable.diy_type5, 0),
  TP6(6, R.string.diy_type_6, R.drawable.diy_type_6, R.drawable.diy_type6, 2),
  TP7(7, R.string.diy_type_7, R.drawable.diy_type_7, R.drawable.diy_type7, 0),
  TP8(8, R.string.diy_type_8, R.drawable.diy_type_8, R.drawable.diy_type8, 2),
  TP9(9, R.string.diy_type_9, R.drawable.diy_type_9, R.drawable.diy_type9, 0),
  TP10(10, R.string.diy_type_10, R.drawable.diy_type_10, R.drawable.diy_type10, 2),
  TP11(11, R.string.diy_type_11, R.drawable.diy_type_11, R.drawable.diy_type11, 2);

  // 列表中的显示顺序
  public static final DIYType[] ORDER = { TP3, TP2, TP4, TP5, TP6, TP0, TP1, TP7, TP8, TP9, TP10, TP11 };
  /**
   * iconRes is the image TypeListView puts into each cell, looked up as ORDER[position].iconRes.
   */
  public int iconRes;
  public int id;
  public int nameRes;
  public int typeIconRes;
  // 文字位置：0 居上，1 居中，2 居下
  public int mode;

  /**
   * PreviewView uses mode as its type, indexing three height ratios, so mode 2 places text at 0.8
   * of the view height and mode 0 at 0.17.
   */
  private DIYType(int id, int nameRes, int iconRes, int typeIconRes, int mode)
  {
    this.id = id;
    this.nameRes = nameRes;
    this.iconRes = iconRes;
    this.typeIconRes = typeIconRes;
    this.mode = mode;
  }
}
