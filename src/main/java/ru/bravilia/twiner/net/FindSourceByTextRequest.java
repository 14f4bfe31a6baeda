/*
 * Body for source/from-shared-text: the raw shared text to look up.
 */
package ru.bravilia.twiner.net;

import com.google.gson.annotations.SerializedName;

public class FindSourceByTextRequest {
    @SerializedName("text")
    public String text;
}
