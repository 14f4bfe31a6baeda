/*
 * Body for moving a linked source: the target channel, boxed so it can be null, and a name for the
 * link.
 */
package ru.bravilia.twiner.net;

import com.google.gson.annotations.SerializedName;

public class MoveSourceRequest {

    @SerializedName("targetChannelId")
    public Long targetChannelId;

    @SerializedName("linkedName")
    public String linkedName;

}
