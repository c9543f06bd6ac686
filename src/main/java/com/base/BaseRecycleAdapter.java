package com.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.utilities.ItemClickSupport;

/**
 * RecyclerView adapter whose subclasses only create holders (getViewHolder, usually with
 * inflateLayout) and count rows (getDataCount); each holder binds itself in setData. A click a
 * holder reports with performItemClick reaches the listener set on the RecyclerView with
 * ItemClickSupport.addTo(recyclerView).setOnItemClickListener.
 */
public abstract class BaseRecycleAdapter extends RecyclerView.Adapter<BaseRecycleAdapter.BaseViewHolder> {

    /**
     * Kept so performItemClick can still find the list when a row is no longer inside it.
     */
    private RecyclerView recyclerView;
    private ViewGroup parent;
    private Context context;

    /**
     * Creates one holder; called from onCreateViewHolder, so inflateLayout has its parent.
     */
    public abstract BaseViewHolder getViewHolder();

    public abstract int getDataCount();

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Saved only for inflateLayout, so inflateLayout belongs inside getViewHolder, after this
        // line has run.
        this.parent = parent;
        this.context = parent.getContext();
        return getViewHolder();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Holders are reused for other rows, so setData must set every view from position alone.
        holder.setData(position);
    }

    @Override
    public int getItemCount() {
        return getDataCount();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        // Set here too, so getContext works before the first holder is created.
        this.context = recyclerView.getContext();
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // The adapter may be attached to more than one RecyclerView, so only the stored one is
        // cleared; context is kept.
        if (this.recyclerView == recyclerView) {
            this.recyclerView = null;
        }
    }

    /**
     * The context of the RecyclerView this adapter is attached to; null before it is attached.
     */
    public Context getContext() {
        return context;
    }

    /**
     * Inflates a row layout with the RecyclerView as its parent (not attached), so the row's
     * layout_* attributes apply.
     */
    public View inflateLayout(int layoutResourceId) {
        return LayoutInflater.from(context).inflate(layoutResourceId, parent, false);
    }

    /**
     * A row holder. It is also a click listener, so setData can pass "this" to the row's
     * clickable views and onClick can report them with performItemClick.
     */
    public abstract class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Shows the row at position.
         */
        public abstract void setData(int position);

        /**
         * Ignores clicks by default; a subclass overrides this and calls performItemClick with the
         * row's position.
         */
        @Override
        public void onClick(View v) {
        }

        /**
         * Hands a click on view (the row or one of its children) at position to the RecyclerView's
         * ItemClickSupport listener, if one is set.
         */
        public void performItemClick(int position, View view) {
            // Prefers the RecyclerView that holds the row now, falling back to the one the adapter
            // was attached to.
            RecyclerView target = itemView.getParent() instanceof RecyclerView
                    ? (RecyclerView) itemView.getParent() : recyclerView;
            if (target == null) {
                return;
            }
            ItemClickSupport itemClickSupport = ItemClickSupport.getFrom(target);
            // With no ItemClickSupport on the list, the click is dropped.
            if (itemClickSupport != null) {
                itemClickSupport.performItemClick(position, view);
            }
        }
    }
}
