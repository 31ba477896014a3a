/*
 * Runs the search screen by swapping three child fragments (discovery, keyword list and results)
 * into one container, driven by a search box that lives in the host activity's layout. Tapping the
 * box shows the keyword list. The cancel button goes back to discovery and hides the keyboard. A
 * keyboard search, a keyword click and a hot word click all go through search(), which records the
 * keyword, writes it back into the box, shows the results fragment and asks it to fetch. Trending
 * items skip searching and open the player with a one-song playlist.
 */
package com.music.youngtunes.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import butterknife.Unbinder;

import com.music.youngtunes.R;
import com.music.youngtunes.common.Navigator;
import com.music.youngtunes.common.PointEvent;
import com.music.youngtunes.common.ToastUtils;
import com.music.youngtunes.base.App;
import com.music.youngtunes.base.BaseFragment;
import com.music.youngtunes.data.bean.DiscoveryBean;
import com.music.youngtunes.data.bean.PlayList;
import com.music.youngtunes.data.bean.SongList;
import com.music.youngtunes.ui.adapter.DiscoveryAdapter;
import com.music.youngtunes.ui.adapter.HotWordTagAdapter;
import com.music.youngtunes.ui.widget.ClearEditText;
import com.umeng.analytics.MobclickAgent;

public class SearchFragment extends BaseFragment implements TextView.OnEditorActionListener, DiscoveryAdapter.TrendingSearchListener, HotWordTagAdapter.OnHotWordClickListener, ClearEditText.OnCancelClickListener {

    ClearEditText searchInput;
    TextView cancelButton;


    /**
     * The three children are created in onViewCreated and reused for every later swap rather than
     * rebuilt per switch.
     */
    private DiscoveryFragment discoveryFragment;
    private HotWordFragment hotWordFragment;
    private SearchYoutubeFragment youtubeFragment;
    Unbinder unbinder;

    public SearchFragment() {

    }

    /**
     * Children are built before showDiscovery() so the first replace has a fragment to show, and
     * their listeners point back here so clicks reach search() or the player.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hotWordFragment = HotWordFragment.newInstance();
        hotWordFragment.setListener(this);
        youtubeFragment = SearchYoutubeFragment.newInstance();

        discoveryFragment = DiscoveryFragment.newInstance();
        discoveryFragment.setOnTrendingSearchListener(this);

        // Both views are looked up in the activity, not in this fragment's view, so the activity
        // layout must contain both ids or the calls below fail on a null reference.
        searchInput = getActivity().findViewById(R.id.et_search);
        cancelButton = getActivity().findViewById(R.id.tv_cancel);
        searchInput.setIconBounds(13,0,40,35);
        searchInput.setOnCancelClickListener(this);
        showDiscovery();


        searchInput.setOnEditorActionListener(this);
        searchInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showHotWords();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDiscovery();
                // Uses the cancel button's own window token to hide the keyboard.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
        App.getInstance().reloadNativeAd(4);
    }

    /**
     * replace() removes whichever child fills fl_content, and commitAllowingStateLoss lets the
     * swap run even after the activity has saved its state.
     */
    private void showDiscovery() {
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fl_content, discoveryFragment)
                .commitAllowingStateLoss();
    }

    private void showHotWords() {
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fl_content, hotWordFragment)
                .commitAllowingStateLoss();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search;
    }


    /**
     * Only IME_ACTION_SEARCH triggers a search, but every action id returns true, so the editor
     * treats each one as handled.
     */
    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {

        switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH:
                // Empty input shows a toast and is not searched.
                if (TextUtils.isEmpty(textView.getText())) {
                    ToastUtils.showToast(getContext(), getString(R.string.empty));
                    break;
                }
                // Example: typing "rock" and pressing search runs search("rock") and then reports
                // the click with that same text.
                search(textView.getText().toString());
                PointEvent.reportSearchClick("1", textView.getText().toString());
                break;
        }
        return true;
    }

    private void search(String text) {
        // getCurrentFocus() can return null when no view has focus; the catch swallows that and
        // any other failure so the search still runs.
        try {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }catch (Exception e){
            e.printStackTrace();
        }
        MobclickAgent.onEvent(getActivity(),"search");
        // The keyword goes into the keyword list and then into the box, so a keyword picked from a
        // list also shows as the box's text.
        hotWordFragment.addKeyword(text);
        searchInput.setText(""+ text);
        // The results fragment is swapped in before the request starts, so its list exists when
        // the answer comes.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fl_content, youtubeFragment)
                .commitAllowingStateLoss();
        youtubeFragment.search(text);
    }

    /**
     * Hot word and keyword clicks take the same path as a typed search.
     */
    @Override
    public void onHotWordClick(String keyword) {
        search(keyword);
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onKeywordClick(String keyword) {
        search(keyword);
    }

    /**
     * Tapping a trending row and its action button both play that entry.
     */
    @Override
    public void onTrendingItemClick(DiscoveryBean.TrendingSearchBean value) {
        playTrendingSong(value);
    }

    @Override
    public void onTrendingItemAction(DiscoveryBean.TrendingSearchBean value) {
        playTrendingSong(value);
    }


    /**
     * Builds a one-song list that reuses the title for three string fields around one empty field,
     * and prepares the playlist before the player screen opens with it.
     */
    private void playTrendingSong(DiscoveryBean.TrendingSearchBean trendingSearch) {
        SongList songList = new SongList(trendingSearch.title, trendingSearch.title, "",
                trendingSearch.title, trendingSearch.youtube_id);
        PlayList playList = new PlayList( songList );
        playList.prepare();
        Navigator.openPlayingAndRefreshBadge( getContext(), playList, 10 );
    }
}
