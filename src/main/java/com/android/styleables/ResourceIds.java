package com.android.styleables;

public final class ResourceIds {

	public static final class Styleable {

		/**
		 * Attribute ids grouped per styleable. The index of each entry is the index used to read
		 * that attribute, so keep the order.
		 */
		public static final int[] sizeAttrs = new int[] { 2130771981,
				2130771982 };
		public static final int[] colorAttrs = new int[] { 2130771983,
				2130771984 };
		public static final int[] shapeAttrs = new int[] { 2130771968,
				2130771969 };
		public static final int[] itemAttrs = new int[] { 2130771970,
				2130771971, 2130771972, 2130771973, 2130771974, 2130771975,
				2130771976, 2130771977, 2130771978, 2130771979, 2130771980 };
	}
}
