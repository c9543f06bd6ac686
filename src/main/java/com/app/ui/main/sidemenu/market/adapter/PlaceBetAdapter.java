/*
 * Binds a list of PlaceBetModel bets to item_place_bat rows, one row per bet, showing its digit,
 * amount and game type. Taps on a row's delete label are passed on as item clicks that carry the
 * row position. The adapter keeps the caller's list by reference, so the owner changes that list
 * and then notifies the adapter. A null list shows no rows.
 */
package com.app.ui.main.sidemenu.market.adapter;

import android.view.View;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.PlaceBetModel;
import com.base.BaseRecycleAdapter;

import java.util.ArrayList;

public class PlaceBetAdapter extends AppBaseRecycleAdapter {

    /**
     * This is the caller's list itself, so changes made by the owner show up after a notify call.
     */
    ArrayList<PlaceBetModel> list;

    public PlaceBetAdapter(ArrayList<PlaceBetModel> list) {
        this.list = list;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new PlaceBetAdapter.ViewHolder(inflateLayout(R.layout.item_place_bat));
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

            // Holders are reused for other rows, so the position tag is set again on every bind.
            // onClick reads the tag back instead of relying on a position fixed when the holder
            // was created.
            tv_delete.setTag(position);
            tv_delete.setOnClickListener(this);

            PlaceBetModel betModel = list.get(position);

            tv_digit.setText(betModel.getDigit());
            tv_point.setText(betModel.getAmount());
            tv_game_type.setText(betModel.getGame_type());

        }

        @Override
        public void onClick(View v) {
            // Passes the tagged position and the delete view itself to performItemClick, so a
            // listener can recognise delete taps by the view's id.
            performItemClick((int) v.getTag(), v);
        }

    }
}
