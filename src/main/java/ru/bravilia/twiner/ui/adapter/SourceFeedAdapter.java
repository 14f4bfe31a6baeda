/*
 * Uses the shared feed adapter for a single source's feed, with its own empty layout and the item
 * header panel hidden, since the source is already known.
 */
package ru.bravilia.twiner.ui.adapter;

import android.content.Context;
import android.view.View;

import ru.bravilia.twiner.R;
import ru.bravilia.twiner.data.FeedItem;

public class SourceFeedAdapter extends BaseFeedAdapter {
    public SourceFeedAdapter(Context context) {
        super(context);
        setEmptyLayoutRes(R.layout.list_source_feed_empty);
    }

    @Override
    protected void bindItem(FeedItemViewHolder holder, FeedItem item, int position) {
        super.bindItem(holder, item, position);
        // Hidden after base binding, so whatever the base wrote into the header never shows.
        holder.mHeaderPanel.setVisibility(View.GONE);
    }
}
