/*
 * Custom RelativeLayout that fills itself from a dialog layout holding a title, a message and one
 * button, and offers setters for their text and the button's click handler.
 */
package com.android.lockscreen2345.qrscan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.wnsp2345.R;

public final class SingleButtonDialogView extends RelativeLayout {

    private Button confirmButton;
    private final Context context;
    private TextView messageView;
    private TextView titleView;

    public SingleButtonDialogView(Context context) {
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
     * Inflates the layout into this view and rebinds the three fields; it runs from the
     * constructor and again from onFinishInflate, and each run adds the layout's children once
     * more.
     */
    private void inflateViews() {
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_filedelete_single_button, this);
        titleView = (TextView) findViewById(R.id.dialog_title);
        messageView = (TextView) findViewById(R.id.dialog_message);
        confirmButton = (Button) findViewById(R.id.dialog_btn0);
    }

    public final void setTitle(CharSequence text) {
        titleView.setText(text);
    }

    public final void setMessage(CharSequence text) {
        messageView.setText(text);
    }

    /**
     * The button label is applied only here, together with the listener.
     */
    public final void setConfirmListener(View.OnClickListener listener) {
        confirmButton.setText(context.getString(R.string.qr_capture_tip_know));
        confirmButton.setOnClickListener(listener);
    }
}
