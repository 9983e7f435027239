/*
 * Keeps one inflated view for the fragment's whole life. A subclass calls setContentLayout first
 * and can then use findView, and onCreateView hands back that same view every time.
 */
package com.android.lockscreen2345.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * A pager page that builds its layout in onCreate, so subclasses can look up their views there,
 * and hands the same view back each time the pager asks for it.
 */
public class PagerFragment extends Fragment {

	private View contentView;

	protected final void setContentLayout(int layoutRes) {
		// Inflated with no parent. findView and onCreateView need this to have run first.
		contentView = LayoutInflater.from(getActivity()).inflate(layoutRes, null);
	}

	protected final View findView(int id) {
		return contentView.findViewById(id);
	}

	public final void launchActivity(Intent intent) {
		if (getActivity() != null) {
			getActivity().startActivity(intent);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A view can have only one parent, so it is detached from its previous container before
		// being returned again.
		ViewParent parent = contentView.getParent();
		if (parent instanceof ViewGroup) {
			((ViewGroup) parent).removeView(contentView);
		}
		return contentView;
	}
}
