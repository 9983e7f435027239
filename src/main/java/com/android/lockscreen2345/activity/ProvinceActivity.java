/*
 * Shows a list of provinces read from UsageManager and closes itself when a child screen returns
 * result code 22. The list and its adapter are rebuilt on every onResume, and row clicks go to
 * ProvinceItemClickListener.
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
import com.android.wnsp2345.R;

import java.util.ArrayList;

public class ProvinceActivity extends TitleActivity {

	/**
	 * Replaced by the list from UsageManager.getProvinces on each resume; the adapter reads this
	 * field directly, so it shows whatever list is currently assigned.
	 */
	ArrayList<String> provinces = new ArrayList<String>();

	private ListView listView;

	private ProvinceAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_province);
		setBackAction(R.string.select_province);
		listView = (ListView) findViewById(R.id.province_city_list);
	}

	@Override
	protected void onResume() {
		super.onResume();
		provinces.clear();
		provinces = UsageManager.getProvinces();
		// A fresh adapter and click listener are set each time the screen resumes, so the rows
		// match the list just read.
		adapter = new ProvinceAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ProvinceItemClickListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Switches on the result code, not the request code, so any child that finishes with 22
		// ends this screen as well.
		switch (resultCode) {
		case 22:
			finish();
			break;
		default:
			break;
		}
	}

	private final class ProvinceAdapter extends BaseAdapter {

		private LayoutInflater inflater = LayoutInflater.from(ProvinceActivity.this);

		@Override
		public final int getCount() {
			return provinces.size();
		}

		@Override
		public final Object getItem(int position) {
			return provinces.get(position);
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			// Inflates the row layout only when no recycled view is given; the holder stored in
			// the tag spares the findViewById lookup on reuse.
			ProvinceCityHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.location, null);
				holder = new ProvinceCityHolder();
				holder.text = (TextView) convertView.findViewById(R.id.province_city);
				convertView.setTag(holder);
			} else {
				holder = (ProvinceCityHolder) convertView.getTag();
			}
			holder.text.setText(provinces.get(position));
			return convertView;
		}

	}

	private final class ProvinceCityHolder {
		public TextView text;
	}

}
