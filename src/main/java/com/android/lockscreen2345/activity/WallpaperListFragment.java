/*
 * Shows one category of wallpapers as a pull-down list inside a pager. onCreate reads cateId,
 * title and flag from the fragment arguments, builds the list and adapter, and requests the
 * current page through WeatherApi.loadPaperList. The result goes to WallpaperListCallback and pull
 * gestures go to WallpaperPullListener, and both are given this fragment.
 */
package com.android.lockscreen2345.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.lockscreen2345.adapter.WallpaperAdapter;
import com.android.lockscreen2345.network.ResultListener;
import com.android.lockscreen2345.network.WeatherApi;
import com.android.lockscreen2345.utils.DisplayResourceUtils;
import com.android.lockscreen2345.view.PagerFragment;
import com.android.lockscreen2345.view.PressScaleAnimation;
import com.android.lockscreen2345.view.SimplePullDownView;
import com.android.wnsp2345.R;

public class WallpaperListFragment extends PagerFragment {

    /**
     * Padding of 1.5dp is converted to pixels once and applied on all four sides of the list.
     */
    private static final int PADDING = DisplayResourceUtils.dpToPx(1.5f);
    private ListView listView;

    SimplePullDownView pullDownView;
    WallpaperAdapter adapter;
    int page = 1;
    int cateId = 0;
    int flag = 0;
    String title;
    boolean hasMorePages = false;
    PressScaleAnimation pressAnimation;

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        setContentLayout(R.layout.pull_list_layout);

        // Arguments must be set before onCreate; without them args is null and this line throws.
        Bundle args = getArguments();
        cateId = args.getInt("cateId");
        title = args.getString("title");
        flag = args.getInt("flag");

        pullDownView = (SimplePullDownView) findView(R.id.pullView);
        listView = (ListView) findView(R.id.listview);
        listView.setPadding(PADDING, PADDING, PADDING, PADDING);
        pressAnimation = new PressScaleAnimation();

        pullDownView.setPullListener(new WallpaperPullListener(this));
        adapter = new WallpaperAdapter(new WallpaperItemClickListener(this));
        // loadCallback is a field initializer, so it already exists here even though it is
        // declared below.
        loadWallpapers();
    }

    final void loadWallpapers() {
        WeatherApi.loadPaperList(page, cateId, flag, loadCallback);
    }

    private final ResultListener loadCallback = new WallpaperListCallback(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // listView is made once in onCreate, while views may be created and destroyed more than
        // once. The adapter is therefore attached here and detached in onDestroyView.
        listView.setAdapter(adapter);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        listView.setAdapter(null);
    }
}
