/*
 * Click listener that cancels the dialog passed in, closing the network-error dialog from its
 * cancel button; the stored activity is not read.
 */
package com.android.lockscreen2345.qrscan;

import android.app.Dialog;
import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    final QRResultActivity activity;
    private final Dialog dialog;

    DismissClickListener(QRResultActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.cancel();
    }
}
