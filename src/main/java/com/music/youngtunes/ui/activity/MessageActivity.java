/*
 * Shows system notices in a pull-to-refresh list. Notices stored in PlaylistRepository are read on
 * an IO thread and shown first. Then a server fetch, keyed by the notice time cached in App.cache,
 * appends new notices to the same list and stores them. Tapping a notice marks every listed notice
 * read, posts "unread" on the EventBus once the store is updated, and opens playback of a playlist
 * built from all listed notices, starting at the tapped one.
 */
package com.music.youngtunes.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.music.youngtunes.R;
import com.music.youngtunes.base.App;
import com.music.youngtunes.base.BaseActivity;
import com.music.youngtunes.common.Navigator;
import com.music.youngtunes.common.ToastUtils;
import com.music.youngtunes.data.MusicApi;
import com.music.youngtunes.data.bean.MessageBean;
import com.music.youngtunes.data.bean.PlayList;
import com.music.youngtunes.data.bean.SongList;
import com.music.youngtunes.data.PlaylistRepository;
import com.music.youngtunes.ui.adapter.SystemMessageAdapter;
import com.music.youngtunes.ui.widget.refreshrecyclerview.PullToRefreshRecyclerView;
import com.music.youngtunes.ui.widget.refreshrecyclerview.callback.LoadMoreCallback;
import com.shapps.mintubeapp.bus.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Notification center page
 */

public class MessageActivity extends BaseActivity implements SystemMessageAdapter.OnSystemMessageListener, LoadMoreCallback {

    /**
     * messages is the list handed to the adapter; each load appends to it and then calls
     * notifyDataSetChanged so the rows redraw.
     */
    private SystemMessageAdapter adapter;
    private List<MessageBean.DataBean.SystemBean> messages;

    /**
     * The bound fields are package-visible because MessageActivity_ViewBinding assigns them
     * directly.
     */
    @BindView(R.id.listview)
    PullToRefreshRecyclerView mRecyclerView;

    @BindView(R.id.toolbar_title)
    TextView title;
    @BindView(R.id.iv_icon_play)
    ImageView mIvBack;

    @BindView(R.id.rl_right)
    RelativeLayout mRlRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews and initRecyclerView use the bound fields, so they rely on the binding having
        // run during BaseActivity.onCreate.
        initViews();
        initRecyclerView();
        App.getInstance().reloadNativeAd(4);
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.message_box);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message;
    }

    /**
     * The toolbar's own title is blanked so only the custom toolbar_title TextView shows the page
     * name; the iv_icon_play slot becomes a back button and the right-hand area is hidden.
     */
    private void initViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        title.setText(R.string.message_box);
        mIvBack.setImageResource(R.drawable.ic_back_1);
        mRlRight.setVisibility(View.GONE);
    }

    @OnClick({R.id.iv_icon_play})
    public void onBackClick(View v) {
        switch (v.getId()) {
            case R.id.iv_icon_play:
                finish();
                break;
        }
    }

    /**
     * The fetch starts from the cached LAST_NOTICE_TIME, or from 0 when none is cached. For
     * example, a cached "1500" calls loadMessages(1500). A non-numeric cached string would make
     * Long.valueOf throw NumberFormatException.
     */
    @Override
    public void onLoadMore() {
        String lastNoticeTime = App.cache.get("LAST_NOTICE_TIME");

        if (lastNoticeTime != null && !TextUtils.isEmpty(lastNoticeTime)) {
            loadMessages((Long.valueOf(lastNoticeTime)));
        } else {
            loadMessages((Long.valueOf(0)));
        }
    }


    /**
     * Reload has no behaviour here; only onLoadMore fetches.
     */
    @Override
    public void onReload() {
    }

    private void initRecyclerView() {
        messages = new ArrayList<>();
        View empty_view = View.inflate(this, R.layout.layout_empty_view, null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        empty_view.setLayoutParams(layoutParams);
        mRecyclerView.setEmptyView(empty_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        adapter = new SystemMessageAdapter(this, messages);
        adapter.setOnSystemMessageListener(MessageActivity.this);
        mRecyclerView.setAdapter(adapter);

        // Paging by scrolling is switched off and only pull-to-refresh stays on, with this
        // activity as its listener.
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setRefreshing(false);
        mRecyclerView.setPullToRefreshListener(this);
        // Stored notices are shown first. The server fetch, started once they are shown, appends
        // its results to the same list.
        loadLocalMessages();
    }

    /**
     * Every outcome calls refreshComplete, so the pull spinner always stops. A response with a
     * null body, such as an HTTP error, takes the else branch and adds nothing.
     */
    private void loadMessages(long timeStamp) {

        MusicApi.fetchNotices(String.valueOf(timeStamp), new Callback<MessageBean>() {

            @Override
            public void onResponse(Call<MessageBean> call, Response<MessageBean> response) {
                mRecyclerView.refreshComplete();
                MessageBean bean = response.body();

                if (bean != null && bean.getData() != null
                        && bean.getData().getSystem() != null && bean.getData().getSystem().size() > 0) {
                    // The effective_time of the first returned notice becomes the timestamp for
                    // the next fetch.
                    App.cache.put("LAST_NOTICE_TIME", bean.getData().getSystem().get(0).getEffective_time());
                }

                if (bean != null && bean.getData() != null
                        && bean.getData().getSystem() != null && bean.getData().getSystem().size() > 0) {

                    List<MessageBean.DataBean.SystemBean> noticeList = bean.getData().getSystem();
                    // Storing the notices is started and not waited on, so they are shown on
                    // screen before the insert finishes.
                    PlaylistRepository.getInstance().insertNotices(noticeList).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe();

                    messages.addAll(bean.getData().getSystem());
                    adapter.notifyDataSetChanged();

                } else {
                    mRecyclerView.refreshComplete();
                    mRecyclerView.loadMoreComplete();
                }
            }

            @Override
            public void onFailure(Call<MessageBean> call, Throwable t) {
                mRecyclerView.refreshComplete();
                mRecyclerView.loadMoreComplete();
            }
        });
    }

    /**
     * onLoadMore is called only after the stored list arrives. Server results are therefore always
     * appended after the local ones and never race with them.
     */
    private void loadLocalMessages() {
        PlaylistRepository.getInstance().getNotices().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(list -> {
                    messages.addAll(list);
                    adapter.notifyDataSetChanged();
                    onLoadMore();
                });
    }

    /**
     * Every notice is marked read, not just the tapped one. The loop walks adapter.getData() by
     * index and clears the same index in messages. After the store marks them read, "unread" is
     * posted on the EventBus.
     */
    @Override
    public void onItemClick(View v, int position) {
        if (adapter != null) {
            MessageBean.DataBean.SystemBean message = adapter.getData().get(position);
            List<MessageBean.DataBean.SystemBean> data = adapter.getData();
            for (int i = 0; i < data.size(); i++) {
                data.get(i).setUnread(0);
                messages.get(i).setUnread(0);
            }
            adapter.notifyDataSetChanged();
            PlaylistRepository.getInstance().markNoticesRead().doOnNext(list -> EventBus.getInstance().post("unread"))
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe();

            // Each notice becomes one SongList holding its own_songname and own_sid, with the
            // other fields left empty. The playlist therefore has the same order and length as
            // messages, so position indexes it directly. For example, tapping the third of five
            // notices sets playingIndex to 2.
            List<SongList> songList = new ArrayList<SongList>();
            for (int i = 0; i < messages.size(); i++) {
                String songId = messages.get(i).getOwn_sid();
                String songName = messages.get(i).getOwn_songname();
                SongList song = new SongList(songName, "", "", "", songId);
                songList.add(song);
            }
            PlayList playList = new PlayList();
            playList.songs = songList;
            // prepare runs before name and playingIndex are assigned.
            playList.prepare();
            playList.name = getString(R.string.message_box);
            playList.playingIndex = position;
            Navigator.openPlayingAndRefreshBadge(this, playList, -2);
        }

    }

    /**
     * A long press only shows the notice's song name in a toast; the + "" turns a null name into
     * the text "null".
     */
    @Override
    public void onItemLongClick(View v, int position) {
        if (adapter != null) {
            MessageBean.DataBean.SystemBean message = adapter.getData().get(position);

            ToastUtils.showToast(this, message.getOwn_songname() + "");
        }

    }
}
