/*
 * Dialog themed with R.style.dialog that shows a caller-supplied view in a centred window of 250
 * by 140 dp. onCreate applies the size after setContentView, converting dp with the display
 * density; at density 2.0 the window is 500 by 280 pixels.
 */
package com.android.lockscreen2345.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.android.wnsp2345.R;

public final class StyledDialog extends Dialog {
	
	private Context context;
	private View contentView;

    public StyledDialog(Context context, View view) {
		super(context, R.style.dialog);
		this.context=context;
		this.contentView=view;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);
        
        Window dialogWindow=this.getWindow();
        WindowManager.LayoutParams params=dialogWindow.getAttributes();
        
        final float density=this.context.getResources().getDisplayMetrics().density;
        params.width=(int)(250*density);
        params.height=(int)(140*density);
        params.gravity=Gravity.CENTER;
        dialogWindow.setAttributes(params);
    }
    
}
