/*
 * Shows a full-width popup, built from a caller-supplied view, that collects text from a contact
 * field and passes it to a Listener. The constructor finds two buttons and the field inside that
 * view and wires each one to a small listener class that reads this popup's package-private
 * fields. showAtLocation dims the host activity window to 40% opacity, and dismiss restores full
 * opacity and empties the field. setListener must be called before either button is tapped,
 * because the button handlers call the listener without a null check.
 */
package com.android.lockscreen2345.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.wnsp2345.R;

public final class CommentPopup extends PopupWindow{

    /**
     * Read by the focus listener, which uses its size when moving the popup.
     */
    View contentView;

	private TextView withoutContentCommit;
	private TextView withContentCommit;
	EditText contactQq;
	private Activity activity;
	Listener listener;
	
	public CommentPopup(Activity activity,View contentView){
		super(contentView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		this.activity=activity;
		this.contentView=contentView;
		
		this.withContentCommit=(TextView)contentView.findViewById(R.id.with_content_commit);
		withContentCommit.setOnClickListener(new CommitWithContentClickListener(this));
		
		this.withoutContentCommit=(TextView)contentView.findViewById(R.id.without_content_commit);
		withoutContentCommit.setOnClickListener(new CommitWithoutContentClickListener(this));
		
		contactQq=(EditText)contentView.findViewById(R.id.contact_qq);
		contactQq.setOnFocusChangeListener(new QqFocusChangeListener(this));
	}

	public final void setListener(Listener listener){
		this.listener=listener;
	}
	
	@Override
	public final void showAtLocation(View parent,int gravity,int x,int y){
		// Dim the activity window while the popup is shown
		final WindowManager.LayoutParams params=activity.getWindow().getAttributes();
		params.alpha=0.4F;
		activity.getWindow().setAttributes(params);
		super.showAtLocation(parent,gravity,x,y);
	}
	
	@Override
	public final void dismiss(){
		final WindowManager.LayoutParams params=activity.getWindow().getAttributes();
		params.alpha=1.0F;
		activity.getWindow().setAttributes(params);
		super.dismiss();
		contactQq.setText("");
	}
	
	public interface Listener{
    	
		void onSubmit(String contactQq);
		
		void onCancel();
    }
	
}
