/*
 * Shows groups in a RecyclerView. Each row shows a MulitNumberModel's name and, beneath it, a
 * nested two-column grid of that model's own list drawn by NumberAdapter. The base adapter
 * inflates rows through getViewHolder, binds them by position through setData and takes the row
 * count from getDataCount.
 */
package com.app.ui.main.sidemenu.starlinemarket.singlepanna.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.MulitNumberModel;
import com.app.ui.main.sidemenu.starlinemarket.single.adapter.NumberAdapter;
import com.base.BaseRecycleAdapter;

import java.util.ArrayList;

public class MultiNumberAdapter extends AppBaseRecycleAdapter {

    ArrayList<MulitNumberModel> list;

    public MultiNumberAdapter(ArrayList<MulitNumberModel> list) {
        this.list = list;
    }


    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_multi_number_view));
    }

    @Override
    public int getDataCount() {
        // A null list counts as zero rows rather than failing.
        return list == null ? 0 : list.size();
    }

    private class ViewHolder extends BaseViewHolder {

        private TextView tv_number;
        private RecyclerView recycler_view;
        public ViewHolder(View itemView) {
            super(itemView);
            this.tv_number = itemView.findViewById(R.id.tv_number);
            this.recycler_view = itemView.findViewById(R.id.recycler_view);
        }

        @Override
        public void setData(int position) {
            if (list == null)
                return;
            MulitNumberModel model = list.get(position);
            tv_number.setText(model.getName());

            // The layout manager and inner adapter are rebuilt on every bind, so a recycled row
            // drops the grid of the group it showed before.
            recycler_view.setLayoutManager(new GridLayoutManager(MultiNumberAdapter.this.getContext(),2));
            NumberAdapter adapter = new NumberAdapter(model.getList());
            recycler_view.setAdapter(adapter);
        }

        @Override
        public void onClick(View v) {
            // The clicked view's tag must hold the row position as an Integer; unboxing a missing
            // tag into int throws.
            performItemClick((int) v.getTag(), v);
        }

    }


}
