/*
 * Enumerates the six unlock styles, each tied to an integer code and to an icon drawable, a title
 * string and a detail drawable.
 */
package com.android.lockscreen2345.model;

import com.android.wnsp2345.R;

public enum LockType {

    FourPoint(0, R.drawable.ic_unlock_4point, R.string.sl_lock_type_one, R.drawable.detail_lock_cycle),
    LeftRight(1, R.drawable.ic_unlock_leftright, R.string.sl_lock_type_two, R.drawable.detail_lock_left_right),
    SlideUp(2, R.drawable.ic_unlock_slideup, R.string.sl_lock_type_three, R.drawable.detail_lock_pull),
    NinePattern(3, R.drawable.ic_unlock_pattern, R.string.sl_lock_type_four, R.drawable.detail_lock_nine),
    PasswordPattern(4, R.drawable.ic_unlock_numpwd, R.string.sl_lock_type_five, R.drawable.detail_num_pwd),
    TapsUnlocck(5, R.drawable.ic_unlock_taps, R.string.sl_lock_type_six, R.drawable.detail_taps_pwd);

    /**
     * Lists every constant in declaration order, so ALL[i].value equals i; for example ALL[3] is
     * NinePattern with value 3.
     */
    public static LockType[] ALL = { FourPoint, LeftRight, SlideUp, NinePattern, PasswordPattern, TapsUnlocck };;

    /**
     * Integer code for the style; it matches each constant's ordinal, 0 through 5.
     */
    public int value;
    public int iconRes;
    public int titleRes;
    public int detailRes;

    private LockType(int value, int iconRes, int titleRes, int detailRes) {
        this.value = value;
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        this.detailRes = detailRes;
    }
}
