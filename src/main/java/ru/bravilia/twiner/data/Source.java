/*
 * Source linked into a channel, stored in the source table through OrmLite. It also travels
 * between components by Java serialization.
 */
package ru.bravilia.twiner.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "source")
public class Source implements Serializable {

    /**
     * Foreign field: only the channel's id is stored in channel_id.
     */
    @DatabaseField(columnName = "channel_id", foreign = true)
    Channel mChannel;

    /**
     * The server's linked id is the primary key, so saving the same id again overwrites the stored
     * row.
     */
    @DatabaseField(canBeNull = false, id = true, columnName = "id")
    long mId;

    @DatabaseField(columnName = "origin_id")
    long mOriginSourceId;

    @DatabaseField(columnName = "title")
    String mTitle;

    @DatabaseField(columnName = "avatar")
    String mAvatar;

    @DatabaseField(columnName = "type")
    SourceType mType;

    public long getId() {
        return mId;
    }

    public Channel getChannel() {
        return mChannel;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getAvatar() {
        return mAvatar;
    }

    public SourceType getType() {
        return mType;
    }

    public long getOriginSourceId() {
        return mOriginSourceId;
    }

    /**
     * Returns the channel's canEdit result. It throws if mChannel is null.
     */
    public boolean canEdit() {
        return this.mChannel.canEdit();
    }
}
