/*
 * Main screen built on a ViewPager with three tabs (feed, channels, profile); each tab is a
 * PageFragment that keeps its own child back stack above a fixed root fragment. Other code pushes
 * fragments onto a tab through addFragmentToCurrentPage and unwinds them with popToTag.
 * ViewPagerAdapter queues such requests until the page exists and the activity is started, then
 * flushes them in onStart and after each pager update. Incoming intents can open a channel on the
 * channels tab or look up a channel from a view URI. On resume, clipboard text that matches a
 * source offers the add-source wizard, and any event on the event bus pops every tab back to its
 * root.
 */
package ru.bravilia.twiner.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import ru.bravilia.twiner.App;
import ru.bravilia.twiner.EventBus;
import ru.bravilia.twiner.R;
import ru.bravilia.twiner.data.AccessDeniedException;
import ru.bravilia.twiner.data.Channel;
import ru.bravilia.twiner.data.DataManager;
import ru.bravilia.twiner.manager.CurrentUserManager;
import ru.bravilia.twiner.ui.Navigator;
import ru.bravilia.twiner.ui.ScrollToTopFeature;
import ru.bravilia.twiner.ui.base.BaseActivity;
import ru.bravilia.twiner.ui.fragment.ChannelFeedFragmentBuilder;
import ru.bravilia.twiner.ui.fragment.ChannelsFragment;
import ru.bravilia.twiner.ui.fragment.MainFeedFragment;
import ru.bravilia.twiner.ui.fragment.ProfileFragment;
import ru.bravilia.twiner.utils.ArgsHelper;
import ru.bravilia.twiner.utils.Helper;

import timber.log.Timber;

public class MainActivity extends BaseActivity {

    EventBus eventBus;
    DataManager dataManager;
    @BindView(R.id.tabs) TabLayout mTabLayout;
    CurrentUserManager currentUserManager;
    @BindView(R.id.viewpager) ViewPager mViewPager;

    private ViewPagerAdapter pagerAdapter;
    /**
     * hashCode of the last clipboard text handled, persisted in the class preferences so the same
     * text is not offered again after a restart.
     */
    private int lastClipboardHash;
    /**
     * Set when an intent opens a channel so that the following onResume skips the clipboard check;
     * onResume clears it with getAndSet, so exactly one check is skipped.
     */
    private AtomicBoolean skipNextClipboardCheck = new AtomicBoolean();

    public static Intent createChannelIntent(Context context, Channel channel) {
        return new Intent(context, MainActivity.class).putExtra("CHANNEL", channel);
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, MainActivity.class);
    }

    /**
     * Called from onCreate and onNewIntent. A "CHANNEL" extra pushes a channel feed onto position
     * 1, the channels tab, tagged "channel-" plus the channel id, e.g. "channel-42". When called
     * from onCreate the activity is not started yet, so the adapter queues the push until onStart.
     */
    private void handleIntent(Intent intent) {
        if (intent.hasExtra("CHANNEL")) {
            Channel channel = (Channel) intent.getSerializableExtra("CHANNEL");
            pagerAdapter.addFragment(1, ChannelFeedFragmentBuilder.newInstance(channel), "channel-" + channel.getId());
            mViewPager.setCurrentItem(1);
            skipNextClipboardCheck.set(true);
        }

        // A view intent with a URI is resolved asynchronously. A found channel opens its feed and
        // the no-argument callback does nothing. An AccessDeniedException gets its own screen,
        // while any other error goes to the generic error display.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri sourceUri = intent.getData();
            if (sourceUri != null) {
                subscribeMaybe(
                        dataManager.findChannelByUri(sourceUri),
                        channel -> Navigator.openChannelFeed(MainActivity.this, channel),
                        () -> {
                        },
                        error -> {
                            if (error instanceof AccessDeniedException) {
                                Navigator.showChannelAccessDenied(MainActivity.this);
                            } else {
                                Navigator.showError(MainActivity.this, error);
                            }
                        }
                );
            }
        }
    }

    /**
     * Empty or unchanged clipboard text is ignored, and two texts with the same hashCode count as
     * unchanged. The new hash is stored before the lookup, so a text is not offered again while it
     * stays on the clipboard, even if the lookup fails or the wizard is dismissed.
     */
    private void checkClipboard() {
        String text = Helper.getClipboardText(MainActivity.this);
        if (!TextUtils.isEmpty(text)) {
            if (text.hashCode() != lastClipboardHash) {
                lastClipboardHash = text.hashCode();
                getClassPreferences().edit().putInt("LAST_CLIPBOARD_TEXT_HASH_CODE", lastClipboardHash).apply();
                // Results are observed on the main thread because showing the wizard touches the
                // UI; failures are only logged.
                addDisposable(
                        dataManager.findSourceByText(text)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(source -> Navigator.showAddSourceWizard(this, text), Timber::e)
                );
            }
        }
    }

    /**
     * Tab order follows the addPage calls, giving positions 0 feed, 1 channels and 2 profile;
     * handleIntent relies on position 1. Tabs are added unselected, and getPageTitle returns null,
     * so each tab shows only its icon.
     */
    private void setupViewPager() {
        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addPage(MainFeedFragment.class, R.drawable.tab_icon_feed);
        pagerAdapter.addPage(ChannelsFragment.class, R.drawable.tab_icon_channels);
        pagerAdapter.addPage(ProfileFragment.class, R.drawable.tab_icon_profile);
        mViewPager.setAdapter(pagerAdapter);
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            TabLayout.Tab tab = mTabLayout.newTab();
            tab.setText(pagerAdapter.getPageTitle(i));
            tab.setIcon(pagerAdapter.getIcon(i));
            mTabLayout.addTab(tab, false);
        }
        // The two listeners keep pager and tabs in sync both ways: swiping moves the tab
        // indicator, and choosing a tab jumps without animation. Reselecting the current tab goes
        // to onCurrentTabReselected.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mViewPager.setCurrentItem(tab.getPosition(), false);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                onCurrentTabReselected();
            }
        });
    }

    /**
     * Requires that the pager has already instantiated the current position, since the adapter
     * only learns about pages in instantiateItem.
     */
    private PageFragment getCurrentPage() {
        return (PageFragment) pagerAdapter.getPage(mViewPager.getCurrentItem());
    }

    /**
     * A tab with pushed fragments is reset to its root. A tab already at its root scrolls the root
     * content to the top, but only when that content implements ScrollToTopFeature.
     */
    private void onCurrentTabReselected() {
        PageFragment current = getCurrentPage();
        if (current.isStackEmpty()) {
            Fragment root = current.getRootContent();
            if (root instanceof ScrollToTopFeature) {
                ((ScrollToTopFeature) root).scrollToTop();
            }
        } else {
            current.popBackStackTo(null);
        }
    }

    /**
     * Pushes onto whichever tab is visible now, whereas popToTag unwinds the tag on every tab, not
     * just the current one.
     */
    public void addFragmentToCurrentPage(Fragment fragment, String tag) {
        pagerAdapter.addFragment(mViewPager.getCurrentItem(), fragment, tag);
    }

    public void popToTag(String tag) {
        pagerAdapter.popTo(tag);
    }

    @Override
    protected void setupContentContainer() {
        setContentView(R.layout.activity_main);
    }

    /**
     * Back first pops the visible tab's own stack, one entry at a time; only a tab already at its
     * root lets the activity handle back.
     */
    @Override
    public void onBackPressed() {
        PageFragment page = getCurrentPage();
        if (!page.isStackEmpty()) {
            page.popTop();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Order matters here: injection provides dataManager, setupViewPager creates pagerAdapter, and
     * handleIntent needs both. The stored hash is loaded before onResume first calls
     * checkClipboard.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getComponent(this).inject(this);
        setupViewPager();
        handleIntent(getIntent());
        lastClipboardHash = getClassPreferences().getInt("LAST_CLIPBOARD_TEXT_HASH_CODE", 0);
        addDisposable(
                eventBus.getEventSubject().observeOn(AndroidSchedulers.mainThread()).subscribe(event -> {
                    // Any event at all resets every tab, whatever the event contains.
                    pagerAdapter.popAll();
                })
        );
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!skipNextClipboardCheck.getAndSet(false)) {
            checkClipboard();
        }
    }

    /**
     * Starting the adapter flushes the pops and pushes queued while the activity was stopped, e.g.
     * the channel page queued by handleIntent during onCreate.
     */
    @Override
    public void onStart() {
        super.onStart();
        Timber.d("onStart");
        pagerAdapter.resume();
    }

    /**
     * pause is called before super.onStop so that requests arriving from this point on are queued
     * rather than applied immediately.
     */
    @Override
    public void onStop() {
        pagerAdapter.pause();
        Timber.d("onStop");
        super.onStop();
    }

    /**
     * Keeps parallel lists of page classes and icons indexed by position, plus weak references to
     * the PageFragment instances the pager has created. It also holds a queue of fragments to push
     * for each position and a list of tags to pop. resumed is true between onStart and onStop.
     * While it is false, or while a page has not been instantiated, push and pop requests are
     * queued.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {

        private final List<Class<? extends Fragment>> pageClasses = new ArrayList<>();
        private final List<Integer> pageIcons = new ArrayList<>();
        /**
         * Weak references keep the adapter from holding a page alive after the fragment manager
         * drops it. An entry exists only for positions that have passed through instantiateItem.
         */
        private final SparseArray<WeakReference<PageFragment>> pageFragments = new SparseArray<>();
        private final SparseArray<List<Pair<Fragment, String>>> pendingFragments = new SparseArray<>();
        private List<String> pendingPopTags = new ArrayList<>();
        private boolean resumed;

        ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Only positions whose page has been instantiated are flushed; the others keep their queue
         * for a later finishUpdate. Queued fragments are pushed in the order they were added.
         */
        private void flushPendingFragments() {
            for (int i = 0; i < getCount(); i++) {
                if (pendingFragments.get(i) != null && pageFragments.get(i) != null) {
                    for (Pair<Fragment, String> item : pendingFragments.get(i)) {
                        pageFragments.get(i).get().addPage(item.first, item.second);
                    }
                    pendingFragments.remove(i);
                }
            }
        }

        /**
         * Each queued tag, in order, is applied to every instantiated page, and then the queue is
         * emptied. resume runs this before flushPendingFragments, so queued pushes are never
         * undone by queued pops.
         */
        private void flushPendingPops() {
            for (String tag : pendingPopTags) {
                for (int i = 0; i < getCount(); i++) {
                    if (pageFragments.get(i) != null) {
                        pageFragments.get(i).get().popBackStackTo(tag);
                    }
                }
            }
            pendingPopTags.clear();
        }

        @Override
        public Fragment getItem(int position) {
            return PageFragment.newInstance(pageClasses.get(position));
        }

        /**
         * super returns either a fragment the fragment manager already holds or a new one from
         * getItem, so recording it here covers both cases.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PageFragment fragment = (PageFragment) super.instantiateItem(container, position);
            pageFragments.put(position, new WeakReference<>(fragment));
            return fragment;
        }

        // Fragments are queued until the page exists and the activity is started.
        public void addFragment(int index, Fragment fragment, String tag) {
            WeakReference<PageFragment> page = pageFragments.get(index);
            if (resumed && page != null && page.get() != null) {
                page.get().addPage(fragment, tag);
            } else {
                if (pendingFragments.get(index) == null) {
                    pendingFragments.put(index, new ArrayList<>());
                }
                pendingFragments.get(index).add(Pair.create(fragment, tag));
            }
        }

        /**
         * Pages must be added before the adapter is attached to the pager, since getCount reads
         * pageClasses.size().
         */
        public void addPage(Class<? extends Fragment> fragmentClass, int icon) {
            pageClasses.add(fragmentClass);
            pageIcons.add(icon);
        }

        /**
         * For each position, queued pushes whose tag equals tag are dropped, or every queued push
         * when tag is null. After that, an instantiated page is popped now if the activity is
         * started; otherwise the tag is queued for resume.
         */
        public void popTo(String tag) {
            for (int i = 0; i < getCount(); i++) {
                if (pendingFragments.get(i) != null) {
                    if (tag == null) {
                        pendingFragments.remove(i);
                    } else {
                        List<Pair<Fragment, String>> toDelete = new ArrayList<>();
                        for (Pair<Fragment, String> item : pendingFragments.get(i)) {
                            if (tag.equals(item.second)) {
                                toDelete.add(item);
                            }
                        }
                        pendingFragments.get(i).removeAll(toDelete);
                    }
                }
                WeakReference<PageFragment> item = pageFragments.get(i);
                if (item != null) {
                    if (resumed) {
                        item.get().popBackStackTo(tag);
                    } else {
                        pendingPopTags.add(tag);
                    }
                }
            }
        }

        @Override
        public int getCount() {
            return pageClasses.size();
        }

        /**
         * The pager calls this after creating or attaching pages, so a page that has just come
         * into existence receives its queued pushes here when the activity is started.
         */
        @Override
        public void finishUpdate(ViewGroup container) {
            super.finishUpdate(container);
            if (resumed) {
                flushPendingFragments();
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }

        public void resume() {
            resumed = true;
            flushPendingPops();
            flushPendingFragments();
        }

        public void pause() {
            resumed = false;
        }

        public int getIcon(int i) {
            return pageIcons.get(i);
        }

        /**
         * Works like popTo(null): every queued push is discarded, and every instantiated page is
         * unwound to its root, either now or on the next resume.
         */
        public void popAll() {
            for (int i = 0; i < getCount(); i++) {
                if (pendingFragments.get(i) != null) {
                    pendingFragments.remove(i);
                }
                WeakReference<PageFragment> item = pageFragments.get(i);
                if (item != null) {
                    if (resumed) {
                        item.get().popBackStackTo(null);
                    } else {
                        pendingPopTags.add(null);
                    }
                }
            }
        }

        /**
         * Requires position to have been instantiated; returns null if the fragment has already
         * been collected.
         */
        public Fragment getPage(int position) {
            return pageFragments.get(position).get();
        }
    }

    /**
     * Container for one tab. A FrameLayout holds a root fragment tagged "ROOT_CONTENT", of the
     * class given in its arguments, and further fragments are stacked above it on the child back
     * stack. The root is added without addToBackStack. Back stack counts therefore include only
     * pushed fragments, and popping never removes the root.
     */
    public static class PageFragment extends Fragment {

        private Class<? extends Fragment> defaultContentClass;

        /**
         * The class travels in the arguments bundle so it is still available when the system
         * recreates the fragment; onCreate reads it back.
         */
        public static Fragment newInstance(Class<? extends Fragment> defaultContentClass) {
            Fragment f = new PageFragment();
            f.setArguments(ArgsHelper.buildArgs("DEFAULT_CONTENT_CLASS", defaultContentClass));
            return f;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            FrameLayout layout = new FrameLayout(getContext());
            layout.setId(R.id.pageContainer);
            return layout;
        }

        /**
         * The back stack entry is named by tag, which is what popBackStackTo searches for.
         * commitAllowingStateLoss lets a push go through after state has been saved, but such a
         * push can be lost if the fragment is later restored from that state.
         */
        public void addPage(Fragment fragment, String tag) {
            getChildFragmentManager().beginTransaction().add(R.id.pageContainer, fragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack(tag).commitAllowingStateLoss();
        }

        /**
         * The lookup by tag prevents a second root after recreation, when the child fragment
         * manager has already restored the first one. newInstance needs an accessible no-argument
         * constructor; if it fails, the error is logged and the page stays empty.
         */
        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            final FragmentManager fm = getChildFragmentManager();
            if (fm.findFragmentByTag("ROOT_CONTENT") == null) {
                try {
                    fm.beginTransaction().add(R.id.pageContainer, defaultContentClass.newInstance(), "ROOT_CONTENT").commit();
                } catch (Exception e) {
                    Timber.e(e, "Can't create content fragment for class %s", defaultContentClass);
                }
            }
        }

        /**
         * Removes only the newest entry, and popBackStack runs asynchronously, unlike the
         * immediate pops in popBackStackTo.
         */
        public void popTop() {
            getChildFragmentManager().popBackStack();
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            defaultContentClass = (Class<? extends Fragment>) getArguments().getSerializable("DEFAULT_CONTENT_CLASS");
        }

        // Pops entries down to and including the one named tag; with no tag, pops everything.
        public void popBackStackTo(String tag) {
            // popCount first counts the entries below the first one named tag, then becomes the
            // number to pop. With stack [a, b, c] and tag "b", one entry is below, so 3 - 1 = 2
            // pops remove c and b and leave a. An unknown tag counts all 3 as below, so nothing is
            // popped. A null or empty tag skips the loop and pops all 3.
            int popCount = 0;
            for (int i = 0; !TextUtils.isEmpty(tag) && i < getChildFragmentManager().getBackStackEntryCount(); i++) {
                if (tag.equals(getChildFragmentManager().getBackStackEntryAt(i).getName())) {
                    break;
                }
                popCount++;
            }
            popCount = getChildFragmentManager().getBackStackEntryCount() - popCount;
            while (popCount-- > 0) {
                // popBackStackImmediate keeps getBackStackEntryCount current for the caller once
                // this returns.
                getChildFragmentManager().popBackStackImmediate();
            }
        }

        /**
         * Counts pushed fragments only, because the root is not on the back stack.
         */
        public boolean isStackEmpty() {
            return getChildFragmentManager().getBackStackEntryCount() == 0;
        }

        public Fragment getRootContent() {
            return getChildFragmentManager().findFragmentByTag("ROOT_CONTENT");
        }
    }
}
