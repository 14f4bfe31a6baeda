/*
 * One section of the sectioned source list: a header showing the source type's name and icon,
 * followed by one row per source. It keeps its own list, filled once in the constructor, and the
 * library reads that list through getContentItemsTotal, getSource and the bind methods. Subclasses
 * supply the row holder and the row binding. This class adds the row click, which forwards the
 * bound source to the observer given through setClickObserver.
 */
package ru.bravilia.twiner.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;
import io.reactivex.Observer;

import ru.bravilia.twiner.R;
import ru.bravilia.twiner.data.Source;
import ru.bravilia.twiner.data.SourceList;
import ru.bravilia.twiner.data.SourceType;

public abstract class BaseSourceSection<TItemHolder extends BaseSourceSection.ItemViewHolder> extends StatelessSection {

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_logo)
        ImageView mLogoImage;
        @BindView(R.id.txt_title)
        TextView mTitleText;

        HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    private Observer<Source> clickObserver;
    private final SourceType sourceType;
    /**
     * Filled only in the constructor, so later changes to the list passed in do not alter this
     * section's rows.
     */
    private final SourceList sources = new SourceList();

    public BaseSourceSection(int itemResourceId, SourceType sourceType, SourceList sources) {
        // list_channel_source_section is the header layout; itemResourceId is the row layout
        // chosen by the subclass.
        super(R.layout.list_channel_source_section, itemResourceId);
        this.sourceType = sourceType;

        this.sources.addAll(sources);
    }

    /**
     * Matches by getId rather than by object and returns the first index with that id, or -1.
     * BaseSourceListAdapter uses it to compute row positions.
     */
    public int indexOf(Source source) {
        for (int index = 0; index < sources.size(); index++) {
            if (sources.get(index).getId() == source.getId())
                return index;
        }

        return -1;
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new HeaderViewHolder(view);
    }

    public Source getSource(int position) {
        return sources.get(position);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        HeaderViewHolder headerHolder = (HeaderViewHolder) holder;

        Context context = headerHolder.itemView.getContext();
        String title = null;
        int imageResource = 0;
        // Any other type leaves the title null and the image resource 0.
        switch (sourceType) {
            case YOUTUBE:
                title = context.getString(R.string.youtube);
                imageResource = R.drawable.icon_youtube;
                break;
            case INSTAGRAM:
                title = context.getString(R.string.instagram);
                imageResource = R.drawable.icon_instagram;
                break;
            case WEB:
                title = context.getString(R.string.web);
                imageResource = R.drawable.icon_web;
                break;
        }

        headerHolder.mTitleText.setText(title);
        headerHolder.mLogoImage.setImageResource(imageResource);
    }

    public void setClickObserver(Observer<Source> clickObserver) {
        this.clickObserver = clickObserver;
    }

    protected abstract void bindItem(TItemHolder holder, Source source);

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // position counts only this section's content rows, so it indexes straight into sources.
        Source source = getSource(position);
        bindItem((TItemHolder) holder, source);
        // setClickObserver must have been called before binding; BaseSourceListAdapter.setSources
        // does this when it creates the section.
        holder.itemView.setOnClickListener(v -> clickObserver.onNext(source));
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return createItemViewHolder(view);
    }

    protected abstract TItemHolder createItemViewHolder(View view);

    @Override
    public int getContentItemsTotal() {
        return sources.size();
    }

}
