/*
 * A channel as the server returns it from the list, fetch, update, subscribe, create and move
 * calls; Gson maps each JSON key named in SerializedName onto its field, enums included.
 */
package ru.bravilia.twiner.net;

import com.google.gson.annotations.SerializedName;

import ru.bravilia.twiner.data.ChannelAccessLevel;
import ru.bravilia.twiner.data.ChannelSubscriptionState;

public class ChannelResponse {

    @SerializedName("id")
    public long id;

    @SerializedName("name")
    public String name;

    @SerializedName("avatar")
    public String avatar;

    @SerializedName("cover")
    public String cover;

    @SerializedName("description")
    public String description;

    /**
     * If the key is absent, the primitive keeps its default, so the count reads as 0.
     */
    @SerializedName("followers")
    public int followers;

    @SerializedName("state")
    public ChannelSubscriptionState state;

    @SerializedName("ownerName")
    public String ownerName;

    @SerializedName("accessLevel")
    public ChannelAccessLevel accessLevel;

}
