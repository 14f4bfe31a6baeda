/*
 * PATCH body that changes only a channel's access level.
 */
package ru.bravilia.twiner.net;

import com.google.gson.annotations.SerializedName;

import ru.bravilia.twiner.data.ChannelAccessLevel;

public class ChangeChannelAccessRequest {

    @SerializedName("accessLevel")
    public ChannelAccessLevel accessLevel;
}
