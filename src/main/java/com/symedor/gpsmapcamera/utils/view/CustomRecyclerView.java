/*
 * updateEmptyView recomputes visibility after each adapter swap, empty-view change, message change
 * and data notification. setAdapter moves the data observer from the old adapter to the new one,
 * so only the current adapter drives the empty view. The empty view and the loading flag are
 * shared state that every path reads.
 */
package com.symedor.gpsmapcamera.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Shows its empty view while the adapter has no items (and no load is pending).
 */
public class CustomRecyclerView extends RecyclerView {

    private View emptyView;
    private boolean loading;

    /**
     * Only the callbacks that can change the item count are overridden: a full change, inserts and
     * removes.
     */
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyView();
        }
    };

    public CustomRecyclerView(Context context) {
        super(context);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter old = getAdapter();
        // Unregistering before the swap keeps a replaced adapter's later notifications from
        // toggling this list's empty view.
        if (old != null) old.unregisterAdapterDataObserver(observer);
        super.setAdapter(adapter);
        if (adapter != null) adapter.registerAdapterDataObserver(observer);
        updateEmptyView();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyView();
    }

    /**
     * Puts the message into the empty view's first TextView. While loading is true the empty view
     * stays hidden.
     */
    public void setEmptyMessage(String message, boolean loading) {
        this.loading = loading;
        // With no empty view set, findTextView receives null and returns null, so the message is
        // dropped but loading is still recorded.
        TextView textView = findTextView(emptyView);
        if (textView != null) textView.setText(message);
        updateEmptyView();
    }

    /**
     * Searches depth first, children in index order, and checks the view itself first; the first
     * TextView met wins. For example, a layout holding an image and then a text returns that text.
     */
    private static TextView findTextView(View view) {
        if (view instanceof TextView) return (TextView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findTextView(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private void updateEmptyView() {
        if (emptyView == null) return;
        // A null adapter counts as empty, so the empty view can appear before any adapter is set.
        boolean empty = getAdapter() == null || getAdapter().getItemCount() == 0;
        emptyView.setVisibility(empty && !loading ? View.VISIBLE : View.GONE);
    }
}
