/*
 * JSON reply of both authorization endpoints; AuthManager keeps only accessToken.
 */
package ru.bravilia.twiner.net;

import com.google.gson.annotations.SerializedName;

public class AuthResponse {

    @SerializedName("accessToken")
    public String accessToken;

}
