/*
 * Lists launchable apps in three groups so the user can pick which ones to lock. onCreate binds
 * the views and starts LoadAppsTask. Its background step queries every launcher activity and
 * splits them into a fixed set of priority packages, other system apps and user-installed apps.
 * Each app becomes a LocalWallpaper entry, marked checked when its package is in UsageManager's
 * locked list. Once the task is done, onPostExecute on the UI thread hands each group to its
 * AppListView and swaps the progress layout for the scroll view.
 */
package com.android.lockscreen2345.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.android.lockscreen2345.adapter.AppListAdapter;
import com.android.lockscreen2345.database.UsageManager;
import com.android.lockscreen2345.model.LocalWallpaper;
import com.android.lockscreen2345.view.AppListView;
import com.android.wnsp2345.R;

import java.util.ArrayList;
import java.util.List;

public class AppLockListActivity extends TitleActivity {
	
	private LoadAppsTask loadTask;
	
	private RelativeLayout progressLayout;
	private ScrollView listFrame;
	private AppListView priorityAppList;
	private AppListView systemAppList;
	private AppListView otherAppList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.app_lock_list_layout);
		setBackAction(R.string.title_bar_backward);
		
		progressLayout = (RelativeLayout) findViewById(R.id.app_list_progress);
		priorityAppList = (AppListView) findViewById(R.id.prioity_app_list);
		systemAppList = (AppListView) findViewById(R.id.system_app_list);
		otherAppList = (AppListView) findViewById(R.id.other_app_list);
		listFrame = (ScrollView) findViewById(R.id.app_list_frame);

		// The task uses this activity as its Context only to obtain the PackageManager.
		loadTask = new LoadAppsTask(this);
		// The parameters are ignored by doInBackground.
		loadTask.execute((Void)null,(Void)null,(Void)null);

	}
	
	/**
	 * Inner rather than static, so onPostExecute can reach the activity's list views and
	 * filterUserApps can call getPackageName.
	 */
	public final class LoadAppsTask extends AsyncTask<Void, Void, Void> {
		
		private PackageManager packageManager;
		
		/**
		 * Filled in doInBackground and read in onPostExecute; they stay null until the background
		 * step finishes.
		 */
		public List<LocalWallpaper> priorityApps = null;
		public List<LocalWallpaper> systemApps = null;
		public List<LocalWallpaper> otherApps = null;
		
		public LoadAppsTask(Context context) {
			this.packageManager = context.getPackageManager();
		}
		
		@Override
		protected final Void doInBackground(Void... params) {

			
			List<ResolveInfo> localApps = new ArrayList<ResolveInfo>();
			Intent i = new Intent(Intent.ACTION_MAIN);
			i.addCategory(Intent.CATEGORY_LAUNCHER);

			// The query result replaces the empty list made above; each launcher activity is one
			// entry, so a package with two launcher entries appears twice.
			localApps = packageManager.queryIntentActivities(i, 0);
			
			// The priority list is computed first because both later filters exclude its packages.
			List<ResolveInfo> sortedApps = filterPriorityApps(localApps);
			List<ResolveInfo> systemApps = filterSystemApps(localApps, sortedApps);
			List<ResolveInfo> otherApps = filterUserApps(localApps, sortedApps);
			
			List<LocalWallpaper> usedApps = UsageManager.getLockedApps();
			
			this.priorityApps = buildAppInfos(sortedApps, usedApps);
			this.systemApps = buildAppInfos(systemApps, usedApps);
			this.otherApps = buildAppInfos(otherApps, usedApps);

			return null;
		}

		/**
		 * Builds one row model per activity, storing the visible label in path and the package
		 * name in name; checked is set when any locked entry has the same package name, so every
		 * launcher entry of a locked package is marked.
		 */
		private List<LocalWallpaper> buildAppInfos(List<ResolveInfo> localApps, List<LocalWallpaper> usedApps) {

			List<LocalWallpaper> appinfos = new ArrayList<LocalWallpaper>();
			
			for (ResolveInfo ri : localApps) {
				LocalWallpaper app = new LocalWallpaper();
				app.path = ri.loadLabel(packageManager).toString();
				app.name = ri.activityInfo.packageName;
				app.icon = ri.loadIcon(packageManager);
				for (LocalWallpaper a : usedApps) {
					if (app.name.equals(a.name)) {
						app.checked = true;
						break;
					}
				}
				appinfos.add(app);
			}
			
			return appinfos;
		}
		private List<ResolveInfo> filterPriorityApps(List<ResolveInfo> localApps) {

			List<ResolveInfo> sortedApps = new ArrayList<ResolveInfo>();
			String name;
			String pkgName;
			
			// The outer loop runs over the fixed package list, so the result follows that list's
			// order rather than the query order, and a package that is not installed is skipped.
			for (int i = 0; i < socialAppPackages.length; ++i) {
				for (int j = 0; j < localApps.size(); ++j) {

					ResolveInfo ri = localApps.get(j);
					name = ri.loadLabel(packageManager).toString();
					pkgName = ri.activityInfo.packageName;

					// The break keeps only the first launcher entry of each listed package.
					if (socialAppPackages[i].equals(pkgName)) {
						sortedApps.add(ri);
						break;
					}
				}
			}
			
			return sortedApps;
		}
		
		private List<ResolveInfo> filterSystemApps(List<ResolveInfo> localApps, List<ResolveInfo> sortedApps) {

			List<ResolveInfo> apps = new ArrayList<ResolveInfo>();

			int flags;
			PackageInfo packageInfo;
			String pkgName;
			for (ResolveInfo ri : localApps) {
				
				pkgName = ri.activityInfo.packageName;
				try {
					// A package that can no longer be found is left out of the group.
					packageInfo = packageManager.getPackageInfo(pkgName, 0);
				} catch (PackageManager.NameNotFoundException e1) {
					e1.printStackTrace();
					continue;
				}

				if (packageInfo != null) {
					flags = packageInfo.applicationInfo.flags;
				} else {
					flags = 0;
				}
				// A set FLAG_SYSTEM bit marks a preinstalled app; a null PackageInfo gives flags 0
				// and counts as a user app.
				boolean isSystemApp = (flags & ApplicationInfo.FLAG_SYSTEM) > 0 ? true : false;
				boolean isSocialApp = false;
				// The priority list holds at most one entry per listed package, so at most 19
				// entries are scanned.
				for (ResolveInfo r : sortedApps) {
					if (pkgName.equals(r.activityInfo.packageName)) {
						isSocialApp = true;
						break;
					}
				}

				// Priority packages appear only in the first group, even when they are system
				// apps.
				if (isSystemApp && !isSocialApp) {
					apps.add(ri);
				}
			}

			return apps;
		}

		private List<ResolveInfo> filterUserApps(List<ResolveInfo> localApps, List<ResolveInfo> sortedApps) {

			List<ResolveInfo> apps = new ArrayList<ResolveInfo>();

			int flags;
			PackageInfo packageInfo;
			String pkgName;
			for (ResolveInfo ri : localApps) {
				
				pkgName = ri.activityInfo.packageName;
				// Entries with no package name and this app's own launcher entry are left out of
				// the user group; the system filter does not make these checks.
				if (TextUtils.isEmpty(pkgName)) {
					continue;
				}
				if (pkgName.equals(getPackageName())) {
					continue;
				}

				try {
					packageInfo = packageManager.getPackageInfo(pkgName, 0);
				} catch (PackageManager.NameNotFoundException e1) {
					e1.printStackTrace();
					continue;
				}

				if (packageInfo != null) {
					flags = packageInfo.applicationInfo.flags;
				} else {
					flags = 0;
				}
				boolean isSystemApp = (flags & ApplicationInfo.FLAG_SYSTEM) > 0 ? true : false;
				boolean isSocialApp = false;
				for (ResolveInfo r : sortedApps) {
					if (pkgName.equals(r.activityInfo.packageName)) {
						isSocialApp = true;
						break;
					}
				}

				// Keeps non-system apps that are not on the priority list.
				if (!isSystemApp && !isSocialApp) {
					apps.add(ri);
				}
			}

			return apps;
		}
		
		@Override
		protected final void onPostExecute(Void v)
		{
			super.onPostExecute(v);
			// Runs on the UI thread, so the views may be touched here; each adapter receives the
			// task's list object.
			priorityAppList.setAppAdapter(new AppListAdapter(priorityApps, AppLockListActivity.this));
			systemAppList.setAppAdapter(new AppListAdapter(systemApps, AppLockListActivity.this));
			otherAppList.setAppAdapter(new AppListAdapter(otherApps, AppLockListActivity.this));
			
			// The progress layout is hidden only after all three lists have adapters.
			progressLayout.setVisibility(View.GONE);
			listFrame.setVisibility(View.VISIBLE);
		}
		@Override
		protected final void onCancelled()
		{
			// Cancellation does nothing beyond the default, so the lists stay hidden behind the
			// progress layout.
			super.onCancelled();
		}
	}
	
	/**
	 * Package names that make up the priority group, in display order.
	 */
	private static final String[] socialAppPackages = new String[] {
		"com.tencent.mobileqq",
		"com.tencent.mm",
		"com.sina.weibo",
		"com.immomo.momo",
		"com.qzone",
		"com.baidu.tieba",
		"com.UCMobile",
		"com.browser2345",
		"com.tencent.mtt",
		"com.tmall.wireless",
		"com.taobao.taobao",
		"com.eg.android.AlipayGphone",
		"com.xunlei.downloadprovider",
		"com.storm.smart",
		"com.meitu.meipaimv",
		"com.renren.mobile.android",
		"com.duowan.mobile",
		"com.alibaba.mobileim",
		"cn.com.fetion",
	};
}
