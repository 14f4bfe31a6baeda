/*
 * PUT body that edits a channel's name, avatar, cover image and description in one request.
 */
package ru.bravilia.twiner.net;

import com.google.gson.annotations.SerializedName;

public class UpdateChannelRequest {

    @SerializedName("name")
    public String name;

    @SerializedName("avatar")
    public String avatar;

    @SerializedName("cover")
    public String cover;

    @SerializedName("description")
    public String description;

}
