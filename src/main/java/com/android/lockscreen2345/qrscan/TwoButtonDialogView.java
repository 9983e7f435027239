/*
 * Custom RelativeLayout used as the network-error dialog content: it inflates a layout with a
 * title, a message, two buttons and a checkbox, and each setter fills one part. The activity calls
 * setTitle, setNetworkErrorMessage, setSettingListener and setCancelListener before showing the
 * dialog.
 */
package com.android.lockscreen2345.qrscan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.wnsp2345.R;

public final class TwoButtonDialogView extends RelativeLayout {
    private Button cancelButton;
    private CheckBox checkBox;
    private final Context context;
    private TextView messageView;
    private Button settingButton;
    private TextView titleView;

    public TwoButtonDialogView(Context context) {
        super(context);
        this.context = context;
        inflateViews();
    }

    @Override
    protected final void onFinishInflate() {
        super.onFinishInflate();
        inflateViews();
    }

    /**
     * Called from both the constructor and onFinishInflate; every call appends the layout's
     * children again and looks the fields up anew, and the setters rely on it having run.
     */
    private void inflateViews() {
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.dialog_filedelete, this);
        titleView = (TextView) findViewById(R.id.dialog_title);
        messageView = (TextView) findViewById(R.id.dialog_message);
        settingButton = (Button) findViewById(R.id.dialog_btn0);
        cancelButton = (Button) findViewById(R.id.dialog_btn1);
        checkBox = (CheckBox) findViewById(R.id.dialogcheckbox);
    }

    public final void setTitle(CharSequence text) {
        titleView.setText(text);
    }

    public final void setNetworkErrorMessage() {
        messageView.setText(context.getString(R.string.qr_network_error));
    }

    /**
     * Button labels come from string resources and are set only together with their listeners.
     */
    public final void setSettingListener(View.OnClickListener listener) {
        settingButton.setText(context.getString(R.string.qr_network_setting));
        settingButton.setOnClickListener(listener);
    }

    public final void setCancelListener(View.OnClickListener listener) {
        cancelButton.setText(context.getString(R.string.no_zh));
        cancelButton.setOnClickListener(listener);
    }
}
