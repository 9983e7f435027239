/*
 * Shows the decoded text of a scanned code and offers one action for it. onCreate sorts the
 * scan_result extra into a business card, an apk link, a web link or plain text. It inflates a
 * matching card into the qr_result layout and tags each action button with its ResultType plus a
 * payload under a resource-id key. onClick reads those tags back and opens the link, starts the
 * contact insert screen, toggles the raw card text or copies the text. Link actions without a
 * network show a TwoButtonDialogView dialog instead.
 */
package com.android.lockscreen2345.qrscan;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Contacts;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.Intents;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.lockscreen2345.activity.TitleActivity;
import com.android.lockscreen2345.utils.NetworkUtils;
import com.android.lockscreen2345.utils.ToastUtil;
import com.android.wnsp2345.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QRResultActivity extends TitleActivity implements View.OnClickListener{

	/**
	 * Set after the first tap on the show-code button, once the colour bar under the card has that
	 * button's width, so the bar is sized only once.
	 */
	private boolean indicatorWidthSet;//扫描二维码到名片时，名片取色条的宽度问题
	/**
	 * String resource for the title bar; every branch of onCreate assigns it before setBackAction
	 * reads it.
	 */
	private int titleRes; 

	/**
	 * Each pattern needs a newline on both sides of the field line, so a field on the first line
	 * cannot match. onCreate compares these strings literally to pick a label and a contact extra,
	 * so an edited entry must be edited there too.
	 */
	public static final String vcardPatterns[] = {  
            "\\nTITLE:(.+?)\\n",//职位  
            "\\nORG:(.+?)\\n",//单位  
            "\\nADR:(.+?)\\n",//地址  
            "\\nTEL;CELL:(.+?)\\n",
            "\\nCELL:(.+?)\\n",//mobile  
            "\\nTEL:(.+?)\\n",// other
            "\\nEMAIL:(.+?)\\n",//邮件  
            "\\nNAME:(.+?)\\n",//姓名  
            "\\nN:(.+?)\\n"//姓名  
    };  

	/**
	 * VCARDCODE never comes from sorting a scan; it only tags the button that shows or hides the
	 * raw card text.
	 */
	private enum ResultType{
		APK,VCARD,VCARDCODE,TEXT,URL
	}
	
	/**
	 * Lazily built table from enum ordinal to the case numbers of both switches: APK 1, VCARD 2,
	 * VCARDCODE 3, TEXT 4, URL 5. TEXT's 4 has no case and goes to default.
	 */
	private static int[] typeOrdinalMap;
	 
	
	private static int[] getTypeOrdinalMap(){
		int[] array;
		if((array = typeOrdinalMap)!=null){
			return array;
		}
		array = new int[ResultType.values().length];
		
		try {
			array[ResultType.APK.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			array[ResultType.TEXT.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
		try {
			array[ResultType.URL.ordinal()] = 5;
		} catch (NoSuchFieldError e) {
		}
		try {
			array[ResultType.VCARD.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			array[ResultType.VCARDCODE.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		typeOrdinalMap = array;
		return array;
	}
	
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		View view;
		ResultType type;
		// A missing or empty extra falls through to the error text view.
		String scanResult = getIntent().getStringExtra("scan_result"); 
	
		if(!TextUtils.isEmpty(scanResult)){
			
			String qrcode = scanResult.trim();
			if((!URLUtil.isValidUrl(qrcode))&&(!qrcode.startsWith("www.")))
				type = qrcode.startsWith("BEGIN:VCARD") && qrcode.endsWith("END:VCARD")?ResultType.VCARD : ResultType.TEXT;
			else
				type = qrcode.endsWith(".apk")?ResultType.APK:ResultType.URL;
			// Displayed and tagged text comes from the formatter; the copy action later uses the
			// raw extra instead.
			final String result = ScanResultFormatter.format(scanResult.trim());
			LayoutInflater inflater = LayoutInflater.from(this);
			view = inflater.inflate(R.layout.qr_result, null);
			final LinearLayout layout = (LinearLayout)view;
			View qrResultView = null;
			
			switch (getTypeOrdinalMap()[type.ordinal()]) {
				case 2://名片
					{
						titleRes = R.string.qr_result_vcard;
						// Gathers contact extras as fields match; each setType call replaces the
						// previous one, so the intent leaves with the raw_contact type.
						Intent		insertPerson	= new Intent(Intents.Insert.ACTION);
						insertPerson.setType("vnd.android.cursor.dir/person");
						insertPerson.setType("vnd.android.cursor.dir/contact");
						insertPerson.setType("vnd.android.cursor.dir/raw_contact");
						
						qrResultView			= inflater.inflate(R.layout.qr_result_vcard, null);
						final LinearLayout	vcardContainer	= (LinearLayout) qrResultView.findViewById(R.id.qr_vcard_container);
						// Rows are inserted at index 0, so they show in reverse pattern order,
						// with TITLE lowest when present.
						for(String pattern:vcardPatterns){
							Pattern p = Pattern.compile(pattern);
							Matcher m = p.matcher(result);
							String value=null;
							if(m.find()){
								// group() is the whole match with its newlines, and the value is
								// the text between the first and second colon: for the line
								// TEL;CELL:138 the value is 138. Anything after a further colon is
								// dropped.
								String[] results = m.group().split(":");
								if(!TextUtils.isEmpty((value=results[1].trim()))){
									final RelativeLayout vcardItemLayout = (RelativeLayout) inflater.inflate(R.layout.qr_result_vcard_item, null);
									final TextView title = (TextView) vcardItemLayout.findViewById(com.um.share.R.id.title);
									final TextView content = (TextView) vcardItemLayout.findViewById(R.id.content);
									
									// CELL and TEL;CELL fill separate secondary and tertiary phone
									// extras, so both reach the contact screen; NAME and N fill
									// the same name extra.
									if("\\nADR:(.+?)\\n".equals(pattern)) {
										title.setText(R.string.qr_vcard_adr);
										insertPerson.putExtra(Intents.Insert.POSTAL, value);
										insertPerson.putExtra(Intents.Insert.POSTAL_TYPE, StructuredPostal.TYPE_WORK);
									} else if("\\nCELL:(.+?)\\n".equals(pattern)) {
										title.setText(R.string.qr_vcard_cel);
										insertPerson.putExtra(Contacts.Intents.Insert.SECONDARY_PHONE_TYPE, CommonDataKinds.Phone.TYPE_WORK_MOBILE);
										insertPerson.putExtra(Contacts.Intents.Insert.SECONDARY_PHONE, value);
									} else if("\\nTEL;CELL:(.+?)\\n".equals(pattern)) {
										title.setText(R.string.qr_vcard_cel);
										insertPerson.putExtra(Contacts.Intents.Insert.TERTIARY_PHONE_TYPE, CommonDataKinds.Phone.TYPE_WORK_MOBILE);
										insertPerson.putExtra(Contacts.Intents.Insert.TERTIARY_PHONE, value);
									} else if("\\nEMAIL:(.+?)\\n".equals(pattern)) {
										title.setText(R.string.qr_vcard_email);
										insertPerson.putExtra(Contacts.Intents.Insert.EMAIL_TYPE, CommonDataKinds.Email.TYPE_WORK);
										insertPerson.putExtra(Contacts.Intents.Insert.EMAIL, value);
									} else if("\\nN:(.+?)\\n".equals(pattern)) {
										title.setText(R.string.qr_vcard_name);
										insertPerson.putExtra(Contacts.Intents.Insert.NAME, value);
									} else if("\\nNAME:(.+?)\\n".equals(pattern)) {
										title.setText(R.string.qr_vcard_name);
										insertPerson.putExtra(Contacts.Intents.Insert.NAME, value);
									} else if("\\nORG:(.+?)\\n".equals(pattern)) {
										title.setText(R.string.qr_vcard_org);
										insertPerson.putExtra(Contacts.Intents.Insert.COMPANY, value);
									} else if("\\nTEL:(.+?)\\n".equals(pattern)) {
										title.setText(R.string.qr_vcard_tel);
										insertPerson.putExtra(Contacts.Intents.Insert.PHONE_TYPE, CommonDataKinds.Phone.TYPE_WORK);
										insertPerson.putExtra(Contacts.Intents.Insert.PHONE, value);
									} else if("\\nTITLE:(.+?)\\n".equals(pattern)) {
										title.setText(R.string.qr_vcard_title);
										insertPerson.putExtra(Contacts.Intents.Insert.JOB_TITLE, value);
									}
									
									content.setText(value);
									vcardContainer.addView(vcardItemLayout,0);
								}
							}
							
							// A non-empty NAME stops the loop; NAME sits just before N in the
							// array, so N is read only when NAME gave nothing.
							if("\\nNAME:(.+?)\\n".equals(pattern)&&!TextUtils.isEmpty(value)){//获取到姓名
								break;
							}
								
						}//end for
						
						final Button add = (Button) qrResultView.findViewById(R.id.qr_add);
                        final Button showCode = (Button) qrResultView.findViewById(R.id.qr_show_code);
                        final RelativeLayout indicatorContainer = (RelativeLayout) qrResultView.findViewById(R.id.qr_vcard_indicator_container);
                        final TextView vcardCode = (TextView) indicatorContainer.findViewById(R.id.qr_vcard_code);//取名片二维码的内容
                        vcardCode.setText(result);
                        
                        // The plain tag holds the ResultType that onClick switches on; keyed tags
                        // hold each action's payload, here the insert intent.
                        add.setTag(ResultType.VCARD);
                        add.setTag(R.id.qr_scan_add_vcard, insertPerson);
                        add.setOnClickListener(this);
                        
                        // onClick casts the stored card root to ScrollView, so qr_result_vcard
                        // needs a ScrollView root.
                        showCode.setTag(ResultType.VCARDCODE);
                        showCode.setTag(R.id.qr_scan_add_vcard, indicatorContainer);
						showCode.setTag(R.id.qr_scan_add_vcard_container, qrResultView);
                        showCode.setOnClickListener(this);
					}
					break;
				case 1://xx.apk
					{
                        titleRes = R.string.qr_result_apk;
						qrResultView = inflater.inflate(R.layout.qr_result_apk, null);
						final TextView apkName = (TextView) qrResultView.findViewById(R.id.qr_apk_tv);
						// The apk name is the text after the last slash; with no slash,
						// lastIndexOf gives -1 and the whole text is shown.
						apkName.setText(result.substring(result.lastIndexOf("/")+1));
						
						final Button download = (Button) qrResultView.findViewById(R.id.qr_down);
						final Button gotoURL = (Button) qrResultView.findViewById(R.id.qr_goto_url);
						// Both buttons carry the same link and both end in an ACTION_VIEW intent
						// in onClick.
						download.setTag(ResultType.APK);
                        download.setTag(R.id.qr_scan_result_text, result);
                        
                        gotoURL.setTag(ResultType.URL);
                        gotoURL.setTag(R.id.qr_scan_result_text, result);
                        
                        download.setOnClickListener(this);
                        gotoURL.setOnClickListener(this);
					}
					break;
				case 5://URL，打开
					{
						titleRes = R.string.qr_result_url;
						qrResultView = inflater.inflate(R.layout.qr_result_url, null);
						final TextView urlText = (TextView) qrResultView.findViewById(R.id.url_tv);
						urlText.setText(result);
						
						final Button gotoURL = (Button) qrResultView.findViewById(R.id.button);
                        gotoURL.setText(R.string.qr_goto_url);
                        gotoURL.setTag(ResultType.URL);
                        gotoURL.setTag(R.id.qr_scan_result_text, result);
                        gotoURL.setOnClickListener(this);
					}
					
					break;
				default://文本
					{
						titleRes = R.string.qr_result_text;
						qrResultView = inflater.inflate(R.layout.qr_result_url, null);
						final TextView urlText = (TextView) qrResultView.findViewById(R.id.url_tv);
						urlText.setText(result);
						
						final Button copy = (Button) qrResultView.findViewById(R.id.button);
                        copy.setText(R.string.qr_copy);
                        copy.setTag(ResultType.TEXT);
                        copy.setTag(R.id.qr_scan_result_text, result);
                        copy.setOnClickListener(this);
					}
					break;
			}
			
			final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // A 10 dp margin in pixels, truncated: density 1.5 gives 15 px on each side.
            int margin = (int) (getResources().getDisplayMetrics().density * 10.0F);
            layoutParams.topMargin = margin;
            layoutParams.leftMargin = margin;
            layoutParams.rightMargin = margin;
            layoutParams.bottomMargin = margin;
            layout.addView(qrResultView, layoutParams);
		}else{
			titleRes = R.string.app_name;
			// Without a scan result the screen is a padded error TextView instead of the qr_result
			// layout.
			view = new TextView(this);
            int margin = getResources().getDimensionPixelSize(R.dimen.qr_code_margin);
            view.setPadding(margin, margin, margin, margin);
            ((TextView) view).setText("二维码扫描出错，请重新扫描!");
            
		}
		
		setContentView(view);
        setBackAction(titleRes);
	}

	@Override
	public void onClick(View v) {
		// Every button wired to this listener in onCreate has a ResultType as its plain tag.
		final ResultType type = (ResultType) v.getTag();
		switch (getTypeOrdinalMap()[type.ordinal()]) {
			case 1://APK，需联网
				// With no network a settings dialog appears; if no app handles the link, the
				// exception is swallowed and nothing is shown.
				if(NetworkUtils.isNetworkAvailable(this)){
					final String link = (String) v.getTag(R.id.qr_scan_result_text);
					try {
						final Intent downloadApk = new Intent(Intent.ACTION_VIEW);
						downloadApk.setData(Uri.parse(link));
						startActivity(downloadApk);
					} catch (ActivityNotFoundException e) {
					}
					
				}else{
					showNetworkErrorDialog();
				}
				break;
			case 2://加为新联系人
				final Intent i = (Intent) v.getTag(R.id.qr_scan_add_vcard);
				startActivity(i);
				break;
			case 3://显示二维码内容，点击后显示/隐藏
				final View qrContainer = (View) v.getTag(R.id.qr_scan_add_vcard);
				final ScrollView scrollView = (ScrollView) v.getTag(R.id.qr_scan_add_vcard_container);
				// The bar takes the button's width on the first tap, when the button has been laid
				// out.
				if(!indicatorWidthSet){
					final ImageView bar = (ImageView) scrollView.findViewById(R.id.qr_vcard_indicator);
					final int width = v.getWidth();
					final ViewGroup.LayoutParams layoutParams = bar.getLayoutParams();
					layoutParams.width = width;
					bar.setLayoutParams(layoutParams);
					indicatorWidthSet = true;
				}
				// Scrolling is posted so it runs after the visibility change is handled; showing
				// the panel scrolls down to it, hiding it returns to the top.
				if(qrContainer.getVisibility()==View.GONE){
					qrContainer.setVisibility(View.VISIBLE);
					v.post(new ScrollToBottomTask(this, scrollView));
				}else{
					qrContainer.setVisibility(View.GONE);
					v.post(new ScrollToTopTask(this, scrollView));
				}
				break;
			case 5://URL才有的，需要联网
				if(NetworkUtils.isNetworkAvailable(this)){
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					String url = ((String) v.getTag(R.id.qr_scan_result_text)).trim();	
					intent.setData(Uri.parse(url));
					startActivity(intent);
				}else{
					showNetworkErrorDialog();
				}
				break;
			default://TEXT
				((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setText(getIntent().getStringExtra("scan_result"));
				ToastUtil.showShort(R.string.qr_copy_over);
				break;
		}
	}



	/**
	 * 无网络时弹出的对话框
	 */
	private void showNetworkErrorDialog() {
		// The dialog closes on back, outside touch or its cancel button; the settings button
		// leaves it open.
		final Dialog dialog = new Dialog(this, R.style.dialog);
		final TwoButtonDialogView view = new TwoButtonDialogView(this);
		view.setTitle("提示");
		view.setNetworkErrorMessage();
		dialog.setContentView(view);
		view.setSettingListener(new SettingsClickListener(this));
		view.setCancelListener(new DismissClickListener(this, dialog));
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

}
