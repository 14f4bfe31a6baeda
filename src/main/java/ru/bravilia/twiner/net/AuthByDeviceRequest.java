/*
 * JSON body for device authorization; type defaults to android, and the caller must set deviceId.
 */
package ru.bravilia.twiner.net;

import com.google.gson.annotations.SerializedName;

public class AuthByDeviceRequest {

    @SerializedName("type")
    public String type = "android";

    @SerializedName("deviceId")
    public String deviceId;
}
