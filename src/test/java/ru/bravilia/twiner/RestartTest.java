/*
 * Signs in, creates an own channel with two sources and follows channel 501. The app is then
 * restarted over the same preferences and database. A new DataManager must serve both channels and
 * both sources in order, the channels tab must list them, and the profile must keep the signed-in
 * name. restart releases the ORMLite helper and reruns Application.onCreate.
 */
package ru.bravilia.twiner;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.android.gms.auth.api.Auth;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import ru.bravilia.twiner.data.Channel;
import ru.bravilia.twiner.data.CustomData;
import ru.bravilia.twiner.data.DataManager;
import ru.bravilia.twiner.data.Source;
import ru.bravilia.twiner.ui.activity.MainActivity;
import ru.bravilia.twiner.ui.fragment.ChannelsFragment;
import ru.bravilia.twiner.ui.fragment.ProfileFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

public class RestartTest extends AppTestCase {

    @Test
    public void channelsSourcesAndSignedInUserAreThereAtTheNextStart() {
        App app = (App) RuntimeEnvironment.getApplication();
        // Sign-in goes through the auth manager directly with an account built from an intent, so
        // no login screen is needed. blockingAwait waits until it completes.
        app.authManager.signIn(Auth.GoogleSignInApi.getSignInResultFromIntent(new Intent()
                .putExtra("googleSignInAccount.email", "ivan@example.com")
                .putExtra("googleSignInAccount.displayName", "Ivan Example")
                .putExtra("googleSignInAccount.serverAuthCode", "ivan@example.com")).getSignInAccount())
                .blockingAwait();
        DataManager dm = dataManager();
        Channel mine = dm.createChannel(dm.findSourceByText("https://garden.example/blog").blockingGet(),
                new CustomData("Mine")).blockingGet();
        dm.addSource(dm.findSourceByText("https://www.instagram.com/citybites/").blockingGet(), mine,
                new CustomData("Bites")).blockingGet();
        dm.subscribeToChannel(dm.getChannel(501).blockingGet()).blockingAwait();

        restart();
        DataManager next = dataManager();
        // A different instance shows the restart rebuilt the data layer instead of reusing the old
        // cache.
        assertNotSame(dm, next);
        // Served at once from what the new cache read from SQLite, without the network
        assertEquals(2, next.getChannels().test().values().get(0).size());
        java.util.List<Source> sources = next.getSources(mine).test().values().get(0);
        assertEquals(Arrays.asList("Mine", "Bites"),
                Arrays.asList(sources.get(0).getTitle(), sources.get(1).getTitle()));

        MainActivity main = launchMain();
        RecyclerView channels = fragment(main, ChannelsFragment.class).getView().findViewById(R.id.list_channels);
        // Both an own channel and a followed channel must come back under their section headers,
        // read from storage after the restart.
        waitUntil(() -> ChannelsTest.rows(channels).equals(Arrays.asList("My channels", "Mine", "Following", "Olga's Picks")));
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(2).select();
        waitUntil(() -> fragment(main, ProfileFragment.class) != null);
        assertEquals("Ivan Example", ((TextView) fragment(main, ProfileFragment.class).getView()
                .findViewById(R.id.txt_name)).getText().toString());
    }

    /** The next start of the app over the same Application, preferences and database file. */
    static void restart() {
        // Releasing the helper first lets onCreate open a new one on the same database file, so
        // the data is read back from SQLite.
        OpenHelperManager.releaseHelper();
        RuntimeEnvironment.getApplication().onCreate();
    }
}
