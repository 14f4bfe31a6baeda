/*
 * User profile with name and avatar, stored as strings under JSON keys for Gson.
 */
package ru.bravilia.twiner.data;

import android.net.Uri;

import com.google.gson.annotations.SerializedName;

public class User {

    @SerializedName("name")
    private String name;

    @SerializedName("avatar")
    private String avatarUrl;

    public User(String name, Uri avatarUrl) {
        this.name = name;
        // The Uri is kept as its string form; a null Uri gives a null avatar.
        this.avatarUrl = avatarUrl != null ? avatarUrl.toString() : null;
    }

    public String getName() {
        return name;
    }

    public String getAvatarUrl() {
        return this.avatarUrl;
    }
}
