/*
 * Fragment that lists wallpaper categories from the server in a pull-to-refresh list. onCreate
 * sets up the pull view and adapter and sends the first page request; CategoryListCallback
 * receives the reply, and the pull and item-click listeners are built around this fragment.
 */
package com.android.lockscreen2345.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.lockscreen2345.adapter.WallpaperCategoryAdapter;
import com.android.lockscreen2345.network.HttpMethod;
import com.android.lockscreen2345.network.RequestExecutor;
import com.android.lockscreen2345.network.RequestTask;
import com.android.lockscreen2345.network.ResultListener;
import com.android.lockscreen2345.utils.DisplayResourceUtils;
import com.android.lockscreen2345.view.PagerFragment;
import com.android.lockscreen2345.view.PressScaleAnimation;
import com.android.lockscreen2345.view.SimplePullDownView;
import com.android.wnsp2345.R;

public class WallCategoryFragment extends PagerFragment {

	private ListView listView;
	SimplePullDownView pullDownView;
	WallpaperCategoryAdapter adapter;

	PressScaleAnimation pressAnimation;
	int page = 1;

	private final ResultListener requestListener = new CategoryListCallback(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentLayout(R.layout.pull_list_layout);

		pullDownView = (SimplePullDownView) findView(R.id.pullView);
		// No "no more" footer here; the end of the list still loads the next page.
		pullDownView.disableFooter();
		listView = (ListView) findView(R.id.listview);
		pullDownView.setPullListener(new CategoryPullListener(this));

		adapter = new WallpaperCategoryAdapter(new CategoryItemClickListener(this));
		listView.setAdapter(adapter);

		pressAnimation = new PressScaleAnimation();

		requestPage();
	}

	final void requestPage() {
		Bundle extras = new Bundle();
		String bagId = DisplayResourceUtils.getFormattedString(R.string.bag_id);
		extras.putString("bagId", bagId);
		// page is read at call time; 0 or a negative page is sent as 1.
		extras.putInt("page", page <= 0 ? 1 : page);
		extras.putInt("width", DisplayResourceUtils.getScreenWidth());
		extras.putInt("height", DisplayResourceUtils.getScreenHeight());
		RequestTask task = RequestTask.obtain("http://wallpaper.example/index.php?c=apiPaperCate&d=getCateListByPage", HttpMethod.POST, requestListener, extras);
		RequestExecutor.execute(task);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The list view is found in onCreate, so it outlives the fragment's view; the adapter is
		// re-attached each time the view is created, pairing with its removal in onDestroyView.
		listView.setAdapter(adapter);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The list holds no adapter while the fragment has no view.
		listView.setAdapter(null);
	}

}
