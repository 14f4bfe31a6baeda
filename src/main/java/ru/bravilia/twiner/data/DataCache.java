package ru.bravilia.twiner.data;

import android.annotation.SuppressLint;
import android.support.v4.util.LongSparseArray;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import ru.bravilia.twiner.dagger.ApplicationScope;

/**
 * Содержит в памяти кэш загружаемых данных.
 */
@ApplicationScope
public class DataCache {

	@SuppressLint("UseSparseArrays")
	private final Map<Long, Channel> channelsById = new HashMap<>();
	@SuppressLint("UseSparseArrays")
	private final Map<Long, Source> sourcesById = new HashMap<>();
	/**
	 * A key is absent when a channel has no stored sources, so callers must handle null.
	 */
	private final LongSparseArray<SourceList> sourceListsByChannelId = new LongSparseArray<>();

	private final FeedItemList feedItems = new FeedItemList();
	private final LongSparseArray<FeedItemList> feedItemsByChannelId = new LongSparseArray<>();
	private final LongSparseArray<FeedItemList> feedItemsBySourceId = new LongSparseArray<>();

	private final RuntimeExceptionDao<Channel, Long> channelDao;
	private final RuntimeExceptionDao<Source, Long> sourceDao;

	/**
	 * Loads every channel and its sources synchronously, so construction blocks on the database.
	 */
	@Inject
	DataCache(OrmLiteHelper helper) {
		channelDao = helper.getRuntimeExceptionDao(Channel.class);
		sourceDao = helper.getRuntimeExceptionDao(Source.class);
		loadFromDatabase();
	}

	private static void assignSource(FeedItemList feedItemList, Source source) {
		for (FeedItem feedItem : feedItemList) {
			feedItem.source = source;
		}
	}

	private void loadFromDatabase() {
		// Locks are taken as channelsById then sourceListsByChannelId. Keep this order anywhere
		// both are held.
		synchronized (channelsById) {
			synchronized (sourceListsByChannelId) {
				List<Channel> channels = channelDao.queryForAll();

				for (Channel channel : channels) {
					channelsById.put(channel.getId(), channel);

					SourceList sourceList = new SourceList();
					List<Source> sources = sourceDao.queryForEq("channel_id", channel.getId());

					for (Source source : sources) {
						// Sources are stored without the channel object, so the link is restored
						// here before use.
						source.mChannel = channel;
						sourceList.addOrReplace(source);
						sourcesById.put(source.getId(), source);
					}

					// Empty lists are never stored, so getSourcesForChannel returns null rather
					// than an empty list.
					if (!sourceList.isEmpty()) {
						sourceListsByChannelId.put(channel.getId(), sourceList);
					}
				}
			}
		}
	}

	/**
	 * Получить канал из кэша.
	 */
	public Channel getChannel(long id) {
		// May return null when the channel is not cached.
		synchronized (channelsById) {
			return channelsById.get(id);
		}
	}

	/**
	 * Добавить записи фидов для канала.
	 */
	public FeedItemList addChannelFeedItems(Channel channel, FeedItemList data) {
		synchronized (feedItemsByChannelId) {
			FeedItemList channelList = feedItemsByChannelId.get(channel.getId());

			if (channelList == null) {
				channelList = new FeedItemList();
				feedItemsByChannelId.put(channel.getId(), channelList);
			}

			// Merges into the cached list and returns that same instance, so callers share it with
			// the cache.
			channelList.mergeItems(data);

			return channelList;
		}
	}

	/**
	 * Добавить записи главного фида.
	 */
	public FeedItemList addMainFeedItems(FeedItemList data) {
		synchronized (feedItems) {
			feedItems.mergeItems(data);
			return feedItems;
		}
	}

	/**
	 * Добавить записи фидов для источника.
	 */
	public FeedItemList addSourceFeedItems(Source source, FeedItemList data) {
		synchronized (feedItemsBySourceId) {
			FeedItemList sourceList = feedItemsBySourceId.get(source.getId());

			if (sourceList == null) {
				sourceList = new FeedItemList();
				feedItemsBySourceId.put(source.getId(), sourceList);
			}

			sourceList.mergeItems(data);

			return sourceList;
		}
	}

	/**
	 * Получить источник из кэша.
	 */
	public Source getSource(long channelId, long sourceId) {
		// Looks up by sourceId only; channelId is not consulted. sourcesById is filled by the
		// database load, replaceSource and updateSource.
		synchronized (sourcesById) {
			return sourcesById.get(sourceId);
		}
	}

	/**
	 * Получить список источников для канала.
	 */
	public SourceList getSourcesForChannel(Channel channel) {
		synchronized (sourceListsByChannelId) {
			return sourceListsByChannelId.get(channel.getId());
		}
	}

	/**
	 * Очистить все каналы/источники.
	 */
	public void clearChannels() {
		// The database is cleared before the in-memory maps. A failed clear is thrown, so memory
		// is kept as the database is.
		try {
			TableUtils.clearTable(channelDao.getConnectionSource(), Channel.class);
			TableUtils.clearTable(sourceDao.getConnectionSource(), Source.class);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}

		synchronized (channelsById) {
			channelsById.clear();
		}

		synchronized (sourceListsByChannelId) {
			sourceListsByChannelId.clear();
		}
	}

	/**
	 * Заменить список источников для канала и записать в БД.
	 */
	public void replaceSources(Channel channel, SourceList sourceList) {
		// Old rows are deleted before inserting, so sources dropped from sourceList do not stay in
		// the table.
		synchronized (sourceDao) {
			try {
				DeleteBuilder<Source, Long> builder = sourceDao.deleteBuilder();
				builder.where().eq("channel_id", channel.getId());

				builder.delete();

				for (Source source : sourceList) {
					sourceDao.create(source);
				}
			} catch (SQLException e) {
				throw new RuntimeException(e);
			}
		}

		synchronized (sourceListsByChannelId) {
			// The caller's list itself becomes the cached instance, not a copy.
			sourceListsByChannelId.put(channel.getId(), sourceList);
		}
	}

	/**
	 * Задать новый список каналов.
	 */
	public void replaceChannels(ChannelList channelList) {
		// Clears the whole table. Each channel is then written back one at a time through
		// saveChannel.
		synchronized (channelDao) {
			try {
				TableUtils.clearTable(channelDao.getConnectionSource(), Channel.class);
			} catch (SQLException e) {
				throw new RuntimeException(e);
			}
		}

		synchronized (channelsById) {
			channelsById.clear();

			for (Channel channel : channelList) {
				// saveChannel takes the channelDao lock while channelsById is held.
				saveChannel(channel);
			}
		}
	}

	/**
	 * Удалить указанный источник из кэша и БД.
	 */
	public void deleteSource(Source source) {
		// The database row goes first. The cache is then cleaned from the main feed, the channel
		// source list, the channel feed and the source's own entries.
		sourceDao.delete(source);

		// Requires the source's channel to be set, or this throws a NullPointerException.
		long channelId = source.getChannel().getId();

		synchronized (feedItems) {
			feedItems.removeAll(feedItems.filterBySource(source));
		}

		synchronized (sourceListsByChannelId) {
			SourceList sources = sourceListsByChannelId.get(channelId);

			if (sources != null) {
				sources.remove(sources.findById(source.getId()));
			}
		}

		synchronized (feedItemsByChannelId) {
			FeedItemList list = feedItemsByChannelId.get(channelId);

			if (list != null) {
				FeedItemList toRemove = list.filterBySource(source);

				list.removeAll(toRemove);
			}
		}

		synchronized (sourcesById) {
			sourcesById.remove(source.getId());
		}

		synchronized (feedItemsBySourceId) {
			feedItemsBySourceId.remove(source.getId());
		}
	}

	/**
	 * Заменить источник и записать в БД.
	 */
	public void replaceSource(Source oldSource, Source newSource) {
		// The new row is inserted under the new id. Cached feed items are re-pointed rather than
		// refetched.
		sourceDao.delete(oldSource);
		sourceDao.create(newSource);

		Channel oldChannel = oldSource.getChannel();
		Channel newChannel = newSource.getChannel();

		synchronized (sourcesById) {
			sourcesById.put(newSource.getId(), newSource);
		}

		synchronized (sourceListsByChannelId) {
			SourceList sourceList = sourceListsByChannelId.get(oldChannel.getId());

			if (sourceList != null) {
				sourceList.remove(sourceList.findById(oldSource.getId()));
			}
		}

		synchronized (feedItemsByChannelId) {
			FeedItemList oldChannelFeed = feedItemsByChannelId.get(oldChannel.getId());
			FeedItemList newChannelFeed = feedItemsByChannelId.get(newChannel.getId());

			if (oldChannelFeed != null) {
				// Items of the old source are moved out of the old channel feed regardless of the
				// date range.
				FeedItemList filtered = oldChannelFeed.filterBySource(oldSource);

				// удалим из фида старого канала
				oldChannelFeed.removeAll(filtered);

				// присвоим новый источник
				assignSource(filtered, newSource);

				// перенесём в фид нового канала записи из его диапазона дат
				if (newChannelFeed != null && !newChannelFeed.isEmpty()) {
					// Uses the first and last items as the bounds. If the feed held dates 10..20,
					// only moved items dated within that span are merged.
					FeedItemList filteredByDate = filtered.filterByDate(newChannelFeed.get(0).getDate(),
							newChannelFeed.get(newChannelFeed.size() - 1).getDate());
					newChannelFeed.mergeItems(filteredByDate);
				}
			}
		}

		synchronized (feedItemsBySourceId) {
			FeedItemList feed = feedItemsBySourceId.get(oldSource.getId());
			// The feed is re-keyed from the old id to the new id. This still puts a null value
			// when nothing was cached.
			feedItemsBySourceId.remove(oldSource.getId());

			if (feed != null) {
				assignSource(feed, newSource);
			}

			feedItemsBySourceId.put(newSource.getId(), feed);
		}

		synchronized (feedItems) {
			// Main feed items stay in place; only their source reference changes.
			assignSource(feedItems.filterBySource(oldSource), newSource);
		}
	}

	/**
	 * Получить лист главного фида.
	 */
	public FeedItemList getMainFeed() {
		// Returns null rather than an empty list, so callers can tell that the main feed was never
		// loaded.
		if (feedItems.isEmpty()) {
			return null;
		} else {
			return feedItems;
		}
	}

	/**
	 * Удалить указанный канал из кэша и БД.
	 */
	public void deleteChannel(Channel channel) {
		channelDao.delete(channel);

		long channelId = channel.getId();

		synchronized (feedItems) {
			feedItems.removeAll(feedItems.filterByChannel(channel));
		}

		synchronized (feedItemsByChannelId) {
			feedItemsByChannelId.remove(channelId);
		}

		synchronized (feedItemsBySourceId) {
			// Takes sourceListsByChannelId while holding feedItemsBySourceId. This must run before
			// the source list is removed below.
			SourceList sources = getSourcesForChannel(channel);

			if (sources != null) {
				for (Source source : sources) {
					feedItemsBySourceId.remove(source.getId());
				}
			}
		}

		synchronized (channelsById) {
			channelsById.remove(channelId);
		}

		synchronized (sourceListsByChannelId) {
			sourceListsByChannelId.remove(channelId);
		}
	}

	/**
	 * Обновить информацию об источнике в БД и кэше.
	 */
	public void updateSource(Source source) {
		synchronized (sourceDao) {
			sourceDao.createOrUpdate(source);
		}

		// Requires the source's channel to be set.
		long channelId = source.getChannel().getId();

		synchronized (sourcesById) {
			sourcesById.put(source.getId(), source);
		}

		synchronized (sourceListsByChannelId) {
			SourceList sourceList = sourceListsByChannelId.get(channelId);

			if (sourceList != null) {
				// Only updates a list that already exists. A channel with no cached list is left
				// without one.
				sourceList.addOrReplace(source);
			}
		}
	}

	/**
	 * Вернуть список подписанных и своих каналов, отсортированный по алфавиту, или {@code null}, если кэш каналов
	 * пуст.
	 */
	public ChannelList getSortedSubscribedChannels() {
		// Returns null, not an empty list, when no channels are cached at all.
		synchronized (channelsById) {
			if (channelsById.isEmpty()) {
				return null;
			}

			ChannelList list = new ChannelList();

			for (Channel channel : channelsById.values()) {
				if (channel.isOwner() || channel.isFollowing()) {
					list.add(channel);
				}
			}

			// Null titles sort first. Otherwise the order ignores case, so "abc" and "ABC" compare
			// equal.
			Collections.sort(list, (lhs, rhs) -> {
				if (lhs.getTitle() == null) {
					return rhs.getTitle() == null ? 0 : -1;
				}

				if (rhs.getTitle() == null) {
					return 1;
				}

				return lhs.getTitle().compareToIgnoreCase(rhs.getTitle());
			});

			return list;
		}
	}

	/**
	 * Получить кэшированные записи фида для указанного источника.
	 */
	public FeedItemList getFeedItemsForSource(Source source) {
		synchronized (feedItemsBySourceId) {
			return feedItemsBySourceId.get(source.getId());
		}
	}

	/**
	 * Записать канал в БД и кэш.
	 */
	public void saveChannel(Channel channel) {
		synchronized (channelDao) {
			channelDao.createOrUpdate(channel);
		}

		synchronized (channelsById) {
			channelsById.put(channel.getId(), channel);
		}
	}

	/**
	 * Получить кэшированные записи фида для указанного канала.
	 */
	public FeedItemList getFeedItemsForChannel(Channel channel) {
		synchronized (feedItemsByChannelId) {
			return feedItemsByChannelId.get(channel.getId());
		}
	}

	/**
	 * Очистить все кэши/БД.
	 */
	public void clearAll() {
		// Each map is cleared under its own lock, one at a time.
		try {
			TableUtils.clearTable(channelDao.getConnectionSource(), Channel.class);
			TableUtils.clearTable(sourceDao.getConnectionSource(), Source.class);
		} catch (SQLException ignored) {}

		synchronized (channelsById) {
			channelsById.clear();
		}

		synchronized (sourcesById) {
			sourcesById.clear();
		}

		synchronized (sourceListsByChannelId) {
			sourceListsByChannelId.clear();
		}

		synchronized (feedItems) {
			feedItems.clear();
		}

		synchronized (feedItemsByChannelId) {
			feedItemsByChannelId.clear();
		}

		synchronized (feedItemsBySourceId) {
			feedItemsBySourceId.clear();
		}
	}

	/**
	 * Сбросить кэшированные записи фида для указанного канала.
	 */
	public void clearFeedItems(Channel channel) {
		synchronized (feedItemsByChannelId) {
			feedItemsByChannelId.remove(channel.getId());
		}
	}
}
