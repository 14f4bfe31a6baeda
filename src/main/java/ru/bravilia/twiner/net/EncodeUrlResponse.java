/*
 * Reply from url/encode for a channel, carrying the URL string.
 */
package ru.bravilia.twiner.net;

import com.google.gson.annotations.SerializedName;

public class EncodeUrlResponse {

    @SerializedName("url")
    public String url;

}
