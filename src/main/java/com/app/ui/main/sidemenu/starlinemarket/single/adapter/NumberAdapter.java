/*
 * Shows a list of NumberModel entries as rows that pair a fixed number label with an editable
 * points field, and keeps each model's value in step with what the user types. The constructor
 * keeps a reference to the caller's list, so typed text lands in the caller's own models and can
 * be read back from them later. getDataCount and setData both treat a null list as empty.
 */
package com.app.ui.main.sidemenu.starlinemarket.single.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.NumberModel;
import com.base.BaseRecycleAdapter;

import java.util.ArrayList;

public class NumberAdapter extends AppBaseRecycleAdapter {

    /**
     * The caller's list itself; setData reads from it and each row's watcher writes into it.
     */
    ArrayList<NumberModel> list;


    public NumberAdapter(ArrayList<NumberModel> list) {
        this.list = list;
    }


    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_number_view));
    }

    @Override
    public int getDataCount() {
        return (list == null) ? 0 : list.size();
    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {
        private TextView tv_number;
        private EditText et_number;
        private TextWatcher watcher;


        public ViewHolder(View itemView) {
            super(itemView);
            tv_number = itemView.findViewById(R.id.tv_number);
            et_number = itemView.findViewById(R.id.et_number);


        }

        @Override
        public void setData(int pos) {
            if (list == null) {
                return;
            }
            final NumberModel model = list.get(pos);
            // onClick reads this tag back to report which row was clicked.
            tv_number.setTag(pos);
            tv_number.setText(model.getNumber());
            // The watcher of an earlier bind is removed first, so restoring the stored text writes
            // nothing back and each keystroke runs this bind's watcher only.
            et_number.removeTextChangedListener(watcher);
            et_number.setText(model.getValue());


            watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The position is looked up at keystroke time rather than taken from pos, so
                    // the text goes to whichever model the row shows now.
                    list.get(getAdapterPosition()).setValue(et_number.getText().toString()   );
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            };
            et_number.addTextChangedListener(watcher);


        }

        @Override
        public void onClick(View v) {
            // Works only for a view tagged with its position, as tv_number is in setData.
            performItemClick((int) v.getTag(), v);
        }
    }
}
