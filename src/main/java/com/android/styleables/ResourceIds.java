/*
 * Groups custom attribute ids into arrays shaped like generated styleable arrays. When one is
 * passed to obtainStyledAttributes, each value's index in the returned TypedArray is its position
 * here; for example, index 1 of sizeAttrs is sizeHeight.
 */
package com.android.styleables;

import com.android.wnsp2345.R;

public final class ResourceIds {

	public static final class Styleable {

		public static final int[] sizeAttrs = new int[] { R.attr.sizeWidth,
				R.attr.sizeHeight };
		public static final int[] colorAttrs = new int[] { R.attr.colorNormal,
				R.attr.colorPressed };
		public static final int[] shapeAttrs = new int[] { R.attr.shapeType,
				R.attr.shapeRadius };
		public static final int[] itemAttrs = new int[] { R.attr.itemIndicatorColor,
				R.attr.itemUnderlineColor, R.attr.itemDividerColor, R.attr.itemIndicatorHeight,
				R.attr.itemUnderlineHeight, R.attr.itemDividerPadding, R.attr.itemTabPaddingLeftRight,
				R.attr.itemScrollOffset, R.attr.itemTabBackground, R.attr.itemShouldExpand,
				R.attr.itemTextAllCaps };
	}
}
