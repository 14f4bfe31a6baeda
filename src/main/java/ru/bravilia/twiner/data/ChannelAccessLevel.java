/*
 * Access levels of a channel; Gson reads and writes each constant as the lowercase string in its
 * SerializedName annotation.
 */
package ru.bravilia.twiner.data;

import com.google.gson.annotations.SerializedName;

/**
 * Уровень доступа к каналу.
 */
public enum ChannelAccessLevel {
	@SerializedName(value = "private") PRIVATE,
	@SerializedName(value = "direct") DIRECT,
	@SerializedName(value = "searchable") SEARCHABLE,
	@SerializedName(value = "indexable") INDEXABLE
}
