/*
 * Shows wallet history entries as rows of item_wallate_history. setData writes each WalletModel's
 * creation time, amount, message and transaction type into four text views as they come, with no
 * date conversion or status coloring. updateData swaps in a new list and has the rows rebound.
 */
package com.app.ui.main.sidemenu.wallate.wallatehistory.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.WalletModel;

import java.util.ArrayList;

public class WalletHistoryAdapter extends AppBaseRecycleAdapter {
    private Context context;
    private ArrayList<WalletModel> list;

    public WalletHistoryAdapter(Context context, ArrayList<WalletModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_wallate_history));
    }

    @Override
    public int getDataCount() {
        return list.size();
    }

    /**
     * Replaces the reference rather than merging, so getDataCount and setData read only the new
     * list after this call; notifyDataSetChanged tells the adapter that the count and contents
     * changed.
     */
    public void updateData(ArrayList<WalletModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    private class ViewHolder extends BaseViewHolder {

        TextView tv_date, tv_status, tv_amount_history, tv_message;


        public ViewHolder(View itemView) {
            super(itemView);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_status = itemView.findViewById(R.id.tv_status);
            tv_amount_history = itemView.findViewById(R.id.tv_amount_history);
            tv_message = itemView.findViewById(R.id.tv_message);
        }

        @Override
        public void setData(int i) {
            WalletModel walletModel = list.get(i);
            tv_date.setText(walletModel.getCreated_at());
            tv_amount_history.setText(walletModel.getAmount());
            tv_message.setText(walletModel.getMessage());
            tv_status.setText(walletModel.getTransaction_type());

        }

        @Override
        public void onClick(View v) {
            // A null tag or one that is not an Integer throws here when cast and unboxed.
            performItemClick((Integer) v.getTag(), v);

        }
    }
}
