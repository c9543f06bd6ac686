package com.utilities;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.R;

/**
 * Item clicks for a RecyclerView. addTo attaches one instance to the RecyclerView (kept as a view
 * tag). A tap on a row that has no click listener of its own is reported with the row view; rows
 * whose holders handle clicks themselves report them through performItemClick (BaseRecycleAdapter
 * does), with the clicked child view, e.g. a delete button.
 */
public class ItemClickSupport {

    private final RecyclerView recyclerView;
    private OnItemClickListener onItemClickListener;

    private final View.OnClickListener rowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Null when the view is no longer a row of this RecyclerView; the tap is then dropped.
            RecyclerView.ViewHolder holder = recyclerView.findContainingViewHolder(v);
            if (holder == null) {
                return;
            }
            // NO_POSITION while the item is removed or the adapter has pending changes; such a tap
            // is not reported.
            int position = holder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                performItemClick(position, v);
            }
        }
    };

    private final RecyclerView.OnChildAttachStateChangeListener attachListener =
            new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(View view) {
                    // Rows get the listener as they attach, so new and recycled rows are covered;
                    // a set listener stays, so detach needs nothing.
                    attachRowListener(view);
                }

                @Override
                public void onChildViewDetachedFromWindow(View view) {
                }
            };

    private ItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // The tag lets getFrom find this instance, so addTo never attaches a second one.
        recyclerView.setTag(R.id.item_click_support, this);
        recyclerView.addOnChildAttachStateChangeListener(attachListener);
        // Rows already on screen attached before attachListener existed, so they are covered here.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            attachRowListener(recyclerView.getChildAt(i));
        }
    }

    /**
     * The instance attached to recyclerView, created on the first call.
     */
    public static ItemClickSupport addTo(RecyclerView recyclerView) {
        // Repeated calls return the same instance, so setting a listener on it replaces the
        // earlier one.
        ItemClickSupport support = getFrom(recyclerView);
        if (support == null) {
            support = new ItemClickSupport(recyclerView);
        }
        return support;
    }

    /**
     * The instance attached to recyclerView, or null when addTo was never called for it.
     */
    public static ItemClickSupport getFrom(RecyclerView recyclerView) {
        Object tag = recyclerView.getTag(R.id.item_click_support);
        return tag instanceof ItemClickSupport ? (ItemClickSupport) tag : null;
    }

    /**
     * Only one listener; a new one replaces the old and null stops reporting.
     */
    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
        return this;
    }

    /**
     * Reports a click on view at position to the listener, if one is set.
     */
    public void performItemClick(int position, View view) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClicked(recyclerView, position, view);
        }
    }

    /**
     * A row whose holder already listens for clicks on the row view keeps its own listener; its
     * holder reports through performItemClick instead.
     */
    private void attachRowListener(View row) {
        // Holders set their listeners when created or bound, before the row attaches, so this sees
        // them; a row that already has rowClickListener isn't set again.
        if (!row.hasOnClickListeners()) {
            row.setOnClickListener(rowClickListener);
        }
    }

    public interface OnItemClickListener {

        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }
}
