/*
 * Shows a list of plain strings in a recycler list, one row per string. The base adapter calls
 * getDataCount for the row count and getViewHolder for each new row. Each row's holder reads its
 * text from the adapter's list field at bind time. updateList swaps that field and redraws every
 * row.
 */
package com.app.ui.adaptor;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.base.BaseRecycleAdapter;

import java.util.ArrayList;

public class NotificationAdeptor extends AppBaseRecycleAdapter {

    private Context context;
    ArrayList<String> list;

    public NotificationAdeptor(Context context, ArrayList<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.list_notification));
    }


    @Override
    public int getDataCount() {
        return list.size();
    }


    /**
     * Stores the given reference itself, so rows bound after this call read from the new list.
     */
    public void updateList(ArrayList<String> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {
        TextView tv_contests_des;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_contests_des = itemView.findViewById(R.id.tv_contests_des);
        }

        @Override
        public void setData(int position) {
            // The position comes from the base adapter and must be below list.size(), which
            // getDataCount reports.
            String des = list.get(position);
            tv_contests_des.setText(des);
        }
    }
}
