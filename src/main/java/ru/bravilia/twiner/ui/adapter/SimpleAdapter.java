/*
 * Generic RecyclerView adapter that owns a list of data items and renders either data rows or a
 * single placeholder row. setItems and clear change the list and call notifyDataSetChanged.
 * getItemCount and getItemViewType then decide between data rows (type 3), an empty placeholder
 * (type 2) and a blank placeholder (type 1). createHolder builds the matching holder, and
 * bindHolder sends data rows to the subclass's bindItem. Row clicks are published through a
 * PublishSubject exposed by getItemClicks.
 */
package ru.bravilia.twiner.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

public abstract class SimpleAdapter<TViewHolder extends SimpleAdapter.ViewHolder, TDataItem> extends RecyclerView.Adapter {
    /**
     * False until setItems is first called, and again after clear. An empty list shows the blank
     * placeholder before data arrives and the empty placeholder after.
     */
    private boolean dataLoaded;

    /**
     * -1 means no layout is configured; with both at -1, an empty list has zero rows.
     */
    private int emptyLayoutRes = -1;
    private int blankLayoutRes = -1;

    private final List<TDataItem> items = new ArrayList<>();
    /**
     * -1 means no selection; nothing clamps this when the items change.
     */
    private int selectedPosition = -1;

    private final PublishSubject<ItemClickEvent<TDataItem>> clickSubject = PublishSubject.create();

    /**
     * Marker base for placeholder rows, which bindHolder skips entirely.
     */
    public abstract static class NoDataViewHolder extends ViewHolder {
        protected NoDataViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class EmptyDataViewHolder extends NoDataViewHolder {
        public EmptyDataViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class BlankDataViewHolder extends NoDataViewHolder {
        public BlankDataViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ViewHolder) holder, position);
    }

    public void bindHolder(ViewHolder holder, final int position) {
        // Placeholder rows have no data item, and getItem on an empty list would throw.
        if (holder instanceof NoDataViewHolder) {
            return;
        }

        TDataItem item = getItem(position);

        // Holders are reused, so the else branch clears a listener left over from an earlier
        // binding.
        if (clickSubject.hasObservers()) {
            // The lambda captures this binding's item and position, so a recycled holder reports
            // its newest binding.
            holder.itemView.setOnClickListener(v -> clickSubject.onNext(new ItemClickEvent<>(item, position)));
        } else {
            holder.itemView.setOnClickListener(null);
        }

        // Unchecked cast; createDataViewHolder must return a TViewHolder, or this fails at
        // runtime.
        bindItem((TViewHolder) holder, item, position);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // The click stream stays open: an adapter attached again still reports clicks.
    }

    protected abstract TViewHolder createDataViewHolder(ViewGroup parent);

    protected abstract void bindItem(TViewHolder holder, TDataItem item, int position);

    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        ViewHolder holder;
        // The values must match getItemViewType; any other type throws IndexOutOfBoundsException.
        switch (viewType) {
            case 3: {
                holder = createDataViewHolder(parent);
                break;
            }

            case 2: {
                holder = createEmptyViewHolder(parent);
                break;
            }

            case 1: {
                holder = createBlankViewHolder(parent);
                break;
            }

            default: {
                throw new IndexOutOfBoundsException("Unknown viewType: " + viewType);
            }
        }

        return holder;
    }

    protected boolean hasPlaceholderLayout() {
        return blankLayoutRes != -1 || emptyLayoutRes != -1;
    }

    protected ViewHolder createEmptyViewHolder(ViewGroup parent) {
        // emptyLayoutRes is inflated as given, with the parent used only for layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(emptyLayoutRes, parent, false);
        return new EmptyDataViewHolder(view);
    }

    protected ViewHolder createBlankViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(blankLayoutRes, parent, false);
        return new BlankDataViewHolder(view);
    }

    public void setBlankLayoutRes(int blankLayoutRes) {
        this.blankLayoutRes = blankLayoutRes;
    }

    public void setEmptyLayoutRes(int emptyLayoutRes) {
        this.emptyLayoutRes = emptyLayoutRes;
    }

    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list do
     * not reach the adapter.
     */
    public void setItems(List<TDataItem> items) {
        synchronized (this.items) {
            dataLoaded = true;
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    /**
     * Redraws every row, because both the old and the new selected row may need rebinding.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public boolean isSelected(int position) {
        return selectedPosition == position;
    }

    @Override
    public int getItemCount() {
        synchronized (items) {
            // The single placeholder row counts as one item even though the list is empty.
            if (hasPlaceholderLayout() && items.isEmpty()) {
                return 1;
            } else {
                return items.size();
            }
        }
    }

    // View types: 1 - blank placeholder, 2 - empty placeholder, 3 - data item
    @Override
    public int getItemViewType(int position) {
        if (hasPlaceholderLayout() && items.isEmpty()) {
            // The chosen placeholder always has a layout: when loaded with no empty layout it
            // falls back to blank (1), and when not loaded with no blank layout it falls back to
            // empty (2). Example: empty=5, blank=-1, not loaded gives 2.
            return dataLoaded ? (emptyLayoutRes == -1 ? 1 : 2) : (blankLayoutRes == -1 ? 2 : 1);
        } else {
            return 3;
        }
    }

    @Override
    public long getItemId(int position) {
        synchronized (items) {
            // An empty list, including the placeholder row, reports NO_ID. Otherwise the subclass's
            // stable id is used.
            return items.isEmpty() ? RecyclerView.NO_ID : getStableId(items.get(position));
        }
    }

    /**
     * Override to give RecyclerViewPositionState real ids; the default makes every row share
     * NO_ID.
     */
    protected long getStableId(TDataItem item) {
        return RecyclerView.NO_ID;
    }

    public boolean hasItems() {
        return !items.isEmpty();
    }

    public Observable<ItemClickEvent<TDataItem>> getItemClicks() {
        return clickSubject;
    }

    public TDataItem getLastItem() {
        synchronized (items) {
            // Returns null on an empty list instead of throwing.
            return items.isEmpty() ? null : items.get(items.size() - 1);
        }
    }

    public void clear() {
        synchronized (items) {
            // Resetting dataLoaded brings back the blank placeholder rather than the empty one.
            dataLoaded = false;
            items.clear();
            notifyDataSetChanged();
        }
    }

    public TDataItem getSelectedItem() {
        // Throws if the selected position lies beyond the current items.
        return selectedPosition == -1 ? null : getItem(selectedPosition);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public TDataItem getItem(int position) {
        synchronized (items) {
            return items.get(position);
        }
    }

    public abstract static class ViewHolder extends RecyclerView.ViewHolder {
        protected ViewHolder(View itemView) {
            super(itemView);
            // Binding in the constructor means subclass-annotated views are ready as soon as super
            // returns.
            ButterKnife.bind(this, itemView);
        }
    }

    public static class ItemClickEvent<TDataItem> {
        public final TDataItem item;
        public final int position;

        public ItemClickEvent(TDataItem item, int position) {
            this.item = item;
            this.position = position;
        }
    }
}
