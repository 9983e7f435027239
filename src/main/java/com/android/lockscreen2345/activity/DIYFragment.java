/*
 * Builds a DIY lock-screen picture in which the user picks a template or their own image, an
 * optional cover overlay, a text position and a text, and then shares the result. onCreate wires
 * the DIYGroup canvas and the cover, position, input, share and panel views to listener objects
 * that call back into this fragment. The selection is held in selectedCover, selectedPosition,
 * selectedTemplate and password. updateInputEnabled and updateShareEnabled derive from these which
 * buttons are usable. Cropped images arrive as a "com.sl2345.update_diy" broadcast, registered
 * once through registerUpdateReceiver and removed in onDestroy.
 */
package com.android.lockscreen2345.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.lockscreen2345.DIY.DIYGroup;
import com.android.lockscreen2345.DIY.DIYType;
import com.android.lockscreen2345.service.SLAppication;
import com.android.lockscreen2345.utils.ToastUtil;
import com.android.lockscreen2345.view.PagerFragment;
import com.android.wnsp2345.R;

public class DIYFragment extends PagerFragment {

	ImageUpdateReceiver receiver;
	PopupWindow popup;
	TextView shareButton;
	View inputView;
	EditText editText;
	DIYGroup diyGroup;
	private View[] posViews;
	View[] coverViews;
	ScrollView scrollView;
	View zoomView;
	TextView directShareButton;
	ViewGroup secretLayout;
	ImageView actionDirView;
	View secretView;
	String password;
	Point imageOffset;
	Point viewSize;
	Point[] points;
	String[] texts;
	/**
	 * Indexed by selectedCover, so it needs one entry per cover view, four in all.
	 */
	private final int[] coverDrawables = { R.drawable.diy_cover_1,
			R.drawable.diy_cover_2, R.drawable.diy_cover_3,
			R.drawable.diy_cover_4 };
	final int REQUEST_PICK = 100;
	final int REQUEST_CROP = 101;
	/**
	 * Used as an index into posViews, so the first type's mode must be 0, 1 or 2.
	 */
	private int selectedPosition = DIYType.ORDER[0].mode;
	int selectedCover = -1;
	/**
	 * loadImage sets this to -1 once a user image replaces the template.
	 */
	int selectedTemplate = 0;
	float scale = 1.0f;
	String imagePath = null;

	/**
	 * Forgetting the path makes the next loadImage treat its image as the first one and clear the
	 * text.
	 */
	static void clearImagePath(DIYFragment fragment) {
		fragment.imagePath = null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.diy_layout);

		scrollView = (ScrollView) findView(R.id.layout);
		diyGroup = (DIYGroup) findView(R.id.diy_group);
		diyGroup.setDataListener(new DiyTemplateSelectListener(this));
		diyGroup.setOnImagePickListener(new DiyImagePickListener(this));
		diyGroup.showDelayed(DIYType.ORDER[0].typeIconRes);
		diyGroup.setInputCallback(new DiyStateCallback(this));

		coverViews = new View[4];
		ViewGroup coverViewGroup = (ViewGroup) findView(R.id.diy_cover_layout);
		DiyOptionClickListener listener = new DiyOptionClickListener(this);
		for (int i = 0; i < 4; i++) {
			coverViews[i] = coverViewGroup.getChildAt(i);
			// Each child's id is set to its index, 0 to 3, so a listener can use getId() directly
			// as the cover index.
			coverViews[i].setId(i);
			coverViews[i].setOnClickListener(listener);
		}
		secretLayout = (ViewGroup) findView(R.id.diy_secret_layout);
		directShareButton = (TextView) findView(R.id.diy_direct_share);
		zoomView = findView(R.id.diy_zoom);
		actionDirView = (ImageView) findView(R.id.diy_action_dir);
		secretView = findView(R.id.diy_secret);
		secretView.setOnClickListener(new DiyPanelToggleListener(this));
		shareButton = (TextView) findView(R.id.diy_share);
		DiyShareClickListener shareClickListener = new DiyShareClickListener(
				this);
		shareButton.setOnClickListener(shareClickListener);
		directShareButton.setOnClickListener(shareClickListener);
		inputView = findView(R.id.diy_input);
		if (inputView.isEnabled()) {
			inputView.setEnabled(false);
		}
		inputView.setOnClickListener(new DiyInputClickListener(this));
		editText = (EditText) findView(R.id.diy_edit);
		editText.addTextChangedListener(new DiyTextWatcher(this));
		editText.setText(DIYType.ORDER[0].nameRes);
		posViews = new View[3];
		ViewGroup posViewGroup = (ViewGroup) findView(R.id.diy_pos_layout);
		DiyPositionClickListener posClickListener = new DiyPositionClickListener(
				this);
		for (int i = 0; i < 3; i++) {
			posViews[i] = posViewGroup.getChildAt(i);
			posViews[i].setId(i);
			posViews[i].setOnClickListener(posClickListener);
		}
		posViews[selectedPosition].setSelected(true);
	}

	private final class ImageUpdateReceiver extends BroadcastReceiver {
		private ImageUpdateReceiver() {
		}

		@Override
		public final void onReceive(Context context, Intent i) {
			boolean loaded = false;
			if ("com.sl2345.update_diy".equals(i.getAction())) {
				String path = i.getStringExtra("diy_path");
				if (!TextUtils.isEmpty(path)) {
					loadImage(path);
					loaded = true;
				}
			}
			// Any other action or an empty path is reported as a crop failure.
			if (!loaded) {
				ToastUtil.showShort(R.string.crop_init_failed);
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		TextView textView = (TextView) findView(com.um.share.R.id.title);
		String title = textView.getText().toString();
		ImageSpan span = new ImageSpan(getActivity(), R.drawable.diy_type_title);
		SpannableString span1 = new SpannableString(title);
		// Replaces characters 1 and 2 of the title with the drawable, so the title needs at least
		// three characters or setSpan throws.
		span1.setSpan(span, 1, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(span1);
	}

	final void selectPosition(int mode) {
		if (selectedPosition != mode) {
			posViews[selectedPosition].setSelected(false);
			selectedPosition = mode;
			posViews[selectedPosition].setSelected(true);
			diyGroup.setTextPosition(selectedPosition);
		}
	}

	/**
	 * Picking the selected cover again clears it. With cover 2 selected, selectCover(2) leaves
	 * none and passes -1 to the canvas. selectCover(1) instead deselects 2, selects 1 and shows
	 * coverDrawables[1].
	 */
	public final void selectCover(int i) {
		if (selectedCover == i) {
			if (selectedCover >= 0) {
				coverViews[selectedCover].setSelected(false);
			}
			selectedCover = -1;
			diyGroup.setCoverResource(-1);
			return;
		}
		if (selectedCover >= 0) {
			coverViews[selectedCover].setSelected(false);
		}
		selectedCover = i;
		coverViews[selectedCover].setSelected(true);
		diyGroup.setCoverResource(coverDrawables[selectedCover]);
	}

	final void updateShareEnabled() {
		boolean enabled = !TextUtils.isEmpty(password);
		if (enabled) {
			if (!shareButton.isEnabled()) {
				shareButton.setEnabled(true);
			}
		} else {
			if (shareButton.isEnabled()) {
				shareButton.setEnabled(false);
			}
		}
	}

	/**
	 * The password is cleared only when the input switches from enabled to disabled, that is, when
	 * the cover has just been removed.
	 */
	final void updateInputEnabled() {
		boolean selected = selectedCover >= 0;
		if (selected) {
			if (!inputView.isEnabled()) {
				inputView.setEnabled(true);
			}
		} else {
			if (inputView.isEnabled()) {
				password = null;
				inputView.setEnabled(false);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (popup != null) {
			popup.dismiss();
		}
		try {
			// Uses the application context because registration used it. The catch absorbs the
			// error when no receiver was ever registered.
			SLAppication.getContext().unregisterReceiver(receiver);
		} catch (Exception exception) {

		}
	}

	public final void loadImage(String path) {
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeFile(path);
		} catch (OutOfMemoryError outOfMemoryError) {

		}
		if (bitmap == null) {
			ToastUtil.showShort(R.string.crop_init_failed);
			return;
		}
		// Reads imagePath before it is replaced. The text is cleared for the first image or when a
		// template was active.
		if (TextUtils.isEmpty(imagePath) || (selectedTemplate >= 0)) {
			editText.setText("");
		}
		// Runs before selectedTemplate becomes -1, so it receives the previous template index.
		diyGroup.clearTypeSelection(selectedTemplate);
		selectPosition(0);
		// Passing the current value always ends with no cover: a selected cover toggles off, and
		// -1 stays -1. updateInputEnabled then disables the input, and with password null
		// updateShareEnabled disables sharing.
		selectCover(selectedCover);
		selectedTemplate = -1;
		password = null;
		updateInputEnabled();
		updateShareEnabled();
		imagePath = path;
		diyGroup.setImage(bitmap);
	}

	// Registers once for cropped images sent back by the crop screen.
	static void registerUpdateReceiver(DIYFragment fragment) {
		// The null check keeps repeated calls from registering a second receiver.
		if (fragment.receiver == null) {
			fragment.receiver = fragment.new ImageUpdateReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.sl2345.update_diy");
			SLAppication.getContext().registerReceiver(fragment.receiver, filter);
		}
	}
}
