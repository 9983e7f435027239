/*
 * Shows the cities of one province as a text list and lets the user pick one. The province comes
 * from the launching intent's "province" extra. Each resume reloads the list through
 * UsageManager.getCities and builds a fresh CityAdapter over the cities field, which the adapter
 * reads on every call. Item clicks go to a CityItemClickListener given this activity.
 */
package com.android.lockscreen2345.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.lockscreen2345.database.UsageManager;
import com.android.lockscreen2345.model.ShareConfig;
import com.android.wnsp2345.R;

import java.util.ArrayList;

public class CityActivity extends TitleActivity {
	private ListView listView;
	private CityAdapter adapter;
	/**
	 * Backing list for the adapter; onResume replaces it with a new list, so the adapter reads
	 * this field on each call rather than keeping its own copy.
	 */
	ArrayList<ShareConfig> cities = new ArrayList<ShareConfig>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_province);
		setBackAction(R.string.select_city);
		listView = (ListView) findViewById(R.id.province_city_list);

	}

	@Override
	protected void onResume() {
		super.onResume();
		Intent intent = getIntent();
		cities.clear();
		// Loading here rather than in onCreate rebuilds the list from the current intent each time
		// the screen comes back.
		cities = UsageManager
				.getCities(intent.getStringExtra("province"));
		adapter = new CityAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new CityItemClickListener(this));
	}

	private final class CityAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public CityAdapter() {

			inflater = LayoutInflater.from(CityActivity.this);

		}

		public final Object getItem(final int position) {
			return cities.get(position);
		}

		public final long getItemId(final int position) {
			return position;
		}

		public final int getCount() {
			return cities.size();
		}

		/**
		 * Recycles row views: a row is inflated only when convertView is null, and its label is
		 * cached in a CityViewHolder tag so reused rows skip findViewById.
		 */
		public final View getView(final int position, final View convertView,
				final ViewGroup parent) {
			CityViewHolder viewHolder;
			View view;
			if (convertView == null) {
				view = inflater.inflate(R.layout.location, null);
				viewHolder = new CityViewHolder();
				viewHolder.label = (TextView) view
						.findViewById(R.id.province_city);
				view.setTag(viewHolder);
			} else {
				view = convertView;
				viewHolder = (CityViewHolder) view.getTag();
			}

			viewHolder.label.setText(cities.get(position).content);

			return view;
		}
	}

	private final class CityViewHolder {
		public TextView label;

		private CityViewHolder() {

		}
	}
}
