/*
 * Binds a list of MarketModel rows into market list items for a recycler built on
 * AppBaseRecycleAdapter. The base class asks getViewHolder for each new row and getDataCount for
 * the size, and each ViewHolder reads its row from the shared list field in setData. updateData
 * swaps that list and redraws every row, so a new list takes effect on the next bind.
 */
package com.app.ui.main.sidemenu.Home.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.MarketModel;

import java.util.ArrayList;

public class Marketadapter extends AppBaseRecycleAdapter {



    private Context context;
    ArrayList<MarketModel> list;

    public Marketadapter(Context context, ArrayList<MarketModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_market_list));
    }

    @Override
    public int getDataCount() {
        // Throws a NullPointerException if the list passed in is null; an empty list gives zero
        // rows.
        return list.size();
    }

    public void updateData(ArrayList<MarketModel> list) {
        // Replaces the reference, not the contents, so the caller's list becomes the one every
        // holder reads from.
        this.list = list;
        notifyDataSetChanged();
    }

    private class ViewHolder extends BaseViewHolder {
        ImageView iv_play;
        TextView tv_market_name, tv_market_number, tv_market_open_time, tv_market_close_time;

        LinearLayout ll_market_main;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_play = itemView.findViewById(R.id.iv_play);
            tv_market_name = itemView.findViewById(R.id.tv_market_name);
            tv_market_number = itemView.findViewById(R.id.tv_market_number);
            tv_market_open_time = itemView.findViewById(R.id.tv_market_open_time);
            tv_market_close_time = itemView.findViewById(R.id.tv_market_close_time);
            ll_market_main = itemView.findViewById(R.id.ll_market_main);
        }

        @Override
        public void setData(final int position) {


            // position indexes the current list, so it must be below getDataCount().
            final MarketModel model = list.get(position);
            tv_market_name.setText(model.getMarket_name());
            tv_market_number.setText(model.getResult());
            Log.e("getOpenEndTime", "" + model.getClose_end_time());

            // The prefix is joined with no space, so a time string T shows as "OPEN :-T"; the
            // close line follows the same form.
            tv_market_open_time.setText("OPEN :-" + model.getOpenTimeAmPm());
            tv_market_close_time.setText("CLOSE :-" + model.getCloseTimeAmPm());

        }



        @Override
        public void onClick(View v) {
            // The view's tag must hold the row position as an Integer; a missing tag makes the
            // unboxing cast throw a NullPointerException.
            performItemClick((int) v.getTag(), v);
        }
    }


}
