/*
 * Body for url/decode, holding the URL to resolve.
 */
package ru.bravilia.twiner.net;

import com.google.gson.annotations.SerializedName;

public class DecodeUrlRequest {
    @SerializedName("url")
    public String url;
}
