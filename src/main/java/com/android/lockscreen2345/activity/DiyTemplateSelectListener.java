/*
 * Applies the template chosen in the type list. It clears the picked image, stores the position,
 * and loads the name text, icon and mode of DIYType.ORDER at that position into the editor.
 */
package com.android.lockscreen2345.activity;

import com.android.lockscreen2345.DIY.DIYType;
import com.android.lockscreen2345.DIY.TypeListView;

final class DiyTemplateSelectListener implements TypeListView.SelectionListener {

	final DIYFragment fragment;
	
	DiyTemplateSelectListener(DIYFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onSelected(int selectedPosition) {
		DIYFragment.clearImagePath(fragment);
		fragment.selectedTemplate = selectedPosition;
		fragment.editText.setText(DIYType.ORDER[selectedPosition].nameRes);
		fragment.diyGroup.showDelayed(DIYType.ORDER[selectedPosition].typeIconRes);
		fragment.selectPosition(DIYType.ORDER[selectedPosition].mode);
		// The cover is re-applied for the new template and the password is reset before input and
		// share states refresh.
		fragment.selectCover(fragment.selectedCover);
		fragment.password = null;
		fragment.updateInputEnabled();
		fragment.updateShareEnabled();
	}

}
