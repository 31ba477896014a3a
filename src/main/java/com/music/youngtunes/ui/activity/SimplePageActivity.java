/*
 * Shows one fragment chosen by an integer page value from the launching intent, using
 * SimpleBackPage to find that page's fragment class and title resource. loadPage creates the
 * fragment and hands it the optional arguments bundle. It then swaps the fragment into the
 * container and sets up the toolbar from flags in that same bundle. A weak reference to the
 * fragment lets later lifecycle steps pass resume, back and activity-result events on to it.
 */
package com.music.youngtunes.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.BindView;

import com.music.youngtunes.R;
import com.music.youngtunes.base.BaseActivity;
import com.music.youngtunes.base.BaseFragment;

import java.lang.ref.WeakReference;

public class SimplePageActivity extends BaseActivity {
  public static final String PAGE_KEY = "BUNDLE_KEY_PAGE";
  public static final String ARGS_KEY = "BUNDLE_KEY_ARGS";
  public static final String TITLE_KEY = "BUNDLE_KEY_TITLE";
  public static final String BACK_KEY_FLAG = "BUNDLE_KEY_BACK_KEY";
  private static final String FRAGMENT_TAG = "FLAG_TAG";

  /**
   * -1 means not yet chosen; initPage and getTitleText read PAGE_KEY from the intent only while it
   * is -1, defaulting to 0, so a value a subclass sets earlier wins.
   */
  protected int page = -1;
  protected int savedPage;
  /**
   * Weak, so this activity never keeps the fragment alive by itself; every use checks get() for
   * null first.
   */
  protected WeakReference<Fragment> fragmentRef;
  private boolean showActionBar = true;
  private String title = null;

  @BindView(R.id.toolbar) Toolbar toolbar;
  @BindView(R.id.toolbar_title) TextView tv_title;

  @Override protected int getLayoutId() {
    return R.layout.activity_simple;
  }

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initPage(savedInstanceState);
  }

  protected void initPage(Bundle savedInstance) {
    if (page == -1) {
      page = getIntent().getIntExtra(PAGE_KEY, 0);
    }
    loadPage(page, getIntent());
  }

  protected void loadPage(int page, Intent intent) {
    if (intent == null) {
      throw new RuntimeException("you must provide a page info to display");
    }

    // An unknown page value stops here with an exception before any fragment is created.
    final SimpleBackPage simpleBackPage = SimpleBackPage.getPageByValue(page);
    if (simpleBackPage == null) {
      throw new IllegalArgumentException("can not find page by value:" + page);
    }

    Fragment fragment = null;
    try {
      // newInstance needs a public no-argument constructor; this or any other failure in the block
      // is rethrown as IllegalArgumentException naming the page.
      fragment = (Fragment) simpleBackPage.getClz().newInstance();
      Bundle args = intent.getBundleExtra(ARGS_KEY);
      if (args != null) {
        // One bundle both configures the toolbar here and becomes the fragment's arguments; with
        // no bundle the action bar shows and the title comes from the page.
        this.showActionBar = args.getBoolean(BACK_KEY_FLAG, true);
        this.title = args.getString(TITLE_KEY, null);
        fragment.setArguments(args);
      }
      FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
      // replace under a fixed tag, so calling loadPage again swaps out the previous fragment.
      ft.replace(R.id.container, fragment, FRAGMENT_TAG);
      ft.commitAllowingStateLoss();
      fragmentRef = new WeakReference<>(fragment);
    } catch (Exception e) {
      e.printStackTrace();
      throw new IllegalArgumentException("generate fragment error. by value:" + page);
    }

    initToolbar(toolbar);
    if (showActionBar) {
      getSupportActionBar().setTitle("");
      // The album page gets 16 sp and no text from here; other pages get 20 sp and the argument
      // title, or else the page's own title.
      if (this.page != SimpleBackPage.ALBUM.getValue()) {
        tv_title.setTextSize(20);
        tv_title.setText(
            this.title == null ? getTitleText() : this.title);
      } else {
        tv_title.setTextSize(16);
      }
    } else {

      getSupportActionBar().hide();
    }
  }

  @Override protected void onResume() {
    // An added fragment is resumed by the fragment manager during super.onResume.
    if (fragmentRef != null && fragmentRef.get() != null && !fragmentRef.get().isAdded()) {
      fragmentRef.get().onResume();
    }
    super.onResume();
  }

  @Override public void onBackPressed() {
    // With a BaseFragment whose refresh is enabled, the back press is consumed and nothing
    // happens; any other fragment, or a cleared reference, gets normal back handling.
    if (fragmentRef != null && fragmentRef.get() != null && fragmentRef.get() instanceof BaseFragment) {
      final BaseFragment baseFragment = (BaseFragment) fragmentRef.get();
      if (baseFragment != null && !baseFragment.isRefreshEnabled()) {
        super.onBackPressed();
      }
    } else {
      super.onBackPressed();
    }
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A request the fragment started itself carries its index in the upper 16 bits, and super has
    // already handed that result to it.
    if (fragmentRef != null && fragmentRef.get() != null && (requestCode >> 16) == 0) {
      fragmentRef.get().onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override protected String getTitleText() {
    if (page == -1) {
      page = getIntent().getIntExtra(PAGE_KEY, 0);
    }
    SimpleBackPage simpleBackPage = SimpleBackPage.getPageByValue(page);
    // A title resource of 0 means the page has no title, returned as null.
    return simpleBackPage.getTitle() == 0 ? null : getResources().getString(simpleBackPage.getTitle());
  }
}
