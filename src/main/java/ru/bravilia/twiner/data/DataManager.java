/*
 * Acts as the single gateway between the app and the remote API. Each public method builds a
 * request, runs the call on the RxJava io scheduler, and turns the response into Channel, Source
 * or FeedItem objects. It then stores those objects in the shared DataCache, emits change events
 * and logs tracking calls. Channel lists, source lists and feeds are read from the cache first, as
 * copies, and fetched from the network when nothing is cached. Conversion order matters, because a
 * source finds its channel through the cache and a feed item finds its source there.
 */
package ru.bravilia.twiner.data;

import android.net.Uri;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import javax.inject.Inject;

import retrofit2.HttpException;

import ru.bravilia.twiner.EventBus;
import ru.bravilia.twiner.TrackingManager;
import ru.bravilia.twiner.dagger.ApplicationScope;
import ru.bravilia.twiner.net.AddSourceRequest;
import ru.bravilia.twiner.net.ChangeChannelAccessRequest;
import ru.bravilia.twiner.net.ChannelResponse;
import ru.bravilia.twiner.net.CreateChannelRequest;
import ru.bravilia.twiner.net.CreateChannelResponse;
import ru.bravilia.twiner.net.DecodeUrlRequest;
import ru.bravilia.twiner.net.DecodeUrlResponse;
import ru.bravilia.twiner.net.FeedResponse;
import ru.bravilia.twiner.net.FindSourceByTextRequest;
import ru.bravilia.twiner.net.LinkedSourceResponse;
import ru.bravilia.twiner.net.MainApi;
import ru.bravilia.twiner.net.MoveSourceRequest;
import ru.bravilia.twiner.net.MoveSourceResponse;
import ru.bravilia.twiner.net.SourceResponse;
import ru.bravilia.twiner.net.UpdateChannelRequest;
import ru.bravilia.twiner.net.UpdateSourceRequest;

/**
 * Scoped to the application component, so every caller shares this instance, its cache and its
 * event-bus subscription.
 */
@ApplicationScope
public class DataManager {

    private final MainApi api;
    private final EventBus eventBus;
    private final DataCache cache;
    private final TrackingManager trackingManager;

    @Inject
    DataManager(MainApi api, EventBus eventBus, DataCache cache, TrackingManager trackingManager) {
        this.api = api;
        this.eventBus = eventBus;
        this.cache = cache;
        this.trackingManager = trackingManager;

        // Any event on the subject, whatever its kind, wipes the whole cache and asks listeners to
        // reload.
        this.eventBus.getEventSubject().subscribe(event -> clearAll());
    }

    /**
     * Runs the feed call with io scheduling and 403 mapping, and caches every channel and source
     * in the response as a side effect. Only then does it build the item list.
     */
    private Single<FeedItemList> toFeedItemList(Single<FeedResponse> single) {
        return applyIoAndAccessErrors(single)
                .map(feedResponse -> {
                    // Channels are saved before sources are converted, because toSource looks up
                    // each source's channel in the cache. Sources are cached before items, because
                    // toFeedItem looks up each item's source there.
                    for (ChannelResponse response : feedResponse.channels) {
                        saveChannel(response);
                    }
                    for (LinkedSourceResponse source : feedResponse.sources) {
                        toCachedSource(source);
                    }

                    // Items keep the order the server sent them in; sorting happens only when
                    // lists are merged.
                    final FeedItemList result = new FeedItemList();
                    for (FeedResponse.Item item : feedResponse.items) {
                        result.add(toFeedItem(item));
                    }
                    return result;
                });
    }

    private FeedItem toFeedItem(FeedResponse.Item item) {
        FeedItem feedItem = new FeedItem();

        feedItem.guid = item.id;
        feedItem.title = item.title;
        feedItem.description = item.description;
        feedItem.author = item.origin;
        feedItem.date = item.published;
        // The source is looked up in the cache by channel id and linked id. toFeedItemList has
        // already cached the sources from the same response.
        feedItem.source = cache.getSource(item.channelId, item.linkedId);
        // For example, "video:youtube" and "video:instagram" give VIDEO, "image:instagram" gives
        // IMAGE, and any other string gives UNKNOWN, so AUDIO is never set here. A null type
        // throws NullPointerException from the string switch.
        switch (item.type) {
            case "video:youtube":
            case "video:instagram":
                feedItem.mediaType = MediaType.VIDEO;
                break;
            case "image:instagram":
                feedItem.mediaType = MediaType.IMAGE;
                break;
            default:
                feedItem.mediaType = MediaType.UNKNOWN;
        }
        feedItem.previewUrl = item.mediaCover;
        feedItem.url = item.mediaUrl;

        return feedItem;
    }

    /**
     * Moves the subscription onto the io scheduler and passes errors through mapAccessDenied. Only
     * getChannel, the three feed loaders and the two access setters use it; the other calls return
     * raw HTTP errors.
     */
    private static <T> Single<T> applyIoAndAccessErrors(Single<T> responseSingle) {
        return responseSingle.subscribeOn(Schedulers.io())
                .onErrorResumeNext(throwable -> Single.error(mapAccessDenied(throwable)));
    }

    /**
     * An HttpException with status 403 becomes a new AccessDeniedException, which does not carry
     * the original exception. Status 404, status 500 and network errors pass through unchanged.
     */
    private static Throwable mapAccessDenied(Throwable throwable) {
        if (throwable instanceof HttpException && ((HttpException) throwable).code() == 403) {
            return new AccessDeniedException();
        }
        return throwable;
    }

    /**
     * Caches the new channel before converting its first linked source, so that source resolves to
     * the channel. Only then does it announce the channel and log the creation with that source.
     */
    private Channel saveCreatedChannel(CreateChannelResponse response) {
        Channel channel = saveChannel(response.channel);
        Source source = toCachedSource(response.linked);

        eventBus.emitChannelCreated(channel);
        trackingManager.logChannelCreated(source);
        return channel;
    }

    /**
     * Static plain copy with no cache access; search results are never stored.
     */
    private static OriginSource toOriginSource(SourceResponse response) {
        OriginSource originSource = new OriginSource();
        originSource.id = response.id;
        originSource.title = response.name;
        originSource.avatar = response.avatar;
        return originSource;
    }

    /**
     * Replaces the channel's whole cached source list with the server's list.
     */
    private SourceList cacheSources(Channel channel, List<LinkedSourceResponse> sourcesResponse) {
        SourceList sources = toSourceList(sourcesResponse);
        cache.replaceSources(channel, sources);
        return sources;
    }

    /**
     * Handles a detach, where the response carries a new channel holding the moved source. The new
     * channel is cached first so the moved source resolves to it, then the old cache entry is
     * swapped for the moved one. The old channel is reported as updated and the new one as
     * created.
     */
    private Channel handleMovedSource(Source source, MoveSourceResponse response) {
        Channel attachedChannel = saveChannel(response.channel);
        Source movedSource = toCachedSource(response.linked);

        trackingManager.logSourceMoveToNew(source, movedSource);

        cache.replaceSource(source, movedSource);
        eventBus.emitChannelUpdated(source.getChannel());
        eventBus.emitChannelCreated(attachedChannel);
        return attachedChannel;
    }

    /**
     * Field copy only, with no caching; callers choose whether to store the result or refresh
     * listeners.
     */
    private Channel toChannel(ChannelResponse channelResponse) {
        Channel channel = new Channel();
        channel.mId = channelResponse.id;
        channel.mTitle = channelResponse.name;
        channel.mAvatar = channelResponse.avatar;
        channel.mCover = channelResponse.cover;
        channel.mDescription = channelResponse.description;
        channel.mOwner = channelResponse.ownerName;
        channel.mFollowers = channelResponse.followers;
        channel.mAccess = channelResponse.accessLevel;
        channel.mState = channelResponse.state;
        return channel;
    }

    /**
     * Converts every channel, then hands the full list to cache.replaceChannels before returning
     * it.
     */
    private ChannelList toChannelList(List<ChannelResponse> channelsResponse) {
        ChannelList channels = new ChannelList();
        for (ChannelResponse channelResponse : channelsResponse) {
            channels.add(toChannel(channelResponse));
        }
        cache.replaceChannels(channels);
        return channels;
    }

    /**
     * Clears the channel's cached feed items, which were built without the new source, before
     * notifying listeners and logging the addition.
     */
    private Source saveLinkedSource(LinkedSourceResponse sourceResponse) {
        Source source = toCachedSource(sourceResponse);

        cache.clearFeedItems(source.getChannel());
        eventBus.emitChannelUpdated(source.getChannel());
        trackingManager.logSourceAdded(source);
        return source;
    }

    private Channel saveChannel(ChannelResponse channelResponse) {
        Channel channel = toChannel(channelResponse);
        cache.saveChannel(channel);
        return channel;
    }

    /**
     * Handles a move into an existing channel. The target channel from the response is cached
     * first, so the moved source's channel lookup finds it. Both the old and the target channel
     * are reported as updated.
     */
    private Source moveSource(Source oldSource, MoveSourceResponse response) {
        saveChannel(response.channel);
        Source movedSource = toCachedSource(response.linked);

        trackingManager.logSourceMoveToExisting(oldSource, movedSource);

        cache.replaceSource(oldSource, movedSource);
        eventBus.emitChannelUpdated(oldSource.getChannel());
        eventBus.emitChannelUpdated(movedSource.getChannel());
        return movedSource;
    }

    /**
     * Used after a rename. Unlike saveLinkedSource, it leaves the channel's cached feed items in
     * place.
     */
    private Source cacheSource(LinkedSourceResponse sourceResponse) {
        Source source = toCachedSource(sourceResponse);
        eventBus.emitChannelUpdated(source.getChannel());
        return source;
    }

    /**
     * Goes through SourceList.add, which replaces by id. A response that lists id 5 twice keeps
     * only the later entry.
     */
    private SourceList toSourceList(List<LinkedSourceResponse> sourcesResponse) {
        SourceList sources = new SourceList();
        for (LinkedSourceResponse sourceResponse : sourcesResponse) {
            sources.add(toSource(sourceResponse));
        }
        return sources;
    }

    /**
     * mChannel is whatever the cache holds for channelId at conversion time, so callers cache the
     * channel first. The type string goes through SourceType.fromString, which falls back to
     * UNKNOWN.
     */
    private Source toSource(LinkedSourceResponse sourceResponse) {
        Source source = new Source();

        source.mId = sourceResponse.id;
        source.mChannel = cache.getChannel(sourceResponse.channelId);
        source.mTitle = sourceResponse.name;
        source.mAvatar = sourceResponse.avatar;
        source.mOriginSourceId = sourceResponse.sourceId;
        source.mType = SourceType.fromString(sourceResponse.type);
        return source;
    }

    /**
     * Removes the source from the cache, then notifies listeners of the deletion and of the
     * change to its channel.
     */
    private void evictSource(Source source) {
        cache.deleteSource(source);
        eventBus.emitSourceDeleted(source);
        eventBus.emitChannelUpdated(source.getChannel());
    }

    /**
     * The single path that stores one converted source. cacheSources is the one exception, because
     * it replaces a whole list instead.
     */
    private Source toCachedSource(LinkedSourceResponse linkedSourceResponse) {
        Source source = toSource(linkedSourceResponse);
        cache.updateSource(source);
        return source;
    }

    /**
     * The deletion event is emitted only after the cache entry is gone, so listeners that re-read
     * the cache no longer see the channel.
     */
    private void evictChannel(Channel channel) {
        cache.deleteChannel(channel);
        eventBus.emitChannelDeleted(channel);
    }

    /**
     * Writes the channel before emitting, so listeners that re-read the cache see the new values.
     */
    private void refreshChannel(Channel channel) {
        cache.saveChannel(channel);
        eventBus.emitChannelUpdated(channel);
    }

    /**
     * Asks the server to decode a link. Only a CHANNEL result triggers getChannel, which also
     * caches the channel; any other type completes empty. Errors from the decode call itself are
     * not mapped to AccessDeniedException.
     */
    public Maybe<Channel> findChannelByUri(Uri uri) {
        final DecodeUrlRequest decodeUrlRequest = new DecodeUrlRequest();
        decodeUrlRequest.url = uri.toString();
        return api.decodeUrl(decodeUrlRequest)
                .subscribeOn(Schedulers.io())
                .flatMapMaybe(response -> response.type == DecodeUrlResponse.Type.CHANNEL ?
                        getChannel(response.id).toMaybe() : Maybe.empty());
    }

    /**
     * Same as loadChannels(true): a cached list wins when there is one.
     */
    public Single<ChannelList> getChannels() {
        return loadChannels(true);
    }

    /**
     * Always hits the network, then overwrites the cached copy of the channel.
     */
    public Single<Channel> getChannel(long channelId) {
        return applyIoAndAccessErrors(api.getChannel(channelId))
                .map(this::saveChannel);
    }

    /**
     * Search results are converted but never cached.
     */
    public Single<OriginSource> findSourceByText(String text) {
        FindSourceByTextRequest request = new FindSourceByTextRequest();
        request.text = text;
        return api.findSourceByText(request)
                .subscribeOn(Schedulers.io())
                .map(DataManager::toOriginSource);
    }

    /**
     * A cached list, even an empty one, is returned without a network call. Both paths return a
     * copy, so callers can modify it without touching the cache.
     */
    public Single<SourceList> getSources(Channel channel) {
        SourceList cachedSources = cache.getSourcesForChannel(channel);
        if (cachedSources != null) {
            return Single.just(cachedSources.copy());
        }

        return api.getLinkedSources(channel.getId())
                .subscribeOn(Schedulers.io())
                .map(sources -> cacheSources(channel, sources))
                .map(SourceList::copy);
    }

    /**
     * startFrom is passed to the API as is; getCachedChannelFeed passes null to get the first
     * page. The emitted list is whatever cache.addChannelFeedItems returns.
     */
    public Single<FeedItemList> getChannelFeed(Channel channel, String startFrom) {
        return toFeedItemList(api.getChannelFeed(channel.getId(), startFrom))
                .map(feedItems -> cache.addChannelFeedItems(channel, feedItems));
    }

    /**
     * Name and avatar fall back to the channel's current values when customData has none. The
     * description is always resent unchanged.
     */
    public Single<Channel> updateChannel(Channel channel, CustomData customData) {
        final UpdateChannelRequest request = new UpdateChannelRequest();
        request.name = customData.primaryOrDefault(channel.getTitle());
        request.avatar = customData.secondaryOrDefault(channel.getAvatar());
        request.description = channel.getDescription();

        return api.updateChannel(channel.getId(), request)
                .subscribeOn(Schedulers.io())
                .map(this::toChannel)
                .doOnSuccess(this::refreshChannel);
    }

    /**
     * Defaults come from the origin source, so an empty CustomData links the source under its
     * original title and avatar.
     */
    public Single<Source> addSource(OriginSource originSource, Channel channel, CustomData customData) {
        final AddSourceRequest request = new AddSourceRequest();
        request.sourceId = originSource.getId();
        request.name = customData.primaryOrDefault(originSource.getTitle());
        request.avatar = customData.secondaryOrDefault(originSource.getAvatar());

        return api.addLinkedSource(channel.getId(), request)
                .subscribeOn(Schedulers.io())
                .map(this::saveLinkedSource);
    }

    /**
     * The channel is created together with its first linked source, which is built from the given
     * origin source.
     */
    public Single<Channel> createChannel(OriginSource source, CustomData customData) {
        CreateChannelRequest request = new CreateChannelRequest();
        request.sourceId = source.getId();
        request.name = customData.primaryOrDefault(source.getTitle());
        request.avatar = customData.secondaryOrDefault(source.getAvatar());

        return api.createChannel(request)
                .subscribeOn(Schedulers.io())
                .map(this::saveCreatedChannel);
    }

    /**
     * Built locally from the linked source's stored fields, with no network call. The id is the
     * origin id, not the linked id.
     */
    public Single<OriginSource> getOriginSource(Source source) {
        OriginSource originSource = new OriginSource();
        originSource.id = source.getOriginSourceId();
        originSource.title = source.getTitle();
        originSource.avatar = source.getAvatar();
        return Single.just(originSource);
    }

    /**
     * Asks for the page through the source's channel id and linked id. The result is merged into
     * the cache's per-source feed.
     */
    public Single<FeedItemList> getSourceFeed(Source source, String startFrom) {
        return toFeedItemList(api.getFeedForSource(source.getChannel().getId(), source.getId(), startFrom))
                .map(feedItems -> cache.addSourceFeedItems(source, feedItems));
    }

    /**
     * Renames during the move; the target channel's cached data is taken from the response, not
     * from the to argument.
     */
    public Single<Source> moveSourceToChannel(Source source, Channel to, CustomData customData) {
        final MoveSourceRequest request = new MoveSourceRequest();
        request.targetChannelId = to.getId();
        request.linkedName = customData.primaryOrDefault(source.getTitle());

        return api.moveSource(source.getChannel().getId(), source.getId(), request)
                .subscribeOn(Schedulers.io())
                .map(response -> moveSource(source, response));
    }

    public Single<Channel> detachSource(Source source, CustomData customData) {
        final MoveSourceRequest request = new MoveSourceRequest();
        // A null target sends the source to a new channel, and the response is handled by
        // handleMovedSource.
        request.targetChannelId = null;
        request.linkedName = customData.primaryOrDefault(source.getTitle());

        return api.moveSource(source.getChannel().getId(), source.getId(), request)
                .subscribeOn(Schedulers.io())
                .map(response -> handleMovedSource(source, response));
    }

    /**
     * With allowFromCache false, the cache is always bypassed and refilled from the server.
     */
    public Single<ChannelList> loadChannels(boolean allowFromCache) {
        if (allowFromCache) {
            ChannelList cachedChannels = cache.getSortedSubscribedChannels();
            if (cachedChannels != null) {
                return Single.just(cachedChannels.copy());
            }
        }

        // The cached channels are cleared only after a successful response, so a failed request
        // leaves the old list in place.
        return api.getChannels()
                .subscribeOn(Schedulers.io())
                .doOnSuccess(response -> cache.clearChannels())
                .map(this::toChannelList)
                .map(channels -> {
                    // An empty response is returned as is. Otherwise the result is read back from
                    // the cache, so callers get its sorted subscribed view rather than the
                    // server's order.
                    if (channels.isEmpty()) {
                        return channels;
                    } else {
                        // Return a copy of the cached list
                        return cache.getSortedSubscribedChannels().copy();
                    }
                });
    }

    /**
     * The tracking call runs when this method is invoked, not when the Completable is subscribed
     * or succeeds.
     */
    public Completable deleteChannel(Channel channel) {
        trackingManager.logChannelInfoChannelDelete(channel);
        return api.deleteChannel(channel.getId())
                .subscribeOn(Schedulers.io())
                .doOnComplete(() -> evictChannel(channel));
    }

    /**
     * As with deleteChannel, tracking runs at call time; the cache is changed only after the
     * server confirms the delete.
     */
    public Completable deleteSource(Source source) {
        trackingManager.logChannelInfoSourceDelete(source);
        return api.deleteLinkedSource(source.getChannel().getId(), source.getId())
                .subscribeOn(Schedulers.io())
                .doOnComplete(() -> evictSource(source));
    }

    /**
     * An empty cached feed counts as missing and triggers a first-page fetch with a null cursor.
     */
    public Single<FeedItemList> getFeed() {
        final FeedItemList items = cache.getMainFeed();
        if (items != null && !items.isEmpty()) {
            return Single.just(items.copy());
        }
        return this.getFeedPage(null);
    }

    /**
     * The cache merges the page into the main feed and returns the list that is emitted.
     */
    public Single<FeedItemList> getFeedPage(String startFrom) {
        return toFeedItemList(api.getFeed(startFrom))
                .map(cache::addMainFeedItems);
    }

    /**
     * Only the name is sent; the cached source's feed items are left as they are.
     */
    public Single<Source> updateSource(Source source, CustomData customData) {
        final UpdateSourceRequest request = new UpdateSourceRequest();
        request.name = customData.primaryOrDefault(source.getTitle());

        return api.updateLinkedSource(source.getChannel().getId(), source.getId(), request)
                .subscribeOn(Schedulers.io())
                .map(this::cacheSource);
    }

    /**
     * Errors go through the 403 mapping, and the channel returned by the server replaces the
     * cached one.
     */
    public Completable setDirectAccess(Channel channel) {
        final ChangeChannelAccessRequest request = new ChangeChannelAccessRequest();
        request.accessLevel = ChannelAccessLevel.DIRECT;

        return applyIoAndAccessErrors(api.changeChannelAccess(channel.getId(), request))
                .map(this::toChannel)
                .doOnSuccess(this::refreshChannel)
                .toCompletable();
    }

    /**
     * Falls back to the first network page when the cache has no items, or only an empty list, for
     * this source.
     */
    public Single<FeedItemList> getFeedItemsForSource(Source source) {
        FeedItemList feedItems = cache.getFeedItemsForSource(source);
        return feedItems != null && !feedItems.isEmpty() ? Single.just(feedItems.copy())
                : getSourceFeed(source, null);
    }

    /**
     * A null list means channels were never loaded; an empty list still counts as cached.
     */
    public boolean hasCachedChannels() {
        return cache.getSortedSubscribedChannels() != null;
    }

    /**
     * Same flow as setDirectAccess, with PRIVATE as the access level.
     */
    public Completable setPrivateAccess(Channel channel) {
        final ChangeChannelAccessRequest request = new ChangeChannelAccessRequest();
        request.accessLevel = ChannelAccessLevel.PRIVATE;

        return applyIoAndAccessErrors(api.changeChannelAccess(channel.getId(), request))
                .map(this::toChannel)
                .doOnSuccess(this::refreshChannel)
                .toCompletable();
    }

    /**
     * Cache first, then reload, so listeners that reload read from an empty cache.
     */
    public void clearAll() {
        cache.clearAll();
        eventBus.emitReload();
    }

    /**
     * The server's updated channel replaces the cached one. Errors are not mapped to
     * AccessDeniedException here.
     */
    public Completable subscribeToChannel(Channel channel) {
        return api.subscribeChannel(channel.getId())
                .subscribeOn(Schedulers.io())
                .map(this::toChannel)
                .doOnSuccess(this::refreshChannel)
                .toCompletable();
    }

    public Completable unsubscribeFromChannel(Channel channel) {
        return api.unsubscribeChannel(channel.getId())
                .subscribeOn(Schedulers.io())
                .map(this::toChannel)
                .doOnSuccess(this::refreshChannel)
                .toCompletable();
    }

    /**
     * Same cache-or-first-page rule as getFeedItemsForSource, applied to a whole channel.
     */
    public Single<FeedItemList> getCachedChannelFeed(Channel channel) {
        FeedItemList cachedItems = cache.getFeedItemsForChannel(channel);
        return cachedItems != null && !cachedItems.isEmpty() ?
                Single.just(cachedItems.copy()) : getChannelFeed(channel, null);
    }

    /**
     * The link is built by the server from the channel id; nothing is cached.
     */
    public Single<String> getChannelShareLink(Channel channel) {
        return api.encodeChannelUrl(channel.getId())
                .subscribeOn(Schedulers.io())
                .map(linkResponse -> linkResponse.url);
    }
}
