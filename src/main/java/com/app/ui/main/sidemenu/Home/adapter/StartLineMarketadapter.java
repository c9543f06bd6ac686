/*
 * Lists StartLineMarketModel entries in item_start_line_market_list rows of a recycler built on
 * AppBaseRecycleAdapter. For each position, setData puts the start time into the open-time view
 * and the result number into the number view. All holders share one list, and updateData replaces
 * it as a whole and redraws every row.
 */
package com.app.ui.main.sidemenu.Home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.StartLineMarketModel;

import java.util.ArrayList;

public class StartLineMarketadapter extends AppBaseRecycleAdapter {



    private Context context;
    ArrayList<StartLineMarketModel> list;

    public StartLineMarketadapter(Context context, ArrayList<StartLineMarketModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_start_line_market_list));
    }

    @Override
    public int getDataCount() {
        // The row count follows whichever list was last set, and that list must not be null.
        return list.size();
    }

    public void updateData(ArrayList<StartLineMarketModel> list) {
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


            // Valid positions run from 0 to getDataCount() - 1.
            final StartLineMarketModel model = list.get(position);
            // The start time goes into the view with the open-time id; the name and close-time
            // views are not written here.
            tv_market_open_time.setText(model.getStart_time());
            tv_market_number.setText(model.getResultNumber());

        }



        @Override
        public void onClick(View v) {
            // Works only when the clicked view's tag holds the position as an Integer.
            performItemClick((int) v.getTag(), v);
        }
    }


}
