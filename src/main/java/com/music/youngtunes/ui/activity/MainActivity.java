/*
 * Runs the app's main screen. onCreate builds the four tab pages and kept the pager and radio
 * group in step through TAB_IDS, in both directions. A page change shows or hides the search bar
 * and posts a string or Boolean on the shared EventBus for the tab pages to react to. The unread
 * badge is counted from stored notices at creation and again whenever the bus carries "unread".
 * One upload of the local playlist summary runs at creation, only when the launching intent
 * carries sign-in data marked as not yet synced.
 */
package com.music.youngtunes.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.music.youngtunes.R;
import com.music.youngtunes.base.BaseActivity;
import com.music.youngtunes.common.AppseeStarter;
import com.music.youngtunes.common.Logger;
import com.music.youngtunes.data.MusicApi;
import com.music.youngtunes.data.PlaylistRepository;
import com.music.youngtunes.data.bean.LoginBean;
import com.music.youngtunes.data.bean.MessageBean;
import com.music.youngtunes.data.bean.NumberedName;
import com.music.youngtunes.data.bean.SongDetail;
import com.music.youngtunes.ui.adapter.MainPageAdapter;
import com.music.youngtunes.ui.fragment.HomeFragment;
import com.music.youngtunes.ui.fragment.MyMusicFragment;
import com.music.youngtunes.ui.fragment.NoiseFragment;
import com.music.youngtunes.ui.fragment.SearchFragment;
import com.shapps.mintubeapp.bus.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The main screen: the Home, Search, Noise and My music tabs, the search bar the Search tab uses
 * and the message centre's entry with its unread badge.
 */
public class MainActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        RadioGroup.OnCheckedChangeListener {

    /**
     * Index i here is pager page i. Both listeners map through it, so a change to this order must
     * be matched in the fragments list built in onCreate.
     */
    private static final int[] TAB_IDS = {R.id.rb_home, R.id.rb_search, R.id.rb_noise, R.id.rb_my_music};

    private ViewPager viewPager;
    private RadioGroup tabs;
    private View searchBar;
    private TextView titleView;
    private TextView unreadView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppseeStarter.startAppseeIfMemoryOk(this);
        viewPager = findViewById(R.id.vp_main);
        tabs = findViewById(R.id.rg_tabs);
        searchBar = findViewById(R.id.ll_search);
        titleView = findViewById(R.id.tv_main_title);
        unreadView = findViewById(R.id.tv_unread);

        Bundle homeArgs = new Bundle();
        // The launcher's MAIN_COME_FROM is passed on to Home; an intent without it counts as 1.
        homeArgs.putInt("MAIN_COME_FROM", getIntent().getIntExtra("MAIN_COME_FROM", 1));
        HomeFragment homeFragment = new HomeFragment();
        homeFragment.setArguments(homeArgs);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(homeFragment);
        fragments.add(new SearchFragment());
        fragments.add(new NoiseFragment());
        fragments.add(new MyMusicFragment());
        // The fragments list order, Home, Search, Noise, My music, fixes page positions 0 to 3
        // used in onPageSelected.
        viewPager.setAdapter(new MainPageAdapter(getSupportFragmentManager(), fragments));
        // The tab pages stay alive while the main screen is up: Home keeps its paging and My
        // music its bus handler.
        viewPager.setOffscreenPageLimit(fragments.size() - 1);
        viewPager.addOnPageChangeListener(this);
        tabs.setOnCheckedChangeListener(this);

        findViewById(R.id.rl_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, MessageActivity.class));
            }
        });
        // Both run once per creation of the screen. The badge is refreshed later only by the
        // "unread" bus event.
        refreshUnreadBadge();
        syncPlaylistsIfNeeded();
    }

    @Override
    protected Subscription observeBusEvents() {
        // Bus events arrive on the main thread. Any event other than the string "unread" passes
        // through without effect.
        return EventBus.getInstance().toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object event) {
                        if ("unread".equals(event)) {
                            refreshUnreadBadge();
                        }
                    }
                })
                .subscribe(EventBus.defaultSubscriber());
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An id not in TAB_IDS moves no page. setCurrentItem with false switches without
        // animation. The onPageSelected call it causes checks the same radio id again, and
        // RadioGroup ignores a check of the id already checked, so the two listeners do not loop.
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == checkedId) {
                viewPager.setCurrentItem(i, false);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        // position is 0 to 3, one per fragment, so it always indexes TAB_IDS.
        tabs.check(TAB_IDS[position]);
        // The search bar belongs to the Search tab; the other tabs show the app's title.
        searchBar.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
        titleView.setVisibility(position == 1 ? View.GONE : View.VISIBLE);
        // Showing Home posts "home" and showing My music posts Boolean.TRUE. Search (1) and Noise
        // (2) post nothing. ViewPager does not call this for the first page shown at start, so
        // nothing is posted then.
        if (position == 0) {
            EventBus.getInstance().post("home");
        } else if (position == 3) {
            EventBus.getInstance().post(Boolean.TRUE);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Counts the stored notices not yet read; the badge shows only when there are some.
     */
    private void refreshUnreadBadge() {
        // Notices are read on the io scheduler; counting and view changes run on the main thread,
        // where views may be touched.
        PlaylistRepository.getInstance().getNotices()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<MessageBean.DataBean.SystemBean>>() {
                    @Override
                    public void call(List<MessageBean.DataBean.SystemBean> notices) {
                        // A notice counts when getUnread is non-zero. For example, flags 1, 0, 2
                        // give 2, and an empty list gives 0, which hides the badge.
                        int unread = 0;
                        for (MessageBean.DataBean.SystemBean notice : notices) {
                            if (notice.getUnread() != 0) {
                                unread++;
                            }
                        }
                        // The text is set even for 0, but the badge is then hidden.
                        unreadView.setText(String.valueOf(unread));
                        unreadView.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure the badge keeps whatever it showed before.
                        Logger.d("unread count failed: " + throwable);
                    }
                });
    }

    /**
     * After a sign-in whose account has no synced data yet ("0"), the local playlists go up.
     */
    private void syncPlaylistsIfNeeded() {
        // A missing SYNC_DATA gives null, which fails instanceof, as does any other type, so both
        // return here.
        Object extra = getIntent().getSerializableExtra("SYNC_DATA");
        if (!(extra instanceof LoginBean.DataBean)) {
            return;
        }
        // Final so the anonymous subscriber below can read the user id.
        final LoginBean.DataBean data = (LoginBean.DataBean) extra;
        // "0".equals also returns early when getUser_is_sync is null.
        if (!"0".equals(data.getUser_is_sync())) {
            return;
        }
        // The summary is read on the io scheduler, and the upload is started from the main thread
        // once it arrives.
        PlaylistRepository.getInstance().getPlayListSummary()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SongDetail>() {
                    @Override
                    public void call(SongDetail summary) {
                        // The user id plus the summary's id, position, title, artist and album are
                        // sent. Retrofit calls onResponse for any HTTP status, so an error code is
                        // only logged here, and neither branch changes the screen.
                        MusicApi.syncPlaylists(data.getUser_id(), summary.getId(), summary.getPosition(),
                                summary.getTitle(), summary.getArtist(), summary.getAlbum(),
                                new Callback<NumberedName>() {
                                    @Override
                                    public void onResponse(Call<NumberedName> call, Response<NumberedName> response) {
                                        Logger.d("sync playlists: " + response.code());
                                    }

                                    @Override
                                    public void onFailure(Call<NumberedName> call, Throwable t) {
                                        Logger.d("sync playlists failed: " + t.getMessage());
                                    }
                                });
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.d("playlist summary failed: " + throwable);
                    }
                });
    }
}
