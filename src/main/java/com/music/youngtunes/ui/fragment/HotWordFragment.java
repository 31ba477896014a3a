/*
 * Shows the search page's suggestions: hot words fetched from the server as tags in a flow layout,
 * and a list of past searches below them. Taps on a tag or a history entry go to the listener
 * given by setListener. The history adapter copies that listener when the view is created, so it
 * must be set before then. The fragment is itself the callback of the hot-word request. The
 * history block is shown only while the history list is non-empty.
 */
package com.music.youngtunes.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.music.youngtunes.R;
import com.music.youngtunes.common.PointEvent;
import com.music.youngtunes.common.ToastUtils;
import com.music.youngtunes.data.MusicApi;
import com.music.youngtunes.data.bean.HotWordBean;
import com.music.youngtunes.ui.adapter.HistoryAdapter;
import com.music.youngtunes.ui.adapter.HotWordTagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HotWordFragment extends SubscripBaseFragment  implements HotWordTagAdapter.OnHotWordClickListener,Callback<HotWordBean> {


    @BindView(R.id.tags_layout)
    TagFlowLayout mTagsLayout;
    @BindView(R.id.tv_clear)
    TextView mTvClear;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    @BindView(R.id.ll_history)
    LinearLayout mLlHistory;

    /**
     * Tag taps read this field at tap time, but the history adapter gets a copy only when
     * showHistory runs.
     */
    private HotWordTagAdapter.OnHotWordClickListener listener;
    private HistoryAdapter adapter;
    /**
     * The list handed to HistoryAdapter. updateHistoryVisibility checks this list, not the
     * adapter.
     */
    ArrayList<String> history = new ArrayList<>();

    /**
     * The arguments are an empty Bundle, and no key is read from them here.
     */
    public static HotWordFragment newInstance() {
        Bundle args = new Bundle();
        HotWordFragment fragment = new HotWordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadHotWords();
        showHistory();
    }

    /**
     * The past searches, kept while the search tab lives: a tap searches one again, its clear
     * button removes it and tv_clear removes them all.
     */
    private void showHistory() {
        final HistoryAdapter keywords = historyAdapter();
        keywords.setHotWordListener(listener);
        keywords.setClearListener(new HistoryAdapter.OnClearListener() {
            @Override
            public void onClear() {
                // Removing one entry may empty the list, so visibility is checked again.
                updateHistoryVisibility();
            }
        });
        mTvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                keywords.clearKeywords();
                updateHistoryVisibility();
            }
        });
        mRecyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerview.setAdapter(keywords);
        updateHistoryVisibility();
    }

    private void updateHistoryVisibility() {
        // Hidden whenever history holds no keyword.
        mLlHistory.setVisibility(history.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * A keyword already in the history is not added again.
     */
    public void addKeyword(String keyword) {
        historyAdapter().addKeyword(keyword);
    }

    /**
     * Made on first use: a keyword can be searched before this page was ever shown.
     */
    private HistoryAdapter historyAdapter() {
        if (adapter == null) {
            adapter = new HistoryAdapter(history);
        }
        return adapter;
    }


    private void loadHotWords() {
        // The reply arrives in this fragment's onResponse or onFailure.
        MusicApi.fetchHotWords(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hotword;
    }

    @Override
    public void onResponse(Call<HotWordBean> call, Response<HotWordBean> response) {
        if (response.isSuccessful()) {
            try {
                // A null body throws here and is caught, which leaves the tag layout empty and
                // prints only a stack trace.
                HotWordTagAdapter tagAdapter = new HotWordTagAdapter(response.body().data, getContext());
                tagAdapter.setOnHotWordClickListener(this);
                mTagsLayout.setAdapter(tagAdapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // An unsuccessful reply shows its status message, if it has one.
            showToast(response.message());
        }
    }


    public void setListener(HotWordTagAdapter.OnHotWordClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFailure(Call<HotWordBean> call, Throwable t) {
        showToast(t.getLocalizedMessage());
    }

    private void showToast(String message) {
        // Skipped when the fragment is detached or the message is empty, so a reply that arrives
        // after leaving the page shows nothing.
        if (getContext() == null || TextUtils.isEmpty(message))
            return;
        ToastUtils.showToast(getContext(), "" + message);
    }

    @Override
    public void onHotWordClick(String hotWord) {
        // The first report, the forwarding and the second report run in that order. Any exception,
        // including one from a null listener, silently stops the steps after it.
        try {
            PointEvent.reportSearchClick("2", "" + hotWord);
            listener.onHotWordClick(hotWord);
            PointEvent.reportSearchPlaylistClick("4", "", "");
        } catch (Exception e) {
        }
    }
}
