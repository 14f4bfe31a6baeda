/*
 * Body for creating a channel around a source: the new channel's name and avatar plus the id of
 * the source to link.
 */
package ru.bravilia.twiner.net;

import com.google.gson.annotations.SerializedName;

public class CreateChannelRequest {

    @SerializedName("name")
    public String name;

    @SerializedName("avatar")
    public String avatar;

    @SerializedName("sourceId")
    public long sourceId;

}
