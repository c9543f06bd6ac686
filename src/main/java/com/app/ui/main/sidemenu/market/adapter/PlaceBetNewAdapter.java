/*
 * Binds a list of PlaceBetNewFiveModel entries to item_place_bat rows, one row per entry, showing
 * its number, amount and patti type. Taps on a row's delete label are passed on as item clicks
 * that carry the row position. The list is the owner's own instance, so the owner edits it and
 * then notifies the adapter. A null list shows no rows.
 */
package com.app.ui.main.sidemenu.market.adapter;

import android.view.View;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.PlaceBetNewFiveModel;
import com.base.BaseRecycleAdapter;

import java.util.ArrayList;

public class PlaceBetNewAdapter extends AppBaseRecycleAdapter {

    ArrayList<PlaceBetNewFiveModel> list;

    public PlaceBetNewAdapter(ArrayList<PlaceBetNewFiveModel> list) {
        this.list = list;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new PlaceBetNewAdapter.ViewHolder(inflateLayout(R.layout.item_place_bat));
    }

    @Override
    public int getDataCount() {
        return list == null ? 0 : list.size();
    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {

        private TextView tv_digit, tv_point, tv_game_type, tv_delete;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_digit = itemView.findViewById(R.id.tv_digit);
            tv_point = itemView.findViewById(R.id.tv_point);
            tv_game_type = itemView.findViewById(R.id.tv_game_type);
            tv_delete = itemView.findViewById(R.id.tv_delete);
        }

        @Override
        public void setData(int position) {
            if (list == null)
                return;

            // Holders are reused, so the delete tag is set again on every bind to match the row
            // now shown. onClick reads that tag for its position.
            tv_delete.setTag(position);
            tv_delete.setOnClickListener(this);

            PlaceBetNewFiveModel betModel = list.get(position);

            // The patti type goes into the view that other rows use for game type, because both
            // adapters share one row layout.
            tv_digit.setText(betModel.getNumber());
            tv_point.setText(betModel.getAmount());
            tv_game_type.setText(betModel.getPatti_type());

        }

        @Override
        public void onClick(View v) {
            // Sends the tagged position and the clicked delete view to performItemClick. The
            // fragment's listener picks out delete taps by that view's id.
            performItemClick((int) v.getTag(), v);
        }

    }
}
