/*
 * Channel list with a shallow copy, where both lists share the same Channel objects, and a filter
 * that keeps the original order.
 */
package ru.bravilia.twiner.data;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Список каналов.
 */
public class ChannelList extends ArrayList<Channel> {

	public ChannelList() {

	}

	public ChannelList(Collection<Channel> collection) {
		super(collection);
	}

	public ChannelList copy() {
		return new ChannelList(this);
	}

	/**
	 * Returns a new list and leaves this one unchanged; when nothing matches, the result is empty,
	 * not null.
	 */
	public ChannelList filter(ChannelFilter filter) {
		ChannelList list = new ChannelList();

		for (Channel channel : this) {
			if (filter.matches(channel)) {
				list.add(channel);
			}
		}

		return list;
	}
}
