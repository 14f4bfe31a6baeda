package ru.bravilia.twiner.data;

import java.io.Serializable;

/**
 * An outside source (YouTube, Instagram, web) that is not linked to a channel yet. The id is the
 * server's source id, sent as sourceId when the source is linked.
 */
public class OriginSource implements Serializable {

    long id;

    String title;

    String avatar;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAvatar() {
        return avatar;
    }
}
