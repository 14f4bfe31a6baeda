/*
 * JSON body for Google authorization: the device id plus the server auth code, sent as grant, with
 * type defaulting to android.
 */
package ru.bravilia.twiner.net;

import com.google.gson.annotations.SerializedName;

public class AuthByGoogleRequest {

    @SerializedName("type")
    public String type = "android";

    @SerializedName("deviceId")
    public String deviceId;

    @SerializedName("grant")
    public String grant;
}
