/*
 * Shows the discovery page. loadData fetches the discovery bean, onDataLoaded appends its tag
 * sections to the adapter and binds the trending-search header, and clicks open either a tag's
 * detail page or one of that section's playlists. Trending-search clicks are not handled here;
 * they are forwarded to whatever listener the host set through setOnTrendingSearchListener.
 */
package com.music.youngtunes.ui.fragment;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.music.youngtunes.R;
import com.music.youngtunes.common.Navigator;
import com.music.youngtunes.common.PointEvent;
import com.music.youngtunes.data.MusicApi;
import com.music.youngtunes.data.bean.DiscoveryBean;
import com.music.youngtunes.ui.adapter.AlbumAdapter;
import com.music.youngtunes.ui.adapter.DiscoveryAdapter;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DiscoveryFragment extends ListFragment<DiscoveryBean> implements BaseQuickAdapter.OnItemChildClickListener,
        BaseQuickAdapter.OnItemClickListener {
    private DiscoveryAdapter adapter;

    public static DiscoveryFragment newInstance() {
        return new DiscoveryFragment();
    }

    @Override
    protected void loadData(DataCallback callback) {
        MusicApi.fetchDiscovery(new Callback<DiscoveryBean>() {
            @Override
            public void onResponse(Call<DiscoveryBean> call, Response<DiscoveryBean> response) {
                // Both the HTTP result and the status field in the body must succeed. For example,
                // an HTTP 200 whose body status is 500 is reported as an error carrying the HTTP
                // reason phrase from response.message().
                if(response.isSuccessful()) {
                    DiscoveryBean discoveryBean = response.body();
                    if(discoveryBean.status == 200) {
                        callback.onDataLoaded(discoveryBean);
                    } else {
                        callback.onDataError(response.message());
                    }
                } else {
                    callback.onDataError(response.message());
                }
            }

            @Override
            public void onFailure(Call<DiscoveryBean> call, Throwable throwable) {
                // Network failures report the exception's localized message.
                callback.onDataError(throwable.getLocalizedMessage());
            }
        });
    }

    @Override
    protected void onDataLoaded(DiscoveryBean data) {
        // Sections are appended rather than replaced, so each successful load adds to whatever the
        // adapter already holds.
        adapter.addData(data.data);
        adapter.bindTrendingHeader(getActivity(), data.trending_search);
    }

    @Override
    protected void onDataError(String message) {
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        adapter = new DiscoveryAdapter(getContext(), new ArrayList<>());
        // These callbacks read the listener field at click time, so the host may set it after the
        // adapter is created. Clicks that happen before that are dropped.
        adapter.setOnTrendingSearchListener(new DiscoveryAdapter.TrendingSearchListener() {
            @Override
            public void onKeywordClick(String keyword) {
                if(listener != null) listener.onKeywordClick(keyword);
            }

            @Override
            public void onTrendingItemClick(DiscoveryBean.TrendingSearchBean search) {
                if(listener != null) listener.onTrendingItemClick(search);
            }

            @Override
            public void onTrendingItemAction(DiscoveryBean.TrendingSearchBean search) {
                if(listener != null) listener.onTrendingItemAction(search);
            }
        });
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
        return adapter;
    }

    @Override
    public void onLoadMoreRequested() {
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Tapping a tag section opens its detail page by name and id and logs code 2 with the row
        // position and tag name. Adding an empty string turns a null tag name into the text null.
        Object object = adapter.getItem(position);
        if(object instanceof DiscoveryBean.DataBean) {
            PointEvent.reportSearchPlaylistClick("2", position + "", ((DiscoveryBean.DataBean) object).tag_name + "");
            Navigator.openTagDetail(getContext(), ((DiscoveryBean.DataBean) object).tag_name, ((DiscoveryBean.DataBean) object).tag_id);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        Object object = adapter.getItem(position);
        if(object instanceof DiscoveryBean.DataBean) {
            // Cover taps log code 1, then open the matching playlist as a TYPE_PLAYLIST album with
            // source -1; the playlist id is sent as a string.
            PointEvent.reportSearchPlaylistClick("1", position + "", ((DiscoveryBean.DataBean) object).tag_name + "");
            // The cover ids map to playlists 0, 1 and 2; a cover with no playlist is hidden.
            switch (view.getId()) {
                case R.id.iv_cover_0:
                    Navigator.openAlbum(getContext(), ((DiscoveryBean.DataBean) object).playlists.get(0).playlist_name,
                            ((DiscoveryBean.DataBean) object).playlists.get(0).playlist_id + "", AlbumAdapter.TYPE_PLAYLIST, -1);
                    break;
                case R.id.iv_cover_1:
                    Navigator.openAlbum(getContext(), ((DiscoveryBean.DataBean) object).playlists.get(1).playlist_name,
                            ((DiscoveryBean.DataBean) object).playlists.get(1).playlist_id + "", AlbumAdapter.TYPE_PLAYLIST, -1);
                    break;
                case R.id.iv_cover_2:
                    Navigator.openAlbum(getContext(), ((DiscoveryBean.DataBean) object).playlists.get(2).playlist_name,
                            ((DiscoveryBean.DataBean) object).playlists.get(2).playlist_id + "", AlbumAdapter.TYPE_PLAYLIST, -1);
                    break;
            }
        }
    }

    /**
     * Set by the host. While it is null, trending-search clicks are ignored.
     */
    private DiscoveryAdapter.TrendingSearchListener listener;

    public void setOnTrendingSearchListener(DiscoveryAdapter.TrendingSearchListener listener) {
        this.listener = listener;
    }
}
