/*
 * Binds records of the same transaction model as AdapterTrnList to rows of layout_withdraw_list.
 * setData reads the record at position i and shows its creation time moved from UTC to the
 * device's zone. It then sets the status text, with a color chosen from its value, and the amount;
 * no transaction id is written. Clicks hand the Integer in the view's tag to performItemClick.
 */
package com.app.ui.main.sidemenu.wallate.wallatehistory.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.ModelTrlList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class AdapterWidhdraw extends AppBaseRecycleAdapter {
    private Context context;
    /**
     * Stored as the caller's own list, so entries added or removed there change what getDataCount
     * and setData read.
     */
    private ArrayList<ModelTrlList.DataDTO> list;

    public AdapterWidhdraw(Context context, ArrayList<ModelTrlList.DataDTO> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.layout_withdraw_list));
    }

    @Override
    public int getDataCount() {
        return list.size();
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
            ModelTrlList.DataDTO request = list.get(i);
            try {

                // Server timestamps are UTC; show them in the device's time zone. The fraction
                // after the seconds is not read: SimpleDateFormat would take its six digits as
                // milliseconds.
                SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

                // Output is day-month-year and a twelve-hour time: 00:30:00 UTC on a device at
                // UTC-05:00 becomes 07:30: PM on the previous day.
                SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm: aa");
                outputFormat.setTimeZone(TimeZone.getDefault());
                // A parse failure shows createdAt as it came, not the recycled row's earlier
                // text.
                Date date = inputFormat.parse(request.createdAt);
                String outputDateStr = outputFormat.format(date);

                tv_date.setText(outputDateStr);
            } catch (Exception e) {
                e.printStackTrace();
                tv_date.setText(request.createdAt);
            }
            // Comparison ignores case and needs a non-null status. Processed and Success map to
            // one color, and any other value, such as "Failed" or an empty string, maps to
            // color_red.
            if (request.status.equalsIgnoreCase("Pending")) {
                tv_amount_history.setTextColor(context.getColor(R.color.Pending));
            } else if (request.status.equalsIgnoreCase("Processed")) {
                tv_amount_history.setTextColor(context.getColor(R.color.Processed));
            } else if (request.status.equalsIgnoreCase("Success")) {
                tv_amount_history.setTextColor(context.getColor(R.color.Processed));
            } else {
                tv_amount_history.setTextColor(context.getColor(R.color.color_red));
            }
            // Status goes to tv_amount_history and amount to tv_status; a null amount prints as
            // null through the "" concatenation.
            tv_amount_history.setText("" + request.status);
            tv_status.setText("" + request.amount);

        }

        @Override
        public void onClick(View v) {
            // A null tag fails on unboxing and a non-Integer tag fails on the cast, so the click
            // handler relies on an Integer tag.
            performItemClick((Integer) v.getTag(), v);

        }
    }
}
