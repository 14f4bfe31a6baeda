/*
 * Retrofit endpoints for channels, their linked sources, the feed and share URLs. Each returns a
 * Single of the parsed body, or a Completable for deletes. Relative paths resolve against the base
 * URL of the Retrofit instance that builds this interface, and channel and link ids are put into
 * the path. No endpoint here declares an Authorization header, so any such header must come from
 * the HTTP client.
 */
package ru.bravilia.twiner.net;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface MainApi {

    @GET("channels")
    Single<List<ChannelResponse>> getChannels();

    @POST("channels/linked")
    Single<CreateChannelResponse> createChannel(@Body CreateChannelRequest req);

    /**
     * The three feed calls use the same path and differ only in their query parameters; Retrofit
     * leaves a null pointer out of the query.
     */
    @GET("feed")
    Single<FeedResponse> getFeed(@Query("pointer") String pointer);

    @GET("feed")
    Single<FeedResponse> getChannelFeed(@Query("channelId") long channelId, @Query("pointer") String pointer);

    /**
     * Sends linkedId together with channelId as query filters.
     */
    @GET("feed")
    Single<FeedResponse> getFeedForSource(@Query("channelId") long channelId,
                                          @Query("linkedId") long linkedId,
                                          @Query("pointer") String pointer);

    @GET("channels/{channelId}")
    Single<ChannelResponse> getChannel(@Path("channelId") long channelId);

    @GET("channels/{channelId}/linked")
    Single<List<LinkedSourceResponse>> getLinkedSources(@Path("channelId") long channelId);

    @POST("channels/{channelId}/subscribe")
    Single<ChannelResponse> subscribeChannel(@Path("channelId") long channelId);

    @POST("channels/{channelId}/unsubscribe")
    Single<ChannelResponse> unsubscribeChannel(@Path("channelId") long channelId);

    @POST("source/from-shared-text")
    Single<SourceResponse> findSourceByText(@Body FindSourceByTextRequest req);

    /**
     * PUT sends all four editable fields together, while changeChannelAccess uses PATCH with only
     * the access level.
     */
    @PUT("channels/{channelId}")
    Single<ChannelResponse> updateChannel(@Path("channelId") long channelId, @Body UpdateChannelRequest req);

    @PATCH("channels/{channelId}")
    Single<ChannelResponse> changeChannelAccess(@Path("channelId") long channelId, @Body ChangeChannelAccessRequest req);

    /**
     * Adds a link to an existing channel, whereas createChannel posts to channels/linked with no
     * channel id.
     */
    @POST("channels/{channelId}/linked")
    Single<LinkedSourceResponse> addLinkedSource(@Path("channelId") long channelId, @Body AddSourceRequest req);

    @PUT("channels/{channelId}/linked/{linkedSourceId}")
    Single<LinkedSourceResponse> updateLinkedSource(@Path("channelId") long channelId, @Path("linkedSourceId") long linkedSourceId, @Body UpdateSourceRequest req);

    /**
     * A Completable ignores any response body and reports only success or error.
     */
    @DELETE("channels/{channelId}/linked/{linkedSourceId}")
    Completable deleteLinkedSource(@Path("channelId") long channelId, @Path("linkedSourceId") long linkedSourceId);

    /**
     * The path holds the channel the link is in now; the target goes in the body as a boxed Long,
     * which may be null.
     */
    @POST("channels/{channelId}/linked/{linkedId}/move")
    Single<MoveSourceResponse> moveSource(@Path("channelId") long sourceChannelId, @Path("linkedId") long linkedId, @Body MoveSourceRequest req);

    @POST("url/encode/channel/{channelId}")
    Single<EncodeUrlResponse> encodeChannelUrl(@Path("channelId") long channelId);

    @POST("url/decode")
    Single<DecodeUrlResponse> decodeUrl(@Body DecodeUrlRequest req);

    @DELETE("channels/{channelId}")
    Completable deleteChannel(@Path("channelId") long channelId);
}
