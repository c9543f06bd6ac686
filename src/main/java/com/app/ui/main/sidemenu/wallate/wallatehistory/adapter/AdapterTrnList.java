/*
 * Binds transaction records to rows of layout_utr_list, one row per list entry. The holder looks
 * up its four text views once. setData then fills them for position i with the creation time moved
 * from UTC to the device's zone, the status colored by its value, the transaction id and the
 * amount. A click hands the Integer in the view's tag to performItemClick.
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

public class AdapterTrnList extends AppBaseRecycleAdapter {
    private Context context;
    /**
     * Held by reference, not copied, so changes the caller makes to this list are seen by later
     * getDataCount and setData calls.
     */
    private ArrayList<ModelTrlList.DataDTO> list;

    public AdapterTrnList(Context context, ArrayList<ModelTrlList.DataDTO> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.layout_utr_list));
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

                // Day-month-year, then a twelve-hour time with a marker: in an English locale,
                // 14:05:09 UTC on a device at UTC+05:30 shows the time as 07:35: PM.
                SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm: aa");
                outputFormat.setTimeZone(TimeZone.getDefault());
                // A createdAt that does not match the input pattern throws, and tv_date shows it
                // as it came.
                Date date = inputFormat.parse(request.createdAt);
                String outputDateStr = outputFormat.format(date);

                tv_date.setText(outputDateStr);
            } catch (Exception e) {
                e.printStackTrace();
                tv_date.setText(request.createdAt);
            }
            // status must not be null, since equalsIgnoreCase is called on it before any check;
            // matching ignores case, so "PENDING" counts as Pending.
            if (request.status.equalsIgnoreCase("Pending")) {
                tv_amount_history.setTextColor(context.getColor(R.color.Pending));
            } else if (request.status.equalsIgnoreCase("Processed")) {
                tv_amount_history.setTextColor(context.getColor(R.color.Processed));
            } else if (request.status.equalsIgnoreCase("Success")) {
                tv_amount_history.setTextColor(context.getColor(R.color.Processed));
            } else {
                tv_amount_history.setTextColor(context.getColor(R.color.color_red));
            }
            // tv_amount_history carries the status text and tv_status the amount; concatenation
            // with "" turns a null amount into the text null.
            tv_amount_history.setText("" + request.status);
            tv_message.setText(request.trxnId);
            tv_status.setText("" + request.amount);

        }

        @Override
        public void onClick(View v) {
            // The tag is unboxed as an Integer, so a missing tag throws NullPointerException and a
            // tag of another type throws ClassCastException.
            performItemClick((Integer) v.getTag(), v);

        }
    }
}
