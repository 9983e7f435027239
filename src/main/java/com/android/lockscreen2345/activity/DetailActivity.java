/*
 * Shows wallpapers full screen in a BounceBackViewPager, fed first by the list in the launching
 * intent and then by further category pages fetched through WeatherApi. While hasMorePages is
 * true, the adapter adds a trailing placeholder page. Building that page starts loadNextPage, and
 * onDataReady appends the result, advances page and rebuilds every page. Preview replaces the top
 * and bottom bars with overlay images using slide animations, and a tap on an overlay calls
 * endPreview. Dropped page views are pooled in recycledPages and reused by instantiateItem.
 */
package com.android.lockscreen2345.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lockscreen2345.database.AppPrefs;
import com.android.lockscreen2345.model.LockType;
import com.android.lockscreen2345.model.WallpaperInfo;
import com.android.lockscreen2345.model.WallpaperResponse;
import com.android.lockscreen2345.network.WeatherApi;
import com.android.lockscreen2345.utils.ImageCache;
import com.android.lockscreen2345.utils.ToastUtil;
import com.android.lockscreen2345.view.BounceBackViewPager;
import com.android.lockscreen2345.view.ProgressView;
import com.android.wnsp2345.R;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Full-screen pager over the wallpapers of a grid (or My wallpapers). While the category has more
 * pages, a placeholder page at the end loads the next one. Buttons 0, 1 and 2 preview, apply and
 * save the shown wallpaper; the top bar closes and shares.
 */
public class DetailActivity extends BaseActivity {

	private static final String PAPER_LIST_URL = "http://wallpaper.example/index.php?c=apiPaperCate&d=getPaperListByCateId";
	private static final long ANIM_DURATION = 300L;

	/**
	 * Static, so a running download keeps its wallpaper (info) across pages and screens; a second
	 * download waits until it ends.
	 */
	static final WallpaperApplyCallback applyCallback = new WallpaperApplyCallback();
	static final WallpaperSaveCallback saveCallback = new WallpaperSaveCallback();

	/**
	 * Only non-null entries are ever added, so getWallpaperAt returns null only for positions
	 * outside this list; that is how the placeholder is recognised.
	 */
	private final ArrayList<WallpaperInfo> wallpapers = new ArrayList<WallpaperInfo>();
	/**
	 * Pages removed by destroyItem wait here for instantiateItem; the pool holds at most the pages
	 * the pager has dropped.
	 */
	private final LinkedList<RecycledPageView> recycledPages = new LinkedList<RecycledPageView>();

	private BounceBackViewPager pager;
	private DetailPagerListener pagerListener;
	private DetailItemClickHandler itemClickHandler;
	PagerAdapter pagerAdapter;

	/**
	 * The preview, apply and save buttons; onCreate rewrites their ids to 0, 1 and 2.
	 */
	final ProgressView[] actionButtons = new ProgressView[3];
	View topLayout;
	View bottomLayout;
	ImageView lockPluginView;
	ImageView coverPluginView;
	private Animation topOutAnim;
	private Animation bottomOutAnim;
	Animation topInAnimSecond;
	Animation bottomInAnimSecond;

	/** The next page of the category to request. */
	int page;
	int cateId;
	int flag;
	/**
	 * loadingPage stops a second request while one is in flight; loadFailed makes the placeholder
	 * show an error image and wait for a tap instead of loading again.
	 */
	boolean loadingPage;
	boolean hasMorePages;
	boolean loadFailed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_layout);

		Intent intent = getIntent();
		ArrayList<WallpaperInfo> data = intent.getParcelableArrayListExtra("data");
		if (data != null) {
			for (WallpaperInfo info : data) {
				if (info != null) {
					wallpapers.add(info);
				}
			}
		}
		WallpaperInfo current = intent.getParcelableExtra("current_paper_info");
		// The defaults are page 1, category 0, flag 0 and no further pages, so without these
		// extras the pager shows only the passed list.
		page = intent.getIntExtra("page_index", 1);
		cateId = intent.getIntExtra("category_ID", 0);
		flag = intent.getIntExtra("flag", 0);
		hasMorePages = intent.getBooleanExtra("more_page", false);

		((TextView) findViewById(R.id.detail_title)).setText(intent.getStringExtra("title"));
		findViewById(R.id.detail_close).setOnClickListener(new DetailCloseHandler(this));
		findViewById(R.id.detail_share).setOnClickListener(new DetailShareHandler(this));

		topLayout = findViewById(R.id.detail_top);
		bottomLayout = findViewById(R.id.detail_bottom);
		DetailActionClickListener actionListener = new DetailActionClickListener(this);
		int[] buttonIds = { R.id.detail_preview, R.id.detail_apply, R.id.detail_save };
		for (int i = 0; i < buttonIds.length; i++) {
			actionButtons[i] = (ProgressView) findViewById(buttonIds[i]);
			// DetailActionClickListener tells the buttons apart by these ids.
			actionButtons[i].setId(i);
			actionButtons[i].setOnClickListener(actionListener);
		}

		lockPluginView = (ImageView) findViewById(R.id.detail_lock);
		coverPluginView = (ImageView) findViewById(R.id.detail_cover);
		DetailPreviewEndHandler previewEndListener = new DetailPreviewEndHandler(this);
		lockPluginView.setOnClickListener(previewEndListener);
		coverPluginView.setOnClickListener(previewEndListener);
		// Preview: the bars slide out, then the lock screen's layers slide in.
		topOutAnim = slide(0f, -1f);
		bottomOutAnim = slide(0f, 1f);
		// Only the bottom slide-out gets a listener; previewWallpaper starts both outgoing
		// animations together and both last ANIM_DURATION, so this one end stands for both.
		bottomOutAnim.setAnimationListener(new DetailAnimationListener(this));
		topInAnimSecond = slide(-1f, 0f);
		bottomInAnimSecond = slide(1f, 0f);

		itemClickHandler = new DetailItemClickHandler(this);
		pager = (BounceBackViewPager) findViewById(R.id.detail_pager);
		pagerAdapter = new DetailPagerAdapter();
		pager.setAdapter(pagerAdapter);
		// A current wallpaper that is not in the list (the default one) opens the first page.
		int index = 0;
		// Matching is by id, so a different instance of the same wallpaper is still found; the
		// first match wins.
		if (current != null) {
			for (int i = 0; i < wallpapers.size(); i++) {
				if (wallpapers.get(i).id == current.id) {
					index = i;
					break;
				}
			}
		}
		// The page is set without animation before the page listener is attached, so the listener
		// is called by hand once for the starting page.
		pager.setCurrentItem(index, false);
		pagerListener = new DetailPagerListener(this);
		pager.setOnPageChangeListener(pagerListener);
		pagerListener.onPageSelected(index);
	}

	/**
	 * Vertical translation measured in the view's own height: 0 to -1 moves the view up by its
	 * full height, and 1 to 0 brings it in from below.
	 */
	private static Animation slide(float fromY, float toY) {
		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
		animation.setDuration(ANIM_DURATION);
		return animation;
	}

	/** Null on the placeholder page. */
	WallpaperInfo getWallpaperAt(int position) {
		if (position < 0 || position >= wallpapers.size()) {
			return null;
		}
		return wallpapers.get(position);
	}

	WallpaperInfo getCurrentWallpaper() {
		return getWallpaperAt(pager.getCurrentItem());
	}

	/**
	 * Shows the wallpaper as the lock screen would: its top cover (markLayer 1) and the chosen
	 * unlock style over it, without the bars. A tap ends it (endPreview).
	 */
	void previewWallpaper() {
		// A stored lock id outside LockType.ALL clears the lock overlay instead of indexing out of
		// range; for example, an id of -1 or of ALL.length shows nothing.
		int lockId = AppPrefs.getInt2("SCREEN_LOCK_ID", 0);
		if (lockId >= 0 && lockId < LockType.ALL.length) {
			lockPluginView.setImageResource(LockType.ALL[lockId].detailRes);
		} else {
			lockPluginView.setImageDrawable(null);
		}
		WallpaperInfo info = getCurrentWallpaper();
		if (info != null && info.markLayer == 1) {
			coverPluginView.setImageResource(R.drawable.top_blur);
		} else {
			coverPluginView.setImageDrawable(null);
		}
		topLayout.startAnimation(topOutAnim);
		bottomLayout.startAnimation(bottomOutAnim);
	}

	/** Ends the preview: the lock screen's layers go, the bars come back. */
	void endPreview() {
		lockPluginView.clearAnimation();
		coverPluginView.clearAnimation();
		lockPluginView.setVisibility(View.GONE);
		coverPluginView.setVisibility(View.GONE);
		topLayout.setVisibility(View.VISIBLE);
		bottomLayout.setVisibility(View.VISIBLE);
	}

	static void loadNextPage(DetailActivity activity) {
		// The flags are set before the request, so an instantiateItem during it sees loadingPage
		// and does not start another; resetting loadFailed makes a rebuilt placeholder show
		// loading rather than the error image.
		activity.loadingPage = true;
		activity.loadFailed = false;
		WeatherApi.loadPaperList(activity.page, activity.cateId, activity.flag, activity.mApiRequestListener);
	}

	static void refreshPager(DetailActivity activity) {
		activity.pagerAdapter.notifyDataSetChanged();
	}

	@Override
	public void onDataReady(Bundle bundle, String dataTag, int requestCode, Object obj) {
		// Responses for other tags are ignored and leave loadingPage untouched.
		if (!PAPER_LIST_URL.equals(dataTag)) {
			return;
		}
		loadingPage = false;
		if (obj instanceof WallpaperResponse) {
			WallpaperResponse response = (WallpaperResponse) obj;
			if (response.wallpapers != null) {
				for (WallpaperInfo info : response.wallpapers) {
					if (info != null) {
						wallpapers.add(info);
					}
				}
			}
			// hasMorePages becomes false when the response has no page block. page advances only
			// on success, so a failed load asks for the same page next time.
			hasMorePages = response.page != null && response.page.hasMore();
			page++;
		} else {
			// The placeholder stays; a tap on it or a swipe past it tries again.
			loadFailed = true;
			ToastUtil.showShort(R.string.detail_network_err);
		}
		// getItemPosition returns POSITION_NONE, so this rebuilds every page. The old placeholder
		// either becomes the first new wallpaper or is dropped when no pages remain.
		refreshPager(this);
		// The shown page may have changed from the placeholder to a wallpaper.
		pagerListener.onPageSelected(pager.getCurrentItem());
	}

	/**
	 * A page: one full-screen image. Pages are kept for reuse when the pager drops them.
	 */
	static final class RecycledPageView extends FrameLayout {

		final ImageView image;

		RecycledPageView(Context context) {
			super(context);
			image = new ImageView(context);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT));
		}
	}

	private final class DetailPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// One extra slot holds the placeholder while more pages exist; for example, 20
			// wallpapers with more to come give 21 pages, and position 20 is the placeholder.
			return wallpapers.size() + (hasMorePages ? 1 : 0);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A dropped page is reused if one exists; a new one is built only when the pool is
			// empty.
			RecycledPageView page = recycledPages.poll();
			if (page == null) {
				page = new RecycledPageView(DetailActivity.this);
			}
			WallpaperInfo info = getWallpaperAt(position);
			if (info != null) {
				// A reused page may have been the placeholder, so its click handler is removed.
				page.setOnClickListener(null);
				ImageCache.displayImage(info.url, page.image, R.drawable.sl_loading);
			} else {
				// The placeholder: it loads the next page as soon as the pager gets near it, and
				// after a failed load a tap on it tries again.
				page.setOnClickListener(itemClickHandler);
				if (loadFailed) {
					page.image.setImageResource(R.drawable.icon_default);
				} else {
					page.image.setImageResource(R.drawable.sl_loading);
					if (!loadingPage) {
						loadNextPage(DetailActivity.this);
					}
				}
			}
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			RecycledPageView page = (RecycledPageView) object;
			container.removeView(page);
			recycledPages.add(page);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/** Every page is built again on a change, so the placeholder gives way to the new ones. */
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	}
}
