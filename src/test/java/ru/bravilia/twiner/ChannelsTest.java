/*
 * Checks the Channels tab list against changes made elsewhere. The empty panel shows first. The
 * rows then follow channels created, followed, renamed and deleted through DataManager. A channel
 * added on the server appears after a refresh, and a tap on a row opens its feed. rows reads the
 * list as one title per adapter position, section headers included.
 */
package ru.bravilia.twiner;

import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;


import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.bravilia.twiner.data.Channel;
import ru.bravilia.twiner.data.CustomData;
import ru.bravilia.twiner.data.DataManager;
import ru.bravilia.twiner.ui.activity.MainActivity;
import ru.bravilia.twiner.ui.fragment.ChannelFeedFragment;
import ru.bravilia.twiner.ui.fragment.ChannelsFragment;

import static org.junit.Assert.assertEquals;

public class ChannelsTest extends AppTestCase {

    @Test
    public void channelsTabListsOwnAndFollowedChannelsAndFollowsChangesRefreshAndTaps() throws Exception {
        MainActivity main = launchMain();
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(1).select();
        View empty = main.findViewById(R.id.pnl_empty_channels);
        RecyclerView list = main.findViewById(R.id.list_channels);
        // With no channels yet, the empty panel is visible; it goes once rows appear.
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);

        // Channels created, followed, changed and deleted elsewhere in the app show here
        DataManager dm = dataManager();
        Channel zeta = dm.createChannel(dm.findSourceByText("https://blog.example/").blockingGet(),
                new CustomData("Zeta")).blockingGet();
        Channel alpha = dm.createChannel(dm.findSourceByText("https://news.example/tech").blockingGet(),
                new CustomData("Alpha")).blockingGet();
        // Following channel 501 puts it under the Following header; the own channels are expected
        // with Alpha before Zeta, although Zeta was created first.
        dm.subscribeToChannel(dm.getChannel(501).blockingGet()).blockingAwait();
        waitUntil(() -> rows(list).equals(Arrays.asList("My channels", "Alpha", "Zeta", "Following", "Olga's Picks")));
        assertEquals(View.GONE, empty.getVisibility());

        // A rename and a deletion must reach the list without a refresh.
        dm.updateChannel(zeta, new CustomData("Beta")).blockingGet();
        dm.deleteChannel(alpha).blockingAwait();
        waitUntil(() -> rows(list).equals(Arrays.asList("My channels", "Beta", "Following", "Olga's Picks")));

        // A channel created on the server (another device) shows after pull to refresh
        MainFeedTest.serverCall("POST", "channels/linked", "{\"sourceId\":303,\"name\":\"Garden\"}");
        // The refresh listener is read from SwipeRefreshLayout's private mListener field and
        // called as a pull would; the fragment's root view must be that SwipeRefreshLayout.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(fragment(main, ChannelsFragment.class).getView())).onRefresh();
        waitUntil(() -> rows(list).equals(Arrays.asList("My channels", "Beta", "Garden", "Following", "Olga's Picks")));

        // A tap opens the channel's feed
        list.findViewHolderForAdapterPosition(4).itemView.performClick();
        waitUntil(() -> fragment(main, ChannelFeedFragment.class) != null);
        ChannelFeedFragment feed = fragment(main, ChannelFeedFragment.class);
        assertEquals("channel-501", feed.getFragmentManager().getBackStackEntryAt(0).getName());
    }

    /** The titles of the list's rows, headers included. */
    static List<String> rows(RecyclerView list) {
        // A position without a bound view holder gives null, so equality with the expected list
        // holds only once every row is laid out; every row, header or channel, must have a
        // txt_title.
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            titles.add(holder == null ? null : ((TextView) holder.itemView.findViewById(R.id.txt_title)).getText().toString());
        }
        return titles;
    }
}
