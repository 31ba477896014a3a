/*
 * Fetches song search results page by page and shows them in a list with an optional best-match
 * header, plus pull-to-refresh and load-more. keyword and page are the shared state: search()
 * resets page only when the keyword changes, onLoadMoreRequested() bumps page and repeats the same
 * keyword, and showResults() replaces rows on page 1 and appends otherwise. onRefresh() runs its
 * own page-1 request and replaces the rows. Three helpers each show one of the loading, list and
 * error layers and hide the other two, and their null checks let late network callbacks run after
 * the views are unbound.
 */
package com.music.youngtunes.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.music.youngtunes.R;
import com.music.youngtunes.common.Logger;
import com.music.youngtunes.common.Navigator;
import com.music.youngtunes.common.PointEvent;
import com.music.youngtunes.common.ToastUtils;
import com.music.youngtunes.base.App;
import com.music.youngtunes.data.MusicApi;
import com.music.youngtunes.data.bean.PlayList;
import com.music.youngtunes.data.bean.SongList;
import com.music.youngtunes.data.bean.SongSearchBean;
import com.music.youngtunes.ui.adapter.AlbumAdapter;
import com.music.youngtunes.ui.adapter.SearchAdapter;
import com.music.youngtunes.ui.adapter.SongSearchAdapter;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchYoutubeFragment extends SubscripBaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * These views are null until onCreateView binds them and null again after onDestroyView, which
     * is why the UI code below checks them.
     */
    @BindView(R.id.rl_loading)
    RelativeLayout mLayoutLoading;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeLayout;
    @BindView(R.id.layout_error)
    View error;
    Unbinder unbinder;

    private SearchAdapter adapter;
    private SongSearchAdapter youtubeAdapter;

    /**
     * The last searched text, which load-more and refresh reuse.
     */
    private String keyword = "";
    /**
     * Starts at 1. search() sets it back to 1 for a new keyword, and so does onRefresh.
     */
    private int page = 1;

    /**
     * The arguments bundle is empty; the keyword arrives later through search().
     */
    public static SearchYoutubeFragment newInstance() {
        Bundle args = new Bundle();
        SearchYoutubeFragment fragment = new SearchYoutubeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_youtube;
    }

    /**
     * ButterKnife bound the views in onCreateView, which runs before this, so the list can be set
     * up here; super also registers the base class subscription.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupRecyclerView();
        App.getInstance().reloadNativeAd(4);
    }

    /**
     * The adapter starts empty and is filled by showResults or onRefresh. Rows report clicks to
     * onItemClick, and the best-match header reports the playlist id and then opens that
     * playlist's album screen under the artist name.
     */
    private void setupRecyclerView() {
        mRecyclerview.setLayoutManager(new LinearLayoutManager(getContext()));

        youtubeAdapter = new SongSearchAdapter(getContext(), new ArrayList<>());
        youtubeAdapter.setOnItemClickListener(this);
        youtubeAdapter.setOnBestMatchClickListener(new SongSearchAdapter.OnBestMatchClickListener() {
            @Override
            public void onBestMatchClick(SongSearchBean.DataBean.ServerResultsBean.BestMatchBean value) {
                PointEvent.reportSearchResultClick("1000", "", ""+value.getPlaylist_id());
                Navigator.openAlbum(getActivity(), value.getArtist_name(), value.getPlaylist_id(), AlbumAdapter.TYPE_PLAYLIST, 10);
            }
        });
        mRecyclerview.setAdapter( youtubeAdapter );
        // Once load-more is attached to the list, the adapter calls onLoadMoreRequested when the
        // user scrolls to the end.
        youtubeAdapter.setOnLoadMoreListener(this, mRecyclerview);
        mSwipeLayout.setOnRefreshListener(this);
    }

    /**
     * Example: search("rock") with keyword "" sets page to 1 and requests page "1". After a
     * load-more, page is 2 and keyword is still "rock", so this check leaves page at 2 and the new
     * rows are appended.
     */
    public void search(String text) {
        if (!text.equals(keyword)) page = 1;
        this.keyword = text;
        // startTime is taken before the request so the callback can report the round trip in
        // milliseconds.
        final long startTime = System.currentTimeMillis();
        MusicApi.searchSongs(String.valueOf(page), text, new Callback<SongSearchBean>() {
            @Override
            public void onResponse(Call<SongSearchBean> call, final Response<SongSearchBean> response) {
                long time = System.currentTimeMillis() - startTime;
                PointEvent.reportSearchTime(""+time);
                // A non-2xx response shows the HTTP message as a toast and shows the error layer
                // instead of the list.
                if (!response.isSuccessful()) {
                    showErrorMessage(response.message());
                    showErrorView();
                    return;
                }
                SongSearchBean result = response.body();
                // Rows are applied before the best-match check. The report sends "0" when data,
                // server results or the best match is missing, and "1" when a header is shown.
                showResults(result);
                if(result.getData() == null|| result.getData().getServer_results() == null|| result.getData().getServer_results().getBest_match() == null){
                    PointEvent.reportSearchResultShow("0");
                }else{
                    youtubeAdapter.showBestMatch(getActivity(),result.getData().getServer_results().getBest_match());
                    PointEvent.reportSearchResultShow("1");
                }
                showContent();
            }

            @Override
            public void onFailure(Call<SongSearchBean> call, Throwable t) {
                showErrorMessage(t.getLocalizedMessage());
                showErrorView();
            }
        });
    }

    /**
     * Hides loading and shows the list even when result or its YouTube rows are null; in that case
     * the existing rows stay as they are.
     */
    private void showResults(SongSearchBean result) {
        if (mLayoutLoading != null) mLayoutLoading.setVisibility(View.GONE);
        showContent();


        if(result != null && result.getData() != null && result.getData().getYoutube_results() != null){
            // Page 1 replaces the rows through setNewData, and later pages append through addData.
            if(page == 1){
                youtubeAdapter.setNewData(result.getData().getYoutube_results());
            }else{
                youtubeAdapter.addData(result.getData().getYoutube_results());
            }

        }

        youtubeAdapter.notifyDataSetChanged();
        // loadMoreComplete ends the adapter's load-more state so the next scroll to the end can
        // request another page; without it load-more would stay pending.
        youtubeAdapter.loadMoreComplete();


    }

    /**
     * Hides loading, switches to the error layer and shows the given message as a toast.
     */
    private void showErrorMessage(String message) {
        if (mLayoutLoading != null) mLayoutLoading.setVisibility(View.GONE);
        showErrorView();
        ToastUtils.showToast(getContext(), message);
    }

    /**
     * Only YouTube result rows play, and other item types are ignored. Example: tapping row 3
     * reports position "3" with the video id, then opens the player with a one-song playlist built
     * from the title and id.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Object item =  adapter.getData().get( position );
        if(item instanceof  SongSearchBean.DataBean.YoutubeResultsBean ){
            //Youtube song
            SongList song = new SongList(((SongSearchBean.DataBean.YoutubeResultsBean)item).getTitle(), ((SongSearchBean.DataBean.YoutubeResultsBean)item).getTitle(), "", ((SongSearchBean.DataBean.YoutubeResultsBean)item).getTitle(),((SongSearchBean.DataBean.YoutubeResultsBean)item).getYoutube_id());
            PointEvent.reportSearchResultClick(position+"", song.getYoutube_id(), "");
            PointEvent.reportSearchPlaylistClick("3",""+position, ""+song.getAlbum_name());
            PlayList playList = new PlayList(song);
            playList.prepare();
            Navigator.openPlayingAndRefreshBadge(getContext(), playList, 10);
        }


    }

    /**
     * Binds the ButterKnife fields on the view returned by the base class and keeps the Unbinder
     * for onDestroyView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, layout);
        return layout;
    }

    /**
     * Unbinding nulls the bound view fields, so later callbacks see null and skip their view work.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    /**
     * Advances the page and repeats the last keyword. Because the keyword is unchanged, search()
     * keeps the new page and showResults appends.
     */
    @Override
    public void onLoadMoreRequested() {

        page ++;
        search(keyword);
    }

    /**
     * Refresh always requests page "1" for the current keyword and leaves the loading layer alone.
     * The spinner is turned on here and turned off in both callbacks.
     */
    @Override
    public void onRefresh() {
        mSwipeLayout.setRefreshing(true);
        MusicApi.searchSongs(String.valueOf(1), keyword, new Callback<SongSearchBean>() {
            @Override
            public void onResponse(Call<SongSearchBean> call, Response<SongSearchBean> response) {
                // The layout may have been unbound before the response arrives, hence the check.
                if(mSwipeLayout != null){
                    mSwipeLayout.setRefreshing(false);
                }
                if (response.isSuccessful()) {

                    try {
                        SongSearchBean res = response.body();
                        if(res != null && res.getData() != null ){

                            // Both branches replace the rows with page-1 results and set page back
                            // to 1. Only the best-match branch also shows the best match.
                            if(res.getData().getServer_results() == null || res.getData().getServer_results().getBest_match() == null){
                                page = 1;
                                PointEvent.reportSearchResultShow("0");
                                youtubeAdapter.setNewData(res.getData().getYoutube_results());
                            }else{

                                page = 1;
                                youtubeAdapter.showBestMatch(getActivity(),res.getData().getServer_results().getBest_match());
                                youtubeAdapter.setNewData(res.getData().getYoutube_results());
                                PointEvent.reportSearchResultShow("1");
                            }
                        }else{
                            // Three cases all end in loadListener.onDataError, which shows the
                            // error layer: a successful body without data, a non-2xx response, and
                            // an exception while applying the body.
                            loadListener.onDataError("");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.d(e.getMessage()+"");
                        loadListener.onDataError(response.message());
                    }
                } else
                    loadListener.onDataError(response.message());
            }

            @Override
            public void onFailure(Call<SongSearchBean> call, Throwable t) {
                // On failure, both the spinner reset and the error layer run only while the swipe
                // layout is still bound.
                if (mSwipeLayout != null) {
                    mSwipeLayout.setRefreshing(false);
                    loadListener.onDataError(t.getMessage());
                }
            }


        });
    }



    /**
     * onDataLoaded shows the list and hands the body to showResults. onDataError ignores its
     * message and only switches to the error layer.
     */
    protected ListFragment.DataCallback<SongSearchBean> loadListener = new ListFragment.DataCallback<SongSearchBean>() {

        @Override
        public void onDataLoaded(SongSearchBean response) {
            showContent();
            showResults(response);
        }

        @Override
        public void onDataError(String message) {
            showErrorView();
        }
    };


    /**
     * Shows only the loading layer, hiding the list and the error view.
     */
    protected void showLoading() {
        if (mLayoutLoading != null) mLayoutLoading.setVisibility(View.VISIBLE);
        if (mRecyclerview != null) mRecyclerview.setVisibility(View.GONE);
        if (error != null) error.setVisibility(View.GONE);
    }


    protected void showErrorView() {
        if (mLayoutLoading != null) mLayoutLoading.setVisibility(View.GONE);
        if (mRecyclerview != null) mRecyclerview.setVisibility(View.GONE);
        if (error != null) error.setVisibility(View.VISIBLE);

    }

    protected void showContent() {
        if (mLayoutLoading != null) mLayoutLoading.setVisibility(View.GONE);
        if (mRecyclerview != null) mRecyclerview.setVisibility(View.VISIBLE);
        if (error != null) error.setVisibility(View.GONE);
    }
}
