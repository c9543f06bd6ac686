/*
 * Shows one row per MulitNumberModel, with the model's name above a nested two-column grid of that
 * model's own number list. The base adapter builds rows through getViewHolder and sizes itself
 * from getDataCount. Each ViewHolder binds its row by position in setData and forwards clicks to
 * performItemClick.
 */
package com.app.ui.main.sidemenu.market.singlepanna.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.MulitNumberModel;
import com.app.ui.main.sidemenu.market.single.adapter.NumberAdapter;
import com.base.BaseRecycleAdapter;

import java.util.ArrayList;

public class MultiNumberAdapter extends AppBaseRecycleAdapter {
    ArrayList<MulitNumberModel> list;

    public MultiNumberAdapter(ArrayList<MulitNumberModel> list) {
        this.list = list;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_multi_number_view));
    }

    @Override
    public int getDataCount() {
        // A null list gives zero rows rather than an exception.
        return list == null ? 0 : list.size();
    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {

        private TextView tv_number;
        private RecyclerView recycler_view;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_number = itemView.findViewById(R.id.tv_number);
            recycler_view = itemView.findViewById(R.id.recycler_view);
        }

        @Override
        public void setData(final int position) {

            if (list == null)
                return;

            final MulitNumberModel model = list.get(position);
            tv_number.setText(model.getName());

            // A new layout manager and NumberAdapter are made on every bind, so a recycled row
            // always shows the grid of the model now at its position.
            recycler_view.setLayoutManager(new GridLayoutManager(MultiNumberAdapter.this.getContext(), 2));
            NumberAdapter numberAdapter = new NumberAdapter(model.getList());
            recycler_view.setAdapter(numberAdapter);
        }

        @Override
        public void onClick(View v) {
            // The clicked view's tag is cast to int and used as the item position.
            performItemClick((int) v.getTag(), v);
        }
    }
}
