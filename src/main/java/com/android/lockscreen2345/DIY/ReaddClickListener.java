/*
 * A click asks the owning FlipView's listener to pick an image; the listener is read on each
 * click, and nothing happens while it is null.
 */
package com.android.lockscreen2345.DIY;

import android.view.View;

final class ReaddClickListener implements android.view.View.OnClickListener {

   final FlipView owner;

   ReaddClickListener(FlipView owner) {
      this.owner = owner;

   }

   @Override
   public final void onClick(View v) {
      // Only notifies the listener; visibility is left unchanged.
      if (null != owner.listener) {
         owner.listener.onPickImage();
      }
   }
}
