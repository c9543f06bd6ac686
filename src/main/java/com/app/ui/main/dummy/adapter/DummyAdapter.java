/*
 * A RecyclerView adapter that shows a list of ReportModel rows, each a checkbox and a name, in
 * item_reason. Each bind stores the row position as the tag on the row and on the checkbox. Their
 * clicks read the tag back and pass it to performItemClick, so the base adapter's listener decides
 * what a tap does. The adapter keeps the caller's list itself rather than a copy: updateData swaps
 * it in, and getList returns the same object.
 */
package com.app.ui.main.dummy.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.webresponsemodel.ReportModel;
import com.base.BaseRecycleAdapter;

import java.util.ArrayList;

public class DummyAdapter extends AppBaseRecycleAdapter {

    private Context context;
    ArrayList<ReportModel> list;




    public DummyAdapter(Context context, ArrayList<ReportModel> list) {
        this.context = context;
        this.list = list;

    }






    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_reason));
    }



    @Override
    public int getDataCount() {
        // The list must not be null, or size() throws a NullPointerException.
        return list.size();
    }


    /**
     * The new list replaces the old reference and every row is redrawn; the adapter uses the
     * caller's list object as it is.
     */
    public void updateData(ArrayList<ReportModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {
        LinearLayout ll_main;
        CheckBox checkbox;
        TextView tv_name;


        public ViewHolder(View view) {
            super(view);
            ll_main=view.findViewById(R.id.ll_main);
            checkbox = view.findViewById(R.id.checkbox);
            tv_name =view.findViewById(R.id.tv_name);



        }

        @Override
        public void setData(int position) {

            // Tags are reset on every bind because holders are recycled, so a reused view reports
            // its current position and not an old one.
            checkbox.setTag(position);
            ll_main.setTag(position);

            ll_main.setOnClickListener(this);
            checkbox.setOnClickListener(this);

            ReportModel data = list.get(position);

            // The check state is set in both branches so a recycled holder never keeps the tick
            // from the row it showed before.
            if(data.isIsselcted()){

                checkbox.setChecked(true);
            }else{
                checkbox.setChecked(false);

            }

            tv_name.setText(data.getName());


        }

        @Override
        public void onClick(View view) {
            // The tag was stored as an Integer in setData, so the cast unboxes it back to the row
            // index.
            int position = (int) view.getTag();
            performItemClick(position, view);
        }



    }


    public ArrayList<ReportModel> getList() {
        return list;
    }
}
