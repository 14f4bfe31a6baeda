/*
 * JSON body that adds a source to a channel: the display name, the avatar and the id of the source
 * to link.
 */
package ru.bravilia.twiner.net;

import com.google.gson.annotations.SerializedName;

public class AddSourceRequest {

    @SerializedName("name")
    public String name;

    @SerializedName("avatar")
    public String avatar;

    @SerializedName("sourceId")
    public long sourceId;
}
