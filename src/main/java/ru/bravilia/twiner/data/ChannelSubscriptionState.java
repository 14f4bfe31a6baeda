package ru.bravilia.twiner.data;

import com.google.gson.annotations.SerializedName;

/**
 * Информация об уровне доступа текущего пользователя к каналу.
 */
public enum ChannelSubscriptionState {
	/**
	 * OWNER and FOLLOW decide which channels getSortedSubscribedChannels returns.
	 */
	@SerializedName(value = "owner") OWNER,
	@SerializedName(value = "follow") FOLLOW,
	@SerializedName(value = "none") NONE
}
