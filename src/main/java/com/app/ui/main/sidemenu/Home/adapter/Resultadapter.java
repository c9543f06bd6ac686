/*
 * Shows ResultHomeModel rows, each with a market name and its result, in item_result rows of a
 * recycler built on AppBaseRecycleAdapter. getDataCount sizes the list from the shared list field,
 * setData fills one holder per position from it, and updateData swaps the list and redraws all
 * rows.
 */
package com.app.ui.main.sidemenu.Home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.ResultHomeModel;

import java.util.ArrayList;

public class Resultadapter extends AppBaseRecycleAdapter {
    private Context context;
    ArrayList<ResultHomeModel> list;

    public Resultadapter(Context context, ArrayList<ResultHomeModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_result));
    }

    @Override
    public int getDataCount() {
        return list.size();
    }

    public void updateData(ArrayList<ResultHomeModel> list) {
        this.list = list;
        // Needed because the field now points at a new list; without it, rows already bound keep
        // showing the old data.
        notifyDataSetChanged();
    }

    private class ViewHolder extends BaseViewHolder {

        TextView tv_market_name, tv_market_number;

        public ViewHolder(View itemView) {
            super(itemView);


            tv_market_name = itemView.findViewById(R.id.tv_market_name);
            tv_market_number = itemView.findViewById(R.id.tv_market_number);
        }

        @Override
        public void setData(final int position) {


            final ResultHomeModel model = list.get(position);
            tv_market_name.setText(model.getMarket_name());
            tv_market_number.setText(model.getResult());

        }

        @Override
        public void onClick(View v) {
            // The tag must be the row position stored as an Integer, or the cast fails.
            performItemClick((int) v.getTag(), v);
        }
    }
}
