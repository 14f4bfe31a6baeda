/*
 * PUT body that renames a linked source; name is its only field.
 */
package ru.bravilia.twiner.net;

import com.google.gson.annotations.SerializedName;

public class UpdateSourceRequest {

    @SerializedName("name")
    public String name;

}
