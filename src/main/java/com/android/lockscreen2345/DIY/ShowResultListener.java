package com.android.lockscreen2345.DIY;

import android.view.View;

/**
 * Click handler that hides a FlipView's list panel, shows its result panel, then notifies the
 * owner's OnImagePickListener. With a null listener it only switches panels.
 */
final class ShowResultListener implements android.view.View.OnClickListener {

   final FlipView owner;

   ShowResultListener(FlipView owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(View v) {
      owner.preview.setVisibility(View.GONE);
      owner.result.setVisibility(View.VISIBLE);
      if (null != owner.listener) {
         owner.listener.onPickImage();
      }
   }
}
