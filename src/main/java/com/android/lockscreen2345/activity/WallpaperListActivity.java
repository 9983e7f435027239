/*
 * Shows wallpaper categories as swipeable pages with a sliding tab strip. onCreate takes the
 * category list from the launching intent's data extra, picks the start page from the CateInfo
 * extra, and finishes at once when no category is found. MyPagerAdapter then makes one
 * WallpaperListFragment per category, configured by its id, name and flag.
 */
package com.android.lockscreen2345.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;

import com.android.lockscreen2345.model.WallpaperCategoryInfo;
import com.android.lockscreen2345.utils.StatisticUtils;
import com.android.lockscreen2345.view.SlideTabView;
import com.android.wnsp2345.R;

import java.util.ArrayList;

public class WallpaperListActivity extends BaseActivity {

	private ViewPager viewPager;
	private ArrayList<WallpaperCategoryInfo> categories;
	private SlideTabView stv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.wallaper_list_layout);

		int index = -1;
		Intent intent = getIntent();
		if (intent != null) {
			ArrayList<Parcelable> cateInfos = intent.getParcelableArrayListExtra("data");
			categories = new ArrayList<WallpaperCategoryInfo>();
			for (Parcelable p : cateInfos) {
				// Only WallpaperCategoryInfo entries are kept; other parcelables are skipped.
				if (p != null && p instanceof WallpaperCategoryInfo) {
					categories.add((WallpaperCategoryInfo) p);
				}
			}

			if (!categories.isEmpty()) {
				WallpaperCategoryInfo info = intent.getParcelableExtra("CateInfo");
				// With categories present the start page defaults to 0; a CateInfo whose url
				// matches an entry moves it there, the first match winning.
				index = 0;
				if (info != null) {
					for (WallpaperCategoryInfo tmp : categories) {
						if (tmp.url.equals(info.url)) {
							index = categories.indexOf(tmp);
							break;
						}
					}
				}
			}
		}

		if (index < 0) {
			finish();
			return;
		}

		findViewById(R.id.back).setOnClickListener(new BackClickListener(this));

		stv = (SlideTabView) findViewById(R.id.tabs);

		viewPager = (ViewPager) findViewById(R.id.pager);
		MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		// 4 dp as pixels for this screen, e.g. 8 px at a density of 2.
		int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, getResources().getDisplayMetrics());
		viewPager.setPageMargin(pageMargin);

		stv.setOnPageChangeListener(new PageChangeListener(this));
		stv.setViewPager(viewPager);

		// false jumps straight to the start page without a scroll animation.
		viewPager.setCurrentItem(index, false);
	}

	public class MyPagerAdapter extends FragmentPagerAdapter {
		Fragment[] fragments;

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
			// The cache is sized once from categories, so the list must not change after the
			// adapter is created.
			fragments = new Fragment[categories.size()];
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return categories.get(position).name;
		}

		@Override
		public int getCount() {
			return categories.size();
		}

		@Override
		public Fragment getItem(int position) {
			WallpaperCategoryInfo info = categories.get(position);
			if (fragments[position] == null) {
				Fragment fragment = new WallpaperListFragment();
				Bundle args = new Bundle();
				args.putInt("cateId", info.categoryId);
				args.putString("title", info.name);
				args.putInt("flag", info.flag);
				fragment.setArguments(args);
				fragments[position] = fragment;
			}
			// Logged on every getItem call, including when the cached fragment is returned.
			StatisticUtils.logWallpaperCategoryCount(info.categoryId);
			return fragments[position];
		}

	}

}
