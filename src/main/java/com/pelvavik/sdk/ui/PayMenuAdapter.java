/*
 * Adapter for the ChargeActivity's menu list. It reads the activity's menuItems on every call, so
 * changes to that list appear on the next refresh.
 */
package com.pelvavik.sdk.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvavik.sdk.util.MResource;

/**
 * PopupWindow列表适配器
 *
 */
class PayMenuAdapter extends BaseAdapter {

	final ChargeActivity activity;

	PayMenuAdapter(ChargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.menuItems.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.menuItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView,
			ViewGroup parent) {
		// Recycled rows are kept as they are and only their text is set again.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(MResource.getIdByName(
					activity, "layout", "mgsdk_ttw_menu_list_item"),
					null);
		}
		TextView textV = convertView
				.findViewById(MResource.getIdByName(activity,
						"id", "tv_menuname"));
		// Each item is cast to CharSequence, so menuItems must hold strings or other
		// CharSequences.
		textV.setText((CharSequence) activity.menuItems.get(position));
		return convertView;
	}

}
