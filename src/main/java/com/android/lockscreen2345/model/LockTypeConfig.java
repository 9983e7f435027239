/*
 * Copies a LockType's code, icon and title resource into a ModelObject; detailRes is not carried
 * over.
 */
package com.android.lockscreen2345.model;

public final class LockTypeConfig implements ModelObject {
    public int value;
    public int iconRes;
    public int titleRes;

    public LockTypeConfig(LockType type) {
        value = type.value;
        iconRes = type.iconRes;
        titleRes = type.titleRes;
    }
}
