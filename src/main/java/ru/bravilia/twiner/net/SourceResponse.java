/*
 * A source found from shared text, given by id, name and avatar.
 */
package ru.bravilia.twiner.net;

import com.google.gson.annotations.SerializedName;

public class SourceResponse {

    @SerializedName("id")
    public long id;

    @SerializedName("name")
    public String name;

    @SerializedName("avatar")
    public String avatar;

}
