/*
 * Feeds an order list into a list view: every count, item and row reads the items list, layout
 * inflater, context and detail text of the OrderRecordDialog passed to the constructor, so the
 * list shows whatever that dialog holds at call time. Rows are built from a named layout, and
 * their text views are cached in an OrderItemHolder stored as the row's tag, so a recycled row is
 * only refilled.
 */
package com.pelvavik.sdk.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvavik.sdk.domain.OrderItem;
import com.pelvavik.sdk.util.MResource;

class OrderItemAdapter extends BaseAdapter{

        /**
         * Only a reference is kept, so changes to dialog.items show up the next time the adapter
         * is asked, and every position passed in must be a valid index into that list.
         */
        final OrderRecordDialog dialog;

        OrderItemAdapter(OrderRecordDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public int getCount() {
            return dialog.items.size();
        }

        @Override
        public Object getItem(int position) {
            return dialog.items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            OrderItem item = (OrderItem) dialog.items.get(position);
            // A null convertView means there is no row to recycle, so one is inflated without a
            // parent and its views are looked up once by resource name.
            if (null == convertView) {
                convertView = dialog.inflater.inflate(MResource.getIdByName(dialog.context, "layout", "mgsdk_ttw_order_item"), null);
                OrderItemHolder orderItemHolder = new OrderItemHolder();
                orderItemHolder.text = convertView.findViewById(MResource.getIdByName(dialog.context, "id", "tv_text"));
                orderItemHolder.money = convertView.findViewById(MResource.getIdByName(dialog.context, "id", "tv_money"));
                orderItemHolder.payType = convertView.findViewById(MResource.getIdByName(dialog.context, "id", "tv_paytype"));
                orderItemHolder.orderNo = convertView.findViewById(MResource.getIdByName(dialog.context, "id", "tv_order"));
                orderItemHolder.detail = convertView.findViewById(MResource.getIdByName(dialog.context, "id", "tv_detail"));
                orderItemHolder.date = convertView.findViewById(MResource.getIdByName(dialog.context, "id", "tv_date"));

                // Storing the holder as the tag lets recycled rows skip the lookups; the cast
                // below relies on every row having come through this branch.
                convertView.setTag(orderItemHolder);
            }
            OrderItemHolder holder = (OrderItemHolder) convertView.getTag();
            // money is a string, so "12.5" shows as "12.5元 "; the detail line is the same
            // dialog-wide text on every row.
            holder.money.setText(item.money + "元 ");
            holder.detail.setText(dialog.detail);
            holder.orderNo.setText(item.orderNo);
            holder.payType.setText(item.payType);
            holder.date.setText(item.date);
            return convertView;
        }
    }
