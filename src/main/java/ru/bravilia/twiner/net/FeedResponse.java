/*
 * One feed response: the items plus the sources and channels they refer to, so each item can be
 * matched by channelId and linkedId to entries in the same response.
 */
package ru.bravilia.twiner.net;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public class FeedResponse {

    @SerializedName("items")
    public List<Item> items;

    @SerializedName("sources")
    public List<LinkedSourceResponse> sources;

    @SerializedName("channels")
    public List<ChannelResponse> channels;

    /**
     * A single feed entry; channelId and linkedId read as 0 when the JSON leaves them out.
     */
    public static class Item {
        @SerializedName("id")
        public String id;

        @SerializedName("published")
        public Date published;

        @SerializedName("origin")
        public String origin;

        @SerializedName("title")
        public String title;

        @SerializedName("description")
        public String description;

        @SerializedName("mediaCover")
        public String mediaCover;

        @SerializedName("mediaUrl")
        public String mediaUrl;

        /**
         * A plain string, not an enum, so any value the server sends passes through unchanged.
         */
        @SerializedName("type")
        public String type;

        @SerializedName("channelId")
        public long channelId;

        @SerializedName("linkedId")
        public long linkedId;
    }

}
