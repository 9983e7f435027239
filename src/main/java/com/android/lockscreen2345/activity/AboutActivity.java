/*
 * Shows the app's about screen. The version label gets the installed versionName appended, three
 * contact lines are recolored from their sixth character onward, and four rows are wired to one
 * shared click listener. The static helpers each take the activity and perform one row's action: a
 * manual update check through Umeng, opening a page in a browser, or copying an account name to
 * the clipboard with a toast.
 */
package com.android.lockscreen2345.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.android.lockscreen2345.utils.ToastUtil;
import com.android.wnsp2345.R;
import com.umeng.update.UmengUpdateAgent;

public class AboutActivity extends TitleActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_about);
		setBackAction(R.string.about_us);
		
		TextView version = (TextView) findViewById(R.id.about_version);
		PackageManager pm = getPackageManager();
		PackageInfo pInfo;
		// If the package cannot be looked up, the label keeps its layout text with nothing
		// appended.
		try {
			pInfo = pm.getPackageInfo(getPackageName(), 0);
			version.append(pInfo.versionName+"");
		} catch (PackageManager.NameNotFoundException e) {
		}
		
		// Highlight color used for the second part of each contact line.
		final int color = Color.rgb(0, 160, 233);
		
		TextView officeText = (TextView) findViewById(R.id.about_office);
		SpannableStringBuilder ssb = new SpannableStringBuilder(officeText.getText());
		// Colors from index 5 to the end, so a text of 5 characters or fewer gets an empty span;
		// EXCLUSIVE_INCLUSIVE lets text added at the end take the color too.
		ssb.setSpan(new ForegroundColorSpan(color), 5, ssb.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		officeText.setText(ssb);
		
		TextView weiboText = (TextView) findViewById(R.id.about_weibo);
		// The builder is reused, so clearing drops the earlier text and its span before the next
		// line's text goes in.
		ssb.clear();
		ssb.append(weiboText.getText());
		ssb.setSpan(new ForegroundColorSpan(color), 5, ssb.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		weiboText.setText(ssb);
		
		TextView weixinText = (TextView) findViewById(R.id.about_weixin);
		ssb.clear();
		ssb.append(weixinText.getText());
		ssb.setSpan(new ForegroundColorSpan(color), 5, ssb.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		weixinText.setText(ssb);

		findViewById(R.id.about_version_update).setOnClickListener(clickListener);
		findViewById(R.id.about_office_layout).setOnClickListener(clickListener);
		findViewById(R.id.about_weibo_layout).setOnClickListener(clickListener);
		findViewById(R.id.about_weixin_layout).setOnClickListener(clickListener);
	}

	static void checkUpdate(AboutActivity activity) {
		// Auto popup is off, so the result goes only to the AboutUpdateListener set next; the
		// check is also allowed on mobile data.
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateListener(new AboutUpdateListener(activity));
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(activity);
	}

	static void openOfficialSite(AboutActivity activity) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK starts the viewer activity in its own task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setData(Uri.parse("http://lockscreen.example/wap/lock/index.html"));
		activity.startActivity(intent);
	}

	static void openWeibo(AboutActivity activity) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setData(Uri.parse("http://m.weibo.cn/u/1000000000"));
		activity.startActivity(intent);
	}

	static void copyWeixinAccount(AboutActivity activity) {
		((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).setText("DemoAccount");
		ToastUtil.showShort(R.string.about_weixin_copy_success);
	}

	/**
	 * Field initializers run before onCreate's body, so the listener exists when onCreate
	 * registers it on the four rows.
	 */
	private final View.OnClickListener clickListener = new AboutClickListener(this);
}
