/*
 * Reply to channel creation, carrying the new channel and the linked-source record that joins it
 * to its source.
 */
package ru.bravilia.twiner.net;

import com.google.gson.annotations.SerializedName;

public class CreateChannelResponse {

    @SerializedName("channel")
    public ChannelResponse channel;

    @SerializedName("linked")
    public LinkedSourceResponse linked;

}
