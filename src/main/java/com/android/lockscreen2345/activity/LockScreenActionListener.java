/*
 * Launches an app from a lock-screen spin item. The item's data is an Integer index: 0 opens the
 * camera, 1 the dialer, 2 messaging and 3 the browser.
 */
package com.android.lockscreen2345.activity;

import com.android.lockscreen2345.utils.Utils;
import com.android.lockscreen2345.view.RoundSpinView;

final class LockScreenActionListener implements RoundSpinView.SpinItem.OnSelectListener {

    final LockScreenActivity activity;

    LockScreenActionListener(LockScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSelect(RoundSpinView.SpinItem item) {
        Object object = item.getData();
        // Items without Integer data, and any index outside 0 to 3, are ignored, so a spin item
        // with no data does nothing.
        if (object != null && object instanceof Integer) {
            int index = (Integer) object;
            switch (index) {
                case 0: {
                        Utils.openCamera(activity);
                    }
                    break;
                case 1: {
                        Utils.openDialer(activity);
                    }
                    break;
                case 2: {
                        Utils.openMessaging(activity);
                    }
                    break;
                case 3: {
                        Utils.openBrowser(activity);
                    }
                    break;
                default:
            }
        }
    }

}
