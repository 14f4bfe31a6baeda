/*
 * Works directly on the data layer, with no screens. It covers feed paging and caching, how a
 * forbidden channel maps to AccessDeniedException, recovery from a rejected token, and the
 * EventBus streams. DataManager comes from AppTestCase, its private eventBus field is read by
 * reflection, and the token is read from the App preferences under the AuthManager.AUTH_TOKEN key.
 */
package ru.bravilia.twiner;

import android.content.Context;
import android.content.SharedPreferences;


import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import io.reactivex.observers.TestObserver;
import retrofit2.HttpException;
import ru.bravilia.twiner.data.AccessDeniedException;
import ru.bravilia.twiner.data.Channel;
import ru.bravilia.twiner.data.CustomData;
import ru.bravilia.twiner.data.DataManager;
import ru.bravilia.twiner.data.FeedItem;
import ru.bravilia.twiner.data.FeedItemList;
import ru.bravilia.twiner.data.Source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Rules the feed, channels and sign-in jobs rest on, through the app's DataManager and AuthManager. */
public class DataRulesTest extends AppTestCase {

    @Test
    public void feedPagesMergeIntoOneCachedListNewestFirstWithoutDuplicates() {
        DataManager dm = dataManager();
        // Following channel 501 gives the feed its items; the first page holds ten, and the first
        // item's source belongs to that channel.
        dm.subscribeToChannel(dm.getChannel(501).blockingGet()).blockingAwait();
        FeedItemList first = dm.getFeed().blockingGet();
        assertEquals(10, first.size());
        assertEquals("Olga's Picks", first.get(0).getSource().getChannel().getTitle());

        // The page after the oldest held item is merged in; past the end nothing changes
        FeedItemList all = dm.getFeedPage(first.get(9).getGuid()).blockingGet();
        assertEquals(14, all.size());
        assertEquals(14, dm.getFeedPage(all.get(13).getGuid()).blockingGet().size());
        FeedItem top = all.get(0);

        // A refresh replaces the held items of the first page by guid, in place
        FeedItemList refreshed = dm.getFeedPage(null).blockingGet();
        assertEquals(14, refreshed.size());
        assertEquals(top.getGuid(), refreshed.get(0).getGuid());
        assertNotSame(top, refreshed.get(0));
        Set<String> guids = new HashSet<>();
        for (int i = 0; i < refreshed.size(); i++) {
            FeedItem item = refreshed.get(i);
            assertTrue(guids.add(item.getGuid()));
            assertTrue(i == 0 || !item.getDate().after(refreshed.get(i - 1).getDate()));
        }

        // The cached feed is handed out as a copy
        dm.getFeed().blockingGet().clear();
        assertEquals(14, dm.getFeed().blockingGet().size());
    }

    @Test
    public void forbiddenChannelIsAccessDeniedOtherErrorsPassThrough() {
        // Channel 502 must become AccessDeniedException, while an unknown id keeps the plain
        // HttpException with code 404.
        TestObserver<Channel> denied = dataManager().getChannel(502).test();
        denied.awaitTerminalEvent();
        denied.assertError(AccessDeniedException.class);
        TestObserver<Channel> missing = dataManager().getChannel(99999).test();
        missing.awaitTerminalEvent();
        missing.assertError(e -> e instanceof HttpException && ((HttpException) e).code() == 404);
    }

    @Test
    public void rejectedTokenIsDroppedAndTheNextCallAuthorizesTheDeviceAgain() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("App", Context.MODE_PRIVATE);
        // commit writes the stale token synchronously, so it is in the preferences before
        // RestartTest.restart.
        prefs.edit().putString("AuthManager.AUTH_TOKEN", "stale").commit();
        RestartTest.restart();
        try {
            // The first call with the stale token must fail with 401, and the token must then be
            // gone from the preferences.
            dataManager().getChannels().blockingGet();
            fail();
        } catch (HttpException e) {
            assertEquals(401, e.code());
        }
        assertNull(prefs.getString("AuthManager.AUTH_TOKEN", null));

        // The new token is kept and sent as the bearer: the server answers every later call
        assertTrue(dataManager().getChannels().blockingGet().isEmpty());
        String token = prefs.getString("AuthManager.AUTH_TOKEN", null);
        assertNotNull(token);
        dataManager().createChannel(dataManager().findSourceByText("https://blog.example/").blockingGet(),
                new CustomData("Mine")).blockingGet();
        assertEquals(token, prefs.getString("AuthManager.AUTH_TOKEN", null));
    }

    @Test
    public void eventStreamsCarryChangesToTheirChannelAndSourceAndSignOutReloads() throws Exception {
        DataManager dm = dataManager();
        // eventBus is private in DataManager, so it is read by reflection to subscribe to its
        // streams directly.
        Field field = DataManager.class.getDeclaredField("eventBus");
        field.setAccessible(true);
        EventBus bus = (EventBus) field.get(dm);

        // Subscribed before any change, so it receives every channel event: index 0 is A's
        // creation, index 1 is about B, and index 3 is an UPDATED event for B after its source was
        // deleted.
        TestObserver<EventBus.ChannelEvent> all = bus.getChannelSubject().test();
        Channel a = dm.createChannel(dm.findSourceByText("https://blog.example/").blockingGet(), new CustomData("A")).blockingGet();
        Channel b = dm.createChannel(dm.findSourceByText("https://news.example/tech").blockingGet(), new CustomData("B")).blockingGet();
        Source bSource = dm.getSources(b).blockingGet().get(0);
        // Subscribed after the creations, ofA sees only A's update and deletion, and ofSource sees
        // only the deletion of B's source.
        TestObserver<EventBus.ChannelEvent> ofA = bus.observeChannelEvents(a).test();
        TestObserver<EventBus.SourceEventType> ofSource = bus.observeSourceEvents(bSource).test();

        dm.updateChannel(a, new CustomData("A2")).blockingGet();
        dm.deleteSource(bSource).blockingAwait();
        dm.deleteChannel(a).blockingAwait();
        all.awaitCount(5);
        assertEquals(EventBus.ChannelEventType.CREATED, all.values().get(0).getType());
        assertEquals(b.getId(), all.values().get(1).getChannel().getId());
        assertEquals(EventBus.ChannelEventType.UPDATED, all.values().get(3).getType());
        assertEquals(b.getId(), all.values().get(3).getChannel().getId());
        assertEquals(2, ofA.valueCount());
        assertEquals(EventBus.ChannelEventType.UPDATED, ofA.values().get(0).getType());
        assertEquals(EventBus.ChannelEventType.DELETED, ofA.values().get(1).getType());
        ofSource.assertValues(EventBus.SourceEventType.DELETED);

        // A change of user clears the cached data and asks every screen to reload
        TestObserver<EventBus.Event> reload = bus.getReloadSubject().test();
        ((App) RuntimeEnvironment.getApplication()).authManager.logout();
        reload.assertValueCount(1);
        assertFalse(dm.hasCachedChannels());
    }
}
