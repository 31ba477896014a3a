/*
 * Shows the home screen: a two-column grid of recommended playlists under a header, filled page by
 * page from the home API. loadData requests the page held in page. onDataLoaded binds the header
 * for the first page, appends later pages, advances page and tells the adapter whether more can
 * load. Pull-to-refresh fetches page 1 on its own path and resets page to 2. Reports carry the
 * MAIN_COME_FROM argument, so an arguments Bundle is required. Event-bus messages trigger the show
 * report, the feedback prompt or opening an item.
 */
package com.music.youngtunes.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.music.youngtunes.common.DateUtils;
import com.music.youngtunes.common.DebugLog;
import com.music.youngtunes.common.DialogUtils;
import com.music.youngtunes.common.Logger;
import com.music.youngtunes.common.Navigator;
import com.music.youngtunes.common.PointEvent;
import com.music.youngtunes.base.App;
import com.music.youngtunes.data.MusicApi;
import com.music.youngtunes.data.wrapper.Placeholder;
import com.music.youngtunes.data.bean.HomeData;
import com.music.youngtunes.data.bean.RecomendBean;
import com.music.youngtunes.ui.activity.GuideActivity;
import com.music.youngtunes.ui.adapter.AlbumAdapter;
import com.music.youngtunes.ui.adapter.HomeAdapter;
import com.shapps.mintubeapp.bus.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class HomeFragment extends ListFragment<HomeData> implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * The next page to request, starting at 1. onDataLoaded advances it and onRefresh sets it to
     * 2.
     */
    private int page = 1;
    /**
     * The page size sent with every fetch, both paging and refresh.
     */
    private int pageSize = 20;
    /**
     * Set from the first page's getTotal(), then compared with page to decide when load-more ends.
     */
    private int totalCount;
    /**
     * The same object that createAdapter returns to the base class, kept here for header binding
     * and the paging calls.
     */
    private HomeAdapter adapter;

    @Override
    public void loadData(ListFragment.DataCallback callback) {
        // Unsuccessful responses and network failures both go to onDataError. Only a successful body
        // reaches onDataLoaded.
        MusicApi.fetchHome(String.valueOf(page), String.valueOf(pageSize), new Callback<HomeData>() {
            @Override
            public void onResponse(Call<HomeData> call, Response<HomeData> response) {
                if (response.isSuccessful()) {
                    callback.onDataLoaded(response.body());
                } else {
                    callback.onDataError(response.message());
                }
            }

            @Override
            public void onFailure(Call<HomeData> call, Throwable t) {
                callback.onDataError(t.getMessage());
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getArguments().getInt("MAIN_COME_FROM", 1);

        mSwipeLayout.setEnabled(true);
        mSwipeLayout.setOnRefreshListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        Logger.d("onViewCreated");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Logger.d("onAttach");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d("onCreate");
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        Logger.d("onCreateView()");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.d("onActivityCreated()");

    }

    @Override
    public void onDataLoaded(HomeData baseBean) {

        // The main guide opens only once: the flag is set right after, so later loads skip it.
        if (!App.cache.getBoolean("SHOW_MAIN_GUIDE", false)) {
            Navigator.openGuide(getContext(), GuideActivity.TYPE_MAIN);
            App.cache.putBoolean("SHOW_MAIN_GUIDE", true);
        }

        if (page == 11)
            DebugLog.debugLog("onSuccess: " + baseBean);
        // A missing body, data object or playlist list leaves page unchanged and just completes
        // the current load-more.
        if (baseBean != null && baseBean.getData() != null && baseBean.getData().getRecommend_playlist() != null) {

            // An empty list adds nothing on any page, yet page still advances below.
            if (baseBean.getData().getRecommend_playlist().size() > 0) {
                // Only the first page sets totalCount, and it goes to bindHeader rather than
                // addData.
                if (page > 1) {
                    adapter.addData(baseBean.getData().getRecommend_playlist());
                } else {
                    totalCount = baseBean.getData().getTotal();
                    adapter.bindHeader(getActivity(), baseBean);
                }
            }
            page++;

            DebugLog.debugLog("onSuccess: " + baseBean);
            // For example, with getTotal() equal to 3, loading pages 1, 2 and 3 leaves page at 2,
            // 3 and 4, and only the third load ends load-more. If the first page's list is empty,
            // totalCount stays 0, so page 2 > 0 ends load-more at once.
            if(page > totalCount){
                adapter.loadMoreEnd();
            }else{
                adapter.loadMoreComplete();
            }

            // page equals 2 only right after page 1 has been loaded here, so the show report goes
            // out once per first load.
            if (page == 2) {
                List<RecomendBean> playlists = baseBean.getData().getRecommend_playlist();
                // Joins the ids of at most the first 10 playlists with commas; ids a, b, c give
                // "a,b,c" and an empty list gives "". The last argument is 1 when the network is
                // available, otherwise 2.
                int min = playlists.size() > 10 ? 10 : playlists.size();
                StringBuffer topIds = new StringBuffer();
                for (int i = 0; i < min; i++) {
                    if (i != min - 1) {
                        topIds.append(playlists.get(i).getId() + ",");
                    } else {
                        topIds.append(playlists.get(i).getId());
                    }
                }
                int comeFrom = getArguments().getInt("MAIN_COME_FROM", 1);
                PointEvent.reportHomeShow(comeFrom, topIds.toString(),
                        DateUtils.isNetworkAvailable(App.getInstance().getApplicationContext()) ? 1 : 2);
            }
        } else {
            adapter.loadMoreComplete();
        }

    }

    /**
     * Sends the same show report as the first load, built from the adapter's current data. After
     * paging, it still uses only the first 10 items.
     */
    private void reportTopIds() {
        List<RecomendBean> playlists = adapter.getData();
        if (playlists != null) {
            int min = playlists.size() > 10 ? 10 : playlists.size();
            StringBuffer topIds = new StringBuffer();
            for (int i = 0; i < min; i++) {
                if (i != min - 1) {
                    topIds.append(playlists.get(i).getId() + ",");
                } else {
                    topIds.append(playlists.get(i).getId());
                }
            }
            int comeFrom = getArguments().getInt("MAIN_COME_FROM", 1);
            PointEvent.reportHomeShow(comeFrom, topIds.toString(),
                    DateUtils.isNetworkAvailable(App.getInstance().getApplicationContext()) ? 1 : 2);
        }
    }

    /**
     * Any failed paging fetch marks the pending load-more as failed.
     */
    @Override
    public void onDataError(String msg) {
        DebugLog.debugLog("onFailed: " + msg);
        adapter.loadMoreFail();
    }


    @Override
    protected BaseQuickAdapter<RecomendBean, BaseViewHolder> createAdapter() {
        // getArguments() must be non-null here and at every other MAIN_COME_FROM read. The value
        // defaults to 1 when the key is absent.
        int comeFrom = getArguments().getInt("MAIN_COME_FROM", 1);
        adapter = new HomeAdapter(getContext(), new ArrayList<RecomendBean>(), comeFrom);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A null item, or one that is not a RecomendBean, is ignored: nothing opens and
                // nothing is reported.
                if (adapter.getItem(position) instanceof RecomendBean) {
                    RecomendBean bean = (RecomendBean) adapter.getItem(position);

                    HomeFragment.this.onItemClicked(bean);

                    // Each kind of click passes its own type code to reportHomeClick: 6 for a grid
                    // item, along with its position, and 5, 4 and 3 for the playlist, top-list and
                    // banner clicks.
                    PointEvent.reportHomeClick(comeFrom, 6, position + "", bean.getId());

                }
            }
        });

        adapter.setOnHomeClickListener(new HomeAdapter.OnHomeClickListener() {
            @Override
            public void onPlaylistClick(String id) {
                PointEvent.reportHomeClick(comeFrom, 5, "", id);
            }

            @Override
            public void onTopListClick(String id) {
                PointEvent.reportHomeClick(comeFrom, 4, "", id);
            }

            @Override
            public void onBannerClick(int pos, String id) {
                PointEvent.reportHomeClick(comeFrom, 3, pos + "", id);
            }
        });
        return adapter;
    }

    private void onItemClicked(RecomendBean bean) {
        Logger.d("onItemClicked: " + bean.toString());
        Navigator.openAlbum(getActivity(), bean.getName(), bean.getId(), AlbumAdapter.TYPE_PLAYLIST, 4);
    }


    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Two columns per row.
        return new GridLayoutManager(getActivity(), 2);
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public void onLoadMoreRequested() {
        loadData(callback);
    }

    /**
     * Always fetches page 1, whatever page is, and the next load-more asks for page 2. A response
     * does not pass through onDataLoaded, so the guide and the show report are not repeated, and
     * totalCount keeps its old value.
     */
    @Override
    public void onRefresh() {
        mSwipeLayout.setRefreshing(true);
        MusicApi.fetchHome(String.valueOf(1), String.valueOf(pageSize), new Callback<HomeData>() {
            @Override
            public void onResponse(Call<HomeData> call, Response<HomeData> response) {
                // The spinner is stopped before the body is examined, so it ends on success and on
                // error alike.
                if (mSwipeLayout != null)
                    mSwipeLayout.setRefreshing(false);
                if (response.isSuccessful()) {
                    try {
                        HomeData data = response.body();
                        if (data != null && data.getData() != null) {
                            // A non-empty first page rebinds the header and sets page to 2. An
                            // empty one leaves page and the list unchanged. A null playlist list
                            // throws into the catch below, which reports an error.
                            if (data.getData().getRecommend_playlist().size() > 0) {
                                page = 2;
                                adapter.bindHeader(getActivity(), data);
                            }
                        } else {
                            callback.onDataError("");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.d(e.getMessage() + "");
                        callback.onDataError(response.message());
                    }
                } else {
                    callback.onDataError(response.message());
                }
            }

            @Override
            public void onFailure(Call<HomeData> call, Throwable t) {
                if (mSwipeLayout != null) {
                    mSwipeLayout.setRefreshing(false);
                    // The error is reported here only while mSwipeLayout is set.
                    callback.onDataError(t.getMessage());
                }
            }
        });
    }

    @Override
    protected Subscription createSubscription() {
        // Events are handled on the main thread, where the adapter can be read and the guide and
        // dialogs opened.
        return EventBus.getInstance().toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object event) {

                        // The "home" event sends the top-ids report and checks the feedback
                        // prompt. A Placeholder event opens the item at adapter index 1, the
                        // second entry, once the list holds one.
                        if (event.equals("home")) {
                            HomeFragment.this.reportTopIds();
                            HomeFragment.this.checkFeedbackPrompt();
                        } else if (event instanceof Placeholder) {
                            RecomendBean bean = adapter.getItem(1);
                            if (bean != null) onItemClicked(bean);
                        }
                    }
                })
                .subscribe(EventBus.defaultSubscriber());
    }

    private void checkFeedbackPrompt() {
        // A missing ONLINETIME defaults to now, which gives a gap of 0 and no prompt. The
        // threshold is 3600 × 24 × 1000 = 86,400,000 ms, which is one day. This method never sets
        // ONCE_SHOW_FEEDBACK itself.
        long installed = App.cache.getLong("ONLINETIME", System.currentTimeMillis());
        if (System.currentTimeMillis() - installed >= 3600 * 24 * 1000 && !App.cache.getBoolean("ONCE_SHOW_FEEDBACK", false)) {
            DialogUtils.showFeedbackDialog(getActivity());
        }
    }

}
