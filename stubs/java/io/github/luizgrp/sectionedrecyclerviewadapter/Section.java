// Stand-in for the sectioned RecyclerView adapter library's Section
// (io.github.luizgrp.sectionedrecyclerviewadapter): a run of rows in a SectionedRecyclerViewAdapter,
// an optional header row followed by getContentItemsTotal() item rows.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class Section {
    private final Integer headerResourceId;
    private final int itemResourceId;

    public Section(SectionParameters sectionParameters) {
        this.headerResourceId = sectionParameters.headerResourceId;
        this.itemResourceId = sectionParameters.itemResourceId;
    }

    /** A section is shown unless a subclass says otherwise; a hidden one takes no rows. */
    public boolean isVisible() {
        return true;
    }

    public boolean hasHeader() {
        return headerResourceId != null;
    }

    Integer getHeaderResourceId() {
        return headerResourceId;
    }

    int getItemResourceId() {
        return itemResourceId;
    }

    /** Rows this section takes: its items, plus one for the header. */
    public int getSectionItemsTotal() {
        return getContentItemsTotal() + (hasHeader() ? 1 : 0);
    }

    public abstract int getContentItemsTotal();

    /** A section with a header makes the header's holder here. */
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new RecyclerView.ViewHolder(view) {
        };
    }

    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
    }

    public abstract RecyclerView.ViewHolder getItemViewHolder(View view);

    /** position counts this section's item rows only, from 0. */
    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);
}
