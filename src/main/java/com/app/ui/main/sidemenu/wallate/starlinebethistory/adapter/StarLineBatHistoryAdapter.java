/*
 * Fills item_starline_bat_history rows from star line bet history models for the base recycler
 * adapter. It works like the regular bet history adapter: the base class asks for the count and
 * for each row by position. updateData swaps the list reference and redraws everything. Each row
 * also shows the bet slot, and the market name comes from a flat field on the model.
 */
package com.app.ui.main.sidemenu.wallate.starlinebethistory.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.StarLineBatHistoryModel;

import java.util.ArrayList;

public class StarLineBatHistoryAdapter extends AppBaseRecycleAdapter
{
    private Context context;
    ArrayList<StarLineBatHistoryModel> list;

    public StarLineBatHistoryAdapter(Context context, ArrayList<StarLineBatHistoryModel> list)
    {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_starline_bat_history));
    }

    @Override
    public int getDataCount() {
        // The size is read without a null check, so the list passed in must not be null.
        return list.size();
    }

    public void updateData(ArrayList<StarLineBatHistoryModel> list)
    {
        // Only the reference is stored. Because the fragment passes its own list, updates made
        // there are visible here, and notifyDataSetChanged rebinds all visible rows.
        this.list = list;
        notifyDataSetChanged();
    }

    private class ViewHolder extends BaseViewHolder
    {
        TextView tv_date,tv_market_name,tv_markte_close_open,tv_market_number,tv_amount,tv_bat_slot;

        public ViewHolder(View itemView)
        {
            super(itemView);
            tv_date= itemView.findViewById(R.id.tv_date);
            tv_bat_slot=itemView.findViewById(R.id.tv_bat_slot);
            tv_market_name=itemView.findViewById(R.id.tv_market_name);
            tv_markte_close_open=itemView.findViewById(R.id.tv_markte_close_open);
            tv_market_number=itemView.findViewById(R.id.tv_market_number);
            tv_amount= itemView.findViewById(R.id.tv_amount);
        }

        @Override
        public void setData(int position)
        {
            StarLineBatHistoryModel model = list.get(position);
            tv_date.setText(model.getCreated_at());
            // The market name is a field on the model itself, so unlike the regular bet history
            // row there is no nested market object to check for null.
            tv_market_name.setText(model
                    .getMarket_name());

            // Every text view is set on each bind, so a recycled row never keeps values from an
            // earlier position.
            tv_bat_slot.setText(model.getBet_slot());
            // This gives two lines of text; a patti type "A" and a bet type "B" produce "A \n ( B
            // )".
            tv_markte_close_open.setText(model.getPatti_type()+" \n ( "+model.getBet_type() +" )");
            tv_market_number.setText(model.getSelected_number());
            tv_amount.setText(model.getValue_on_number());

        }

        @Override
        public void onClick(View v)
        {
            // The clicked view's tag must be an Integer row position, or the cast throws.
            performItemClick((Integer)v.getTag(),v);
        }
    }
}
