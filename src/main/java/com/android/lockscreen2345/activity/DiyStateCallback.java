/*
 * Copies each text layout reported by the preview into the fragment. DiyShareClickListener reads
 * these texts, points, sizes, offset and scale when it builds an upload.
 */
package com.android.lockscreen2345.activity;

import android.graphics.Point;

import com.android.lockscreen2345.DIY.PreviewView;

final class DiyStateCallback implements PreviewView.TextLayoutListener {

	final DIYFragment fragment;
	
	DiyStateCallback(DIYFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onTextLayout(String[] texts, Point[] points,
			Point viewSize, Point imageOffset, float scale) {
		fragment.texts = texts;
		fragment.points = points;
		fragment.viewSize = viewSize;
		fragment.imageOffset = imageOffset;
		fragment.scale = scale;
	}

}
