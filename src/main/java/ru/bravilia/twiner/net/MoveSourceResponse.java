/*
 * Reply to a move: the channel and the link record returned by the server.
 */
package ru.bravilia.twiner.net;

import com.google.gson.annotations.SerializedName;

public class MoveSourceResponse {

    @SerializedName("channel")
    public ChannelResponse channel;

    @SerializedName("linked")
    public LinkedSourceResponse linked;
}
