package com.app.ui.main.sidemenu.market.single.adapter;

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

/**
 * Binds digit/amount rows, writing each typed amount straight back into the shared NumberModel
 * list, which the fragment reads when the user submits.
 */
public class NumberAdapter  extends AppBaseRecycleAdapter {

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
        return list == null ? 0 : list.size();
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
        public void setData(int position) {
            if (list == null) {
                return;
            }
            NumberModel model = list.get(position);
            tv_number.setTag(position);
            tv_number.setText(model.getNumber());
            // The previous bind's watcher is removed and the value is set before the new watcher is
            // attached, so restoring the stored text does not write back to the model.
            et_number.removeTextChangedListener(watcher);
            et_number.setText(model.getValue());
            // One watcher per holder, replaced on every bind. It writes to the holder's current
            // adapter position, so edits land on the row currently shown.
            watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    list.get(getAdapterPosition()).setValue(et_number.getText().toString());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            et_number.addTextChangedListener(watcher);

        }

        @Override
        public void onClick(View v) {
            // Relies on a view whose tag holds an Integer position, as tv_number does in setData.
            performItemClick((Integer) v.getTag(), v);
        }
    }
}
