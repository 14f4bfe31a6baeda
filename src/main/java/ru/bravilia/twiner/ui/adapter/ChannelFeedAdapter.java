/*
 * Adapts the shared feed adapter for a channel's feed. The constructor picks channel-specific
 * empty and blank placeholder layouts. Binding fills each item header with the source's avatar and
 * title, then the channel title after the word "in". Each click, menu or open action is first
 * reported to trackingManager and then handed to the base behaviour.
 */
package ru.bravilia.twiner.ui.adapter;

import android.content.Context;

import ru.bravilia.twiner.R;
import ru.bravilia.twiner.data.FeedItem;
import ru.bravilia.twiner.data.Source;

public class ChannelFeedAdapter extends BaseFeedAdapter {
    public ChannelFeedAdapter(Context context) {
        super(context);
        setEmptyLayoutRes(R.layout.list_channel_feed_empty);
        setBlankLayoutRes(R.layout.list_channel_feed_blank_temp);
    }

    @Override
    protected void emitItemClick(FeedItemViewHolder holder, FeedItem item) {
        // Tracking comes before the base handler, so the event is recorded ahead of whatever the
        // shared click handling does.
        trackingManager.logChannelFeedItemHeaderTap(item);
        super.emitItemClick(holder, item);
    }

    @Override
    protected void bindItem(FeedItemViewHolder holder, FeedItem item, int position) {
        // The base binding runs first, and the header views set below are written after it.
        super.bindItem(holder, item, position);

        Source source = item.getSource();
        holder.mAvatarImage.setImageURI(source.getAvatar());
        holder.mHeaderTitleText.setText(source.getTitle());
        // Assumes every item's source has a channel; a null channel would fail here.
        holder.mHeaderSubTitleText.setText(source.getChannel().getTitle());
        holder.mHeaderSubTitlePrefixText.setText("in");
    }

    @Override
    protected void showItemMenu(FeedItemViewHolder holder, FeedItem item) {
        trackingManager.logChannelFeedItemMenuOpen(item);
        super.showItemMenu(holder, item);
    }

    @Override
    protected void openItem(FeedItemViewHolder holder, FeedItem item) {
        trackingManager.logChannelFeedItemVideoOpen(item);
        super.openItem(holder, item);
    }
}
