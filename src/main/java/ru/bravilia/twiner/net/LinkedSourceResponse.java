/*
 * Link between a source and a channel: id identifies the link itself, which MainApi paths take as
 * linkedSourceId or linkedId, while sourceId and channelId name the two things it joins.
 */
package ru.bravilia.twiner.net;

import com.google.gson.annotations.SerializedName;

public class LinkedSourceResponse {

    @SerializedName("id")
    public long id;

    @SerializedName("sourceId")
    public long sourceId;

    @SerializedName("channelId")
    public long channelId;

    @SerializedName("avatar")
    public String avatar;

    @SerializedName("name")
    public String name;

    @SerializedName("type")
    public String type;

}
