package ru.bravilia.twiner.data;

import android.net.Uri;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import retrofit2.HttpException;

import ru.bravilia.twiner.EventBus;
import ru.bravilia.twiner.TrackingManager;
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
 * Repository over the network API and the in-memory cache. Every successful write updates the
 * cache first and then posts an event on the bus, so listeners that re-read the cache see the new
 * state.
 */
public class DataManager {

    private final MainApi api;
    private final EventBus eventBus;
    private final DataCache cache;
    private final TrackingManager trackingManager;

    DataManager(MainApi api, EventBus eventBus, DataCache cache, TrackingManager trackingManager) {
        this.api = api;
        this.eventBus = eventBus;
        this.cache = cache;
        this.trackingManager = trackingManager;

        // Any event on this subject wipes the whole cache. Several managers built from one bus
        // would all clear on the same event.
        this.eventBus.getEventSubject().a(event -> clearAll());
    }

    /**
     * Channels and sources from the response are cached before the items are built. toFeedItem
     * looks each item's source up in the cache, so reversing this order would leave sources
     * missing.
     */
    private Single<FeedItemList> toFeedItemList(Single<FeedResponse> single) {
        return applyIoAndAccessErrors(single)
                .b(feedReponse -> {
                    for (ChannelResponse response : feedReponse.channels) {
                        saveChannel(response);
                    }
                    for (LinkedSourceResponse source : feedReponse.sources) {
                        toCachedSource(source);
                    }

                    final FeedItemList result = new FeedItemList();
                    for (FeedResponse.Item item : feedReponse.items) {
                        result.add(toFeedItem(item));
                    }
                    return result;
                });
    }

    private FeedItem toFeedItem(FeedResponse.Item item) {
        FeedItem feedItem = new FeedItem();

        feedItem.guid = item.guid;
        feedItem.title = item.title;
        feedItem.description = item.description;
        feedItem.author = item.author;
        feedItem.date = item.date;
        // This is null when the response did not list the item's source. getAspectRatio and the
        // channel or source filters would then throw.
        feedItem.source = cache.getSource(item.channelId, item.sourceId);
        // Any type string not listed here, "image:youtube" for example, becomes UNKNOWN. A null
        // type throws, because switch on a String dereferences it.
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
        feedItem.previewUrl = item.previewUrl;
        feedItem.url = item.url;

        return feedItem;
    }

    /**
     * Runs the request on the I/O scheduler and turns an HTTP 403 into AccessDeniedException.
     * Every other error passes through unchanged.
     */
    private static <T> Single<T> applyIoAndAccessErrors(Single<T> responseSingle) {
        return responseSingle.b(Schedulers.a())
                .c(throwable -> Single.a(mapAccessDenied(throwable)));
    }

    private static Throwable mapAccessDenied(Throwable throwable) {
        if (throwable instanceof HttpException && ((HttpException) throwable).code() == 403) {
            return new AccessDeniedException();
        }
        return throwable;
    }

    private Channel saveCreatedChannel(CreateChannelResponse response) {
        Channel channel = saveChannel(response.channel);
        Source source = toCachedSource(response.source);

        eventBus.postChannelAdded(channel);
        trackingManager.trackChannelCreated(source);
        return channel;
    }

    private static OriginSource toOriginSource(SourceResponse response) {
        OriginSource originSource = new OriginSource();
        originSource.id = response.id;
        originSource.title = response.title;
        originSource.avatar = response.avatar;
        return originSource;
    }

    private SourceList cacheSources(Channel channel, List<LinkedSourceResponse> sourcesResponse) {
        SourceList sources = toSourceList(sourcesResponse);
        cache.replaceSources(channel, sources);
        return sources;
    }

    /**
     * A detach keeps the source id but moves it into a newly created channel. The old channel gets
     * a changed event and the new channel gets an added event.
     */
    private Channel handleMovedSource(Source source, MoveSourceResponse response) {
        Channel attachedChannel = saveChannel(response.channel);
        Source movedSource = toCachedSource(response.source);

        // Tracking receives the source as it was before the move, together with the moved copy.
        trackingManager.trackSourceDetached(source, movedSource);

        cache.replaceSource(source, movedSource);
        // This is the channel the source was in before the detach, read from the old object.
        eventBus.postChannelChanged(source.getChannel());
        eventBus.postChannelAdded(attachedChannel);
        return attachedChannel;
    }

    private Channel toChannel(ChannelResponse channelResponse) {
        Channel channel = new Channel();
        channel.mId = channelResponse.id;
        channel.mTitle = channelResponse.title;
        channel.mAvatar = channelResponse.avatar;
        channel.mCover = channelResponse.cover;
        channel.mDescription = channelResponse.description;
        channel.mOwner = channelResponse.owner;
        channel.mFollowers = channelResponse.followers;
        channel.mAccess = channelResponse.access;
        channel.mState = channelResponse.state;
        return channel;
    }

    private ChannelList toChannelList(List<ChannelResponse> channelsResponse) {
        ChannelList channels = new ChannelList();
        for (ChannelResponse channelResponse : channelsResponse) {
            channels.add(toChannel(channelResponse));
        }
        cache.replaceChannels(channels);
        return channels;
    }

    private Source saveLinkedSource(LinkedSourceResponse sourceResponse) {
        Source source = toCachedSource(sourceResponse);

        cache.clearFeedItems(source.getChannel());
        eventBus.postChannelChanged(source.getChannel());
        trackingManager.trackSourceAdded(source);
        return source;
    }

    private Channel saveChannel(ChannelResponse channelResponse) {
        Channel channel = toChannel(channelResponse);
        cache.saveChannel(channel);
        return channel;
    }

    private Source moveSource(Source oldSource, MoveSourceResponse response) {
        saveChannel(response.channel);
        Source movedSource = toCachedSource(response.source);

        trackingManager.trackSourceMoved(oldSource, movedSource);

        cache.replaceSource(oldSource, movedSource);
        eventBus.postChannelChanged(oldSource.getChannel());
        eventBus.postChannelChanged(movedSource.getChannel());
        return movedSource;
    }

    private Source cacheSource(LinkedSourceResponse sourceResponse) {
        Source source = toCachedSource(sourceResponse);
        eventBus.postChannelChanged(source.getChannel());
        return source;
    }

    private SourceList toSourceList(List<LinkedSourceResponse> sourcesResponse) {
        SourceList sources = new SourceList();
        for (LinkedSourceResponse sourceResponse : sourcesResponse) {
            sources.add(toSource(sourceResponse));
        }
        return sources;
    }

    private Source toSource(LinkedSourceResponse sourceResponse) {
        Source source = new Source();

        source.mId = sourceResponse.id;
        // The channel is resolved from the cache, not from the response. Channels must therefore
        // be saved before their sources, or this is null.
        source.mChannel = cache.getChannel(sourceResponse.channelId);
        source.mTitle = sourceResponse.title;
        source.mAvatar = sourceResponse.avatar;
        source.mOriginSourceId = sourceResponse.originSourceId;
        source.mType = SourceType.fromString(sourceResponse.type);
        return source;
    }

    /**
     * Despite the name, this removes the source from the cache. It then notifies listeners of the
     * deletion and of the change to its channel.
     */
    private void saveSource(Source source) {
        cache.deleteSource(source);
        eventBus.postSourceDeleted(source);
        eventBus.postChannelChanged(source.getChannel());
    }

    private Source toCachedSource(LinkedSourceResponse linkedSourceResponse) {
        Source source = toSource(linkedSourceResponse);
        cache.updateSource(source);
        return source;
    }

    private void evictChannel(Channel channel) {
        cache.deleteChannel(channel);
        eventBus.postChannelDeleted(channel);
    }

    private void refreshChannel(Channel project) {
        cache.saveChannel(project);
        eventBus.postChannelChanged(project);
    }

    /**
     * Completes empty when the URL decodes to something other than a channel. A channel URL
     * triggers a second request to load that channel.
     */
    public Maybe<Channel> findChannelByUri(Uri uri) {
        final DecodeUrlRequest decodeUrlRequest = new DecodeUrlRequest();
        decodeUrlRequest.url = uri.toString();
        return api.decodeUrl(decodeUrlRequest)
                .b(Schedulers.a())
                .a(response -> response.type == DecodeUrlResponse.Type.CHANNEL ?
                        getChannel(response.id).c() : Maybe.a());
    }

    public Single<ChannelList> getChannels() {
        return loadChannels(true);
    }

    public Single<Channel> getChannel(long channelId) {
        return applyIoAndAccessErrors(api.getChannel(channelId))
                .b(this::saveChannel);
    }

    public Single<OriginSource> findSourceByText(String text) {
        FindSourceByTextRequest request = new FindSourceByTextRequest();
        request.text = text;
        return api.findSource(request)
                .b(Schedulers.a())
                .b(DataManager::toOriginSource);
    }

    /**
     * A cache hit skips the network. A copy is returned so that callers cannot mutate the cached
     * list.
     */
    public Single<SourceList> getSources(Channel channel) {
        SourceList cachedSources = cache.getSources(channel);
        if (cachedSources != null) {
            return Single.a(cachedSources.copy());
        }

        return api.getSources(channel.getId())
                .b(Schedulers.a())
                .b(sources -> cacheSources(channel, sources))
                .b(SourceList::copy);
    }

    public Single<FeedItemList> getChannelFeed(Channel channel, String startFrom) {
        return toFeedItemList(api.getChannelFeed(channel.getId(), startFrom))
                .b(feedItems -> cache.mergeChannelFeed(channel, feedItems));
    }

    public Single<Channel> updateChannel(Channel channel, CustomData customData) {
        final UpdateChannelRequest request = new UpdateChannelRequest();
        // CustomData overrides the title and avatar, and the current channel values are kept
        // otherwise. The description is always resent unchanged.
        request.title = customData.primaryOrDefault(channel.getTitle());
        request.avatar = customData.secondaryOrDefault(channel.getAvatar());
        request.description = channel.getDescription();

        return api.updateChannel(channel.getId(), request)
                .b(Schedulers.a())
                .b(this::toChannel)
                .b(this::refreshChannel);
    }

    public Single<Source> addSource(OriginSource originSource, Channel channel, CustomData customData) {
        final AddSourceRequest request = new AddSourceRequest();
        request.originSourceId = originSource.getId();
        request.title = customData.primaryOrDefault(originSource.getTitle());
        request.avatar = customData.secondaryOrDefault(originSource.getAvatar());

        return api.addSource(channel.getId(), request)
                .b(Schedulers.a())
                .b(this::saveLinkedSource);
    }

    public Single<Channel> createChannel(OriginSource source, CustomData customData) {
        CreateChannelRequest request = new CreateChannelRequest();
        request.originSourceId = source.getId();
        request.title = customData.primaryOrDefault(source.getTitle());
        request.avatar = customData.secondaryOrDefault(source.getAvatar());

        return api.createChannel(request)
                .b(Schedulers.a())
                .b(this::saveCreatedChannel);
    }

    public Single<OriginSource> getOriginSource(Source source) {
        OriginSource originSource = new OriginSource();
        originSource.id = source.getOriginSourceId();
        originSource.title = source.getTitle();
        originSource.avatar = source.getAvatar();
        return Single.a(originSource);
    }

    public Single<FeedItemList> getSourceFeed(Source source, String startFrom) {
        return toFeedItemList(api.getSourceFeed(source.getChannel().getId(), source.getId(), startFrom))
                .b(feedItems -> cache.mergeSourceFeed(source, feedItems));
    }

    public Single<Source> moveSourceToChannel(Source source, Channel to, CustomData customData) {
        final MoveSourceRequest request = new MoveSourceRequest();
        request.channelId = to.getId();
        request.title = customData.primaryOrDefault(source.getTitle());

        return api.moveSource(source.getChannel().getId(), source.getId(), request)
                .b(Schedulers.a())
                .b(response -> moveSource(source, response));
    }

    public Single<Channel> detachSource(Source source, CustomData customData) {
        final MoveSourceRequest request = new MoveSourceRequest();
        // A null target channel asks the server to detach the source into its own new channel. The
        // response carries that channel.
        request.channelId = null;
        request.title = customData.primaryOrDefault(source.getTitle());

        return api.moveSource(source.getChannel().getId(), source.getId(), request)
                .b(Schedulers.a())
                .b(response -> handleMovedSource(source, response));
    }

    /**
     * With allowFromCache false the cache is invalidated on success, and the channels are then
     * reloaded.
     */
    public Single<ChannelList> loadChannels(boolean allowFromCache) {
        if (allowFromCache) {
            ChannelList cachedChannels = cache.getChannels();
            if (cachedChannels != null) {
                return Single.a(cachedChannels.copy());
            }
        }

        return api.getChannels()
                .b(Schedulers.a())
                .b(response -> cache.invalidate())
                .b(this::toChannelList)
                .b(channels -> {
                    // An empty list is returned as it is. Otherwise the result is re-read from the
                    // cache, which may have merged in the saved channels.
                    if (channels.isEmpty()) {
                        return channels;
                    } else {
                        // Return a copy of the cached list
                        return cache.getChannels().copy();
                    }
                });
    }

    public Completable deleteChannel(Channel channel) {
        // The deletion is tracked as soon as the Completable is built, before and regardless of
        // the request succeeding. deleteSource does the same.
        trackingManager.trackChannelDeleted(channel);
        return api.deleteChannel(channel.getId())
                .b(Schedulers.a())
                .a(() -> evictChannel(channel));
    }

    public Completable deleteSource(Source source) {
        trackingManager.trackSourceDeleted(source);
        return api.deleteSource(source.getChannel().getId(), source.getId())
                .b(Schedulers.a())
                .a(() -> saveSource(source));
    }

    public Single<FeedItemList> getFeed() {
        final FeedItemList items = cache.getFeed();
        // An empty cached feed counts as a miss and fetches the first page, with a null cursor.
        if (items != null && !items.isEmpty()) {
            return Single.a(items.copy());
        }
        return this.getFeedPage(null);
    }

    /**
     * startFrom is the page cursor, and null means the first page. Each page is merged into the
     * cached feed rather than replacing it.
     */
    public Single<FeedItemList> getFeedPage(String startFrom) {
        return toFeedItemList(api.getFeed(startFrom))
                .b(cache::mergeFeed);
    }

    public Single<Source> updateSource(Source source, CustomData customData) {
        final UpdateSourceRequest request = new UpdateSourceRequest();
        request.title = customData.primaryOrDefault(source.getTitle());

        return api.updateSource(source.getChannel().getId(), source.getId(), request)
                .b(Schedulers.a())
                .b(this::cacheSource);
    }

    public Completable setDirectAccess(Channel channel) {
        final ChangeChannelAccessRequest request = new ChangeChannelAccessRequest();
        request.access = ChannelAccessLevel.DIRECT;

        return applyIoAndAccessErrors(api.changeChannelAccess(channel.getId(), request))
                .b(this::toChannel)
                .b(this::refreshChannel)
                .b();
    }

    public Single<FeedItemList> getFeedItemsForSource(Source source) {
        FeedItemList feedItems = cache.getSourceFeed(source);
        return feedItems != null && !feedItems.isEmpty() ? Single.a(feedItems.copy())
                : getSourceFeed(source, null);
    }

    public boolean hasCachedChannels() {
        return cache.getChannels() != null;
    }

    public Completable setPrivateAccess(Channel project) {
        final ChangeChannelAccessRequest request = new ChangeChannelAccessRequest();
        request.access = ChannelAccessLevel.PRIVATE;

        return applyIoAndAccessErrors(api.changeChannelAccess(project.getId(), request))
                .b(this::toChannel)
                .b(this::refreshChannel)
                .b();
    }

    public void clearAll() {
        cache.clear();
        eventBus.postDataCleared();
    }

    public Completable subscribeToChannel(Channel channel) {
        return api.subscribe(channel.getId())
                .b(Schedulers.a())
                .b(this::toChannel)
                .b(this::refreshChannel)
                .b();
    }

    public Completable unsubscribeFromChannel(Channel channel) {
        return api.unsubscribe(channel.getId())
                .b(Schedulers.a())
                .b(this::toChannel)
                .b(this::refreshChannel)
                .b();
    }

    public Single<FeedItemList> getCachedChannelFeed(Channel channel) {
        FeedItemList cachedItems = cache.getChannelFeed(channel);
        return cachedItems != null && !cachedItems.isEmpty() ?
                Single.a(cachedItems.copy()) : getChannelFeed(channel, null);
    }

    public Single<String> getChannelShareLink(Channel channel) {
        return api.getChannelLink(channel.getId())
                .b(Schedulers.a())
                .b(linkResponse -> linkResponse.url);
    }
}
