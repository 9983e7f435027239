package com.android.lockscreen2345.DIY;

import android.view.View;

/**
 * Click handler that returns a FlipView to its list panel by showing preview and hiding result,
 * the reverse of ShowResultListener.
 */
final class ShowPreviewListener implements android.view.View.OnClickListener {

   final FlipView owner;

   ShowPreviewListener(FlipView owner) {
      this.owner = owner;

   }

   @Override
   public final void onClick(View v) {
      owner.preview.setVisibility(View.VISIBLE);
      owner.result.setVisibility(View.GONE);
   }
}
