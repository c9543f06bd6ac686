/*
 * Turns bet history models into item_bat_history rows for the base recycler adapter. The base
 * class gets new rows from getViewHolder, the size from getDataCount, and the content of each row
 * from setData by position. The list reference comes from the owner and is swapped by updateData,
 * which then asks for a full redraw.
 */
package com.app.ui.main.sidemenu.wallate.bathistory.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.BatHistoryModel;

import java.util.ArrayList;

public class BatHistoryAdapter extends AppBaseRecycleAdapter
{
    private Context context;
    ArrayList<BatHistoryModel> list;

    public BatHistoryAdapter(Context context, ArrayList<BatHistoryModel> list)
    {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_bat_history));
    }

    @Override
    public int getDataCount() {
        // The size is read directly, so the adapter needs a non-null list both from the
        // constructor and from updateData.
        return list.size();
    }

    public void updateData(ArrayList<BatHistoryModel> list)
    {
        // The reference is replaced, not copied. When the fragment passes its own list, this is
        // the same object, and notifyDataSetChanged rebinds every visible row.
        this.list = list;
        notifyDataSetChanged();
    }

    private class ViewHolder extends BaseViewHolder
    {
        TextView tv_date,tv_market_name,tv_markte_close_open,tv_market_number,tv_amount;

        public ViewHolder(View itemView)
        {
            super(itemView);
            tv_date= itemView.findViewById(R.id.tv_date);
            tv_market_name=itemView.findViewById(R.id.tv_market_name);
            tv_markte_close_open=itemView.findViewById(R.id.tv_markte_close_open);
            tv_market_number=itemView.findViewById(R.id.tv_market_number);
            tv_amount= itemView.findViewById(R.id.tv_amount);
        }

        @Override
        public void setData(int position)
        {
            // The position indexes straight into the current list, so it must be within 0 to
            // getDataCount() - 1.
            BatHistoryModel model = list.get(position);
            tv_date.setText(model.getCreated_at());
            // Without a market the name view is cleared, so a recycled row does not keep the
            // previous row's market.
            if(model.getMarket()!=null)
            {
                tv_market_name.setText(model.getMarket().getName());
            }
            else
            {
                tv_market_name.setText("");
            }
            // The text spans two lines: a patti type "A" and a bet type "B" give "A \n ( B )".
            tv_markte_close_open.setText(model.getPatti_type()+" \n ( "+model.getBet_type() +" )");
            tv_market_number.setText(model.getSelected_number());
            tv_amount.setText(model.getValue_on_number());
        }

        @Override
        public void onClick(View v)
        {
            // The clicked view's tag must hold the row position as an Integer, or the cast fails.
            performItemClick((Integer)v.getTag(),v);
        }
    }
}
