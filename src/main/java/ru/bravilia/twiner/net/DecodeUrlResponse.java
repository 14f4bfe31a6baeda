/*
 * Result of decoding a URL: an id and the kind of object it names; channel is the only kind
 * defined, so Gson reads any other value as null.
 */
package ru.bravilia.twiner.net;

import com.google.gson.annotations.SerializedName;

public class DecodeUrlResponse {

    @SerializedName("id")
    public long id;

    @SerializedName("type")
    public Type type;

    public enum Type {
        @SerializedName("channel")
        CHANNEL
    }

}
