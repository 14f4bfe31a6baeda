package ru.bravilia.twiner.data;

/**
 * Used by ChannelList.filter. The filter must not modify the list while it is being iterated.
 */
public interface ChannelFilter {

	/**
	 * Вернуть {@code true}, если элемент удовлетворяет фильтру.
	 */
	boolean matches(Channel channel);
}
