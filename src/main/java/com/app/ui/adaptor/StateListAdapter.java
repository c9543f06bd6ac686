/*
 * Adapts a list of state models to a spinner. The closed spinner and its drop-down rows both come
 * from one row builder, so they look the same. Rows are recycled through a tag that holds the text
 * view. Each row shows the model's name, or the city name when the name is null.
 */
package com.app.ui.adaptor;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.R;
import com.app.model.StateModel;

import java.util.ArrayList;

public class StateListAdapter extends ArrayAdapter<StateModel> {
    private ArrayList<StateModel> list;
    private int mLayoutResource;


    public StateListAdapter(Activity context, int resouceId, int textviewId, ArrayList<StateModel> list) {
        super(context, resouceId, textviewId, list);
        this.list = list;
        mLayoutResource = resouceId;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        return rowview(convertView, position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return rowview(convertView, position);
    }

    /**
     * Builds or reuses one row. When convertView is null it inflates the spinner row layout, finds
     * the text view, sets bottom gravity once and stores the holder as the tag. Otherwise it takes
     * the holder back from the tag.
     */
    private View rowview(View convertView, int position) {
        StateModel rowItem = list.get(position);
        viewHolder holder;
        View rowview = convertView;
        if (rowview == null) {
            holder = new viewHolder();
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowview = inflater.inflate(R.layout.state_layout_spinner, null, false);
            holder.txtTitle = rowview.findViewById(R.id.tv_state_spinner);
            holder.txtTitle.setGravity(Gravity.BOTTOM);
            rowview.setTag(holder);
        } else {
            holder = (viewHolder) rowview.getTag();
        }

        // If both name and city name are null, setText is not called, so a recycled row keeps the
        // text of the item it showed before.
        if (rowItem.getName() != null)
            holder.txtTitle.setText(rowItem.getName());
        else if (rowItem.getCity_name() != null)
            holder.txtTitle.setText(rowItem.getCity_name());


        return rowview;
    }


    private class viewHolder {
        TextView txtTitle;
    }
}
