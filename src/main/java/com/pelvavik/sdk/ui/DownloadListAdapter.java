/*
 * List adapter that shows download entries, with each row managed by a DownloadItemHolder.
 * setItems copies the given list into an internal list. getView reuses the holder stored on a
 * recycled row, or inflates a new row with a new holder, then binds the bean at that position.
 * Every item must be a DownloadBean because getView casts it.
 */
package com.pelvavik.sdk.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pelvavik.sdk.download.DownloadBean;
import com.pelvavik.sdk.util.MResource;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载列表
 */
public class DownloadListAdapter extends BaseAdapter {

    private List items = new ArrayList<>();

    boolean hideExtras = false;

    public void setItems(List items) {
        // A null list is ignored and the current items are kept, while an empty list clears them.
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
        }
    }

    public void setHideExtras(boolean hideExtras) {
        this.hideExtras = hideExtras;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DownloadItemHolder itemHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(MResource.getIdByName(parent.getContext(), "layout",
                            "mgsdk_sdk_item_download_list"),
                    null);

            itemHolder = new DownloadItemHolder(this, convertView, parent);
            // The holder is stored under a resource-id key, which leaves the plain tag free for
            // the url set below.
            convertView.setTag(MResource.getIdByName(parent.getContext(), "id",
                    "layout_download_item"), itemHolder);
        } else {
            itemHolder = (DownloadItemHolder) convertView.getTag(MResource.getIdByName(
                    parent.getContext(), "id", "layout_download_item"));
        }

        DownloadBean downloadBean = (DownloadBean) getItem(position);
        // The plain tag is overwritten with the current bean's url on every bind, so it always
        // matches the row's present item.
        convertView.setTag(downloadBean.url);
        itemHolder.bind(parent, downloadBean);

        return convertView;
    }

}
