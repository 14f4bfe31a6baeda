/*
 * Feed list type that the cache and DataManager pass around. copy gives callers independent lists,
 * the filters return new lists, and mergeItems folds a newly fetched page into an existing feed.
 */
package ru.bravilia.twiner.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class FeedItemList extends ArrayList<FeedItem> {

    public FeedItemList() {
    }

    /**
     * Shallow copy: a new list that refers to the same FeedItem objects.
     */
    public FeedItemList(FeedItemList collection) {
        super(collection);
    }

    public FeedItemList copy() {
        return new FeedItemList(this);
    }

    public FeedItemList filterByDate(Date dateFrom, Date dateTo) {
        final FeedItemList feedItems = new FeedItemList();
        for (FeedItem item : this) {
            if (item.getDate().compareTo(dateFrom) < 0 &&
                    item.getDate().compareTo(dateTo) > 0) {
                feedItems.add(item);
            }
        }
        return feedItems;
    }

    /**
     * Matches by channel id rather than object identity, so channel copies loaded separately still
     * match.
     */
    public synchronized FeedItemList filterByChannel(Channel channel) {
        final FeedItemList feedItems = new FeedItemList();
        for (FeedItem item : this) {
            if (item.getSource().getChannel().getId() == channel.getId()) {
                feedItems.add(item);
            }
        }
        return feedItems;
    }

    public synchronized FeedItemList filterBySource(Source source) {
        final FeedItemList feedItems = new FeedItemList();
        for (FeedItem item : this) {
            if (item.getSource().getId() == source.getId()) {
                feedItems.add(item);
            }
        }
        return feedItems;
    }

    /**
     * Merges by guid. For example, this = [A, B] and other = [B2, C], where B2 shares B's guid,
     * gives [A, B2, C]. Then the list is reordered by date. When other repeats a guid, its last
     * entry wins.
     */
    public void mergeItems(FeedItemList other) {
        Map<String, FeedItem> otherItemsMap = new HashMap<>();
        for (FeedItem feedItem : other) {
            otherItemsMap.put(feedItem.getGuid(), feedItem);
        }

        for (int i = 0; i < this.size(); i++) {
            String guid = this.get(i).getGuid();
            if (otherItemsMap.containsKey(guid)) {
                FeedItem otherItem = otherItemsMap.remove(guid);
                this.set(i, otherItem);
            }
        }

        this.addAll(otherItemsMap.values());

        // Newest first; a null date throws during the sort.
        Collections.sort(this, (a, b) -> b.getDate().compareTo(a.getDate()));
    }
}
