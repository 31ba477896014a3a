/*
 * Shows the playlists filed under one tag as a three-column grid and opens a playlist when a cell
 * is tapped. onCreate reads the tag id from the fragment arguments. loadData asks MusicApi for
 * that tag's playlists and reports either the list or an error message to the DataCallback it is
 * handed. onDataLoaded and onDataError act on that outcome, and onItemClick reports the tap and
 * then navigates to the album screen in playlist mode.
 */
package com.music.youngtunes.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.music.youngtunes.common.Navigator;
import com.music.youngtunes.common.PointEvent;
import com.music.youngtunes.common.ToastUtils;
import com.music.youngtunes.data.MusicApi;
import com.music.youngtunes.data.bean.RecomendBean;
import com.music.youngtunes.data.bean.TagPlaylistBean;
import com.music.youngtunes.ui.adapter.AlbumAdapter;
import com.music.youngtunes.ui.adapter.TagDetailAdapter;
import com.music.youngtunes.common.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TagFragment extends ListFragment<List<RecomendBean>> implements BaseQuickAdapter.OnItemClickListener {
    /**
     * Argument key under which callers pass the tag id; onCreate reads it.
     */
    public static final String KEY_TAG_ID = "KEY_TAGID";
    private TagDetailAdapter adapter;
    private String tagId;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the key is missing, tagId stays null and that null is passed to fetchTagPlaylists as
        // it is.
        tagId = getArguments().getString(KEY_TAG_ID, null);
        // The show event is reported each time onCreate runs, so it fires again after the fragment
        // is recreated.
        PointEvent.reportTagPlaylistShow();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Gives the grid 10dp of side padding and none at the top or bottom, converted to pixels
        // for the screen density.
        recyclerView.setPadding(ScreenUtils.dpToPx(getContext(), 10.0F), ScreenUtils.dpToPx(getContext(), 0.0F),
                ScreenUtils.dpToPx(getContext(), 10.0F), ScreenUtils.dpToPx(getContext(), 0.0F));
    }

    @Override
    protected void loadData(final DataCallback callback) {
        MusicApi.fetchTagPlaylists(tagId, new Callback<TagPlaylistBean>() {

            @Override
            public void onResponse(Call<TagPlaylistBean> call, Response<TagPlaylistBean> response) {
                // There are two failure layers. A non-2xx HTTP status takes the outer else, and a
                // 2xx body whose own status field is not 200 takes the inner else. Both report
                // Retrofit's response.message(), the HTTP reason phrase, not any text from the
                // body.
                if (response.isSuccessful()) {
                    TagPlaylistBean tags = response.body();
                    if (tags.status == 200) {
                        callback.onDataLoaded(tags.data);
                    } else {
                        callback.onDataError(response.message());
                    }
                } else {
                    callback.onDataError(response.message());
                }

            }

            @Override
            public void onFailure(Call<TagPlaylistBean> call, Throwable t) {
                // Network and conversion failures arrive here; Throwable.getLocalizedMessage may
                // return null, and that null is what the callback receives.
                callback.onDataError(t.getLocalizedMessage());
            }
        });
    }


    @Override
    public void onLoadMoreRequested() {

    }

    @Override
    protected void onDataLoaded(List<RecomendBean> data) {
        // Appends to the adapter, so a second load adds its items after the existing ones instead
        // of replacing them.
        adapter.addData(data);
    }

    @Override
    protected void onDataError(String message) {
        ToastUtils.showToast(getContext(), message);

    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Three cells per row.
        return new GridLayoutManager(getActivity(), 3);
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        // onDataLoaded writes to adapter, so it depends on this having run first.
        adapter = new TagDetailAdapter(getContext(), new ArrayList<RecomendBean>());
        adapter.setOnItemClickListener(this);
        return adapter;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // getItem returns a plain Object, so the instanceof check below skips anything that is not
        // a RecomendBean, including null.
        Object object = adapter.getItem(position);
        if (object instanceof RecomendBean) {
            // The playlist id and the zero-based adapter position are both sent as strings.
            PointEvent.reportTagPlaylistClick((((RecomendBean) object).id + ""), position + "");
            Navigator.openAlbum(getContext(), ((RecomendBean) object).name, ((RecomendBean) object).id, AlbumAdapter.TYPE_PLAYLIST, -1);
        }
    }
}
