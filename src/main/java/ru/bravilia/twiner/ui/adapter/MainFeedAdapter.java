/*
 * Adapts the shared feed adapter for the main feed. The constructor sets the blank and empty
 * placeholder layouts. Each item header is bound to show the channel's avatar and title, followed
 * by the source title after the word "by". Click, menu and open actions are each reported to
 * trackingManager before the base behaviour runs.
 */
package ru.bravilia.twiner.ui.adapter;

import android.content.Context;

import ru.bravilia.twiner.R;
import ru.bravilia.twiner.data.FeedItem;
import ru.bravilia.twiner.data.Source;

public class MainFeedAdapter extends BaseFeedAdapter {
    public MainFeedAdapter(Context context) {
        super(context);
        setBlankLayoutRes(R.layout.list_blank);
        setEmptyLayoutRes(R.layout.list_main_feed_empty);
    }

    @Override
    protected void emitItemClick(FeedItemViewHolder holder, FeedItem item) {
        trackingManager.logMainFeedItemHeaderTap(item);
        super.emitItemClick(holder, item);
    }

    @Override
    protected void bindItem(FeedItemViewHolder holder, FeedItem item, int position) {
        super.bindItem(holder, item, position);

        Source source = item.getSource();
        // The header order is the reverse of the channel feed: the channel leads and the source is
        // named second.
        holder.mAvatarImage.setImageURI(source.getChannel().getAvatar());
        holder.mHeaderTitleText.setText(source.getChannel().getTitle());
        holder.mHeaderSubTitleText.setText(source.getTitle());
        holder.mHeaderSubTitlePrefixText.setText("by");
    }

    @Override
    protected void showItemMenu(FeedItemViewHolder holder, FeedItem item) {
        trackingManager.logMainFeedItemMenuOpen(item);
        super.showItemMenu(holder, item);
    }

    @Override
    protected void openItem(FeedItemViewHolder holder, FeedItem item) {
        trackingManager.logMainFeedItemVideoOpen(item);
        super.openItem(holder, item);
    }
}
