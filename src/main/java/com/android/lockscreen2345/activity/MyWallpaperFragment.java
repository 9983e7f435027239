/*
 * Shows the user's wallpapers in a list page. On create it loads the saved wallpapers, puts a
 * default entry first and passes them to an adapter whose item clicks go to a detail listener. A
 * receiver registered on the application context keeps the list current: one broadcast updates a
 * single item and the other reloads everything. The receiver is unregistered in onDestroy. The
 * adapter is attached when the view is created and detached when it is destroyed, while the
 * adapter itself lasts until the fragment is destroyed.
 */
package com.android.lockscreen2345.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.lockscreen2345.adapter.WallpaperListAdapter;
import com.android.lockscreen2345.database.UsageManager;
import com.android.lockscreen2345.model.WallpaperActions;
import com.android.lockscreen2345.model.WallpaperInfo;
import com.android.lockscreen2345.service.SLAppication;
import com.android.lockscreen2345.utils.DisplayResourceUtils;
import com.android.lockscreen2345.view.PagerFragment;
import com.android.lockscreen2345.view.PressScaleAnimation;
import com.android.wnsp2345.R;

import java.util.ArrayList;

public class MyWallpaperFragment extends PagerFragment {

    /**
     * One and a half dp, converted to pixels once when the class loads.
     */
    private static final int PADDING = DisplayResourceUtils.dpToPx(1.5f);

    private ListView listView;

    WallpaperListAdapter adapter;

    PressScaleAnimation pressAnimation;

    private WallpaperChangeReceiver wallpaperChangeReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.list_layout);

        listView = (ListView) findView(com.um.share.R.id.listView);
        listView.setPadding(PADDING, PADDING, PADDING, PADDING);
        listView.setBackgroundColor(getResources().getColor(R.color.app_bg));

        adapter = new WallpaperListAdapter(new WallpaperDetailClickListener(this));
        ArrayList<WallpaperInfo> lists = UsageManager.getAllWallpapers();
        // A null result is treated as an empty list, so the default entry is still added and
        // always sits at index 0.
        if (lists == null) {
            lists = new ArrayList<WallpaperInfo>();
        }
        lists.add(0, WallpaperInfo.createDefault());
        adapter.setItems(lists);
        adapter.prepare();
        listView.setAdapter(adapter);

        pressAnimation = new PressScaleAnimation();
        wallpaperChangeReceiver = new WallpaperChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(WallpaperActions.UPDATE_MY_WALL_ACTION);
        filter.addAction(WallpaperActions.UPDATE_PAGEWALL_ACTION);
        // Registered on the application context, so onDestroy must unregister from that same
        // context.
        SLAppication.getContext().registerReceiver(wallpaperChangeReceiver, filter);
    }

    /**
     * Passes the list mode on to the adapter. It does nothing before onCreate has created the
     * adapter.
     */
    public final void setAction(WallpaperAction action) {
        if (adapter != null) {
            adapter.setAction(action);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        adapter.clear();
        try {
            // Any exception is swallowed, for example when the receiver is not registered.
            SLAppication.getContext().unregisterReceiver(wallpaperChangeReceiver);
        } catch (Exception e) {
        }
    }

    public final void refresh() {
        if (adapter != null) {
            adapter.refresh();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set again on every view creation because onDestroyView clears it.
        listView.setAdapter(adapter);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The list drops the adapter when the view goes, and onCreateView attaches it again.
        listView.setAdapter(null);
    }

    private final class WallpaperChangeReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            // The first action replaces one item using the parcel and the boolean flag from the
            // extras. The second reloads every item. Any other action is ignored.
            if (WallpaperActions.UPDATE_MY_WALL_ACTION.equals(intent.getAction())) {
                WallpaperInfo wallpaperInfo = intent.getParcelableExtra("data_my_wallpaper");
                boolean valueId  = intent.getBooleanExtra("data_my_wallpaper_ID",false);
                adapter.updateItem(wallpaperInfo,valueId);
            } else if (WallpaperActions.UPDATE_PAGEWALL_ACTION.equals(intent.getAction())) {
                adapter.reloadAll();
            }
        }
    }

    /**
     * Modes handed to the adapter through setAction; what each one changes is decided inside the
     * adapter.
     */
    public static enum WallpaperAction {
        NORMAL,
        DELETE,
        OK,
        CANCLE
    }
}
