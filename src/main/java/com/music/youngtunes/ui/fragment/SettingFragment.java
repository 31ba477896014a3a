/*
 * Runs the settings screen, where one onAction handler takes clicks from seven views. A click
 * reports an analytics event and opens a page, opens an external link, flips the autoplay flag or
 * asks to sign out. The autoplay switch mirrors the static MusicApi.autoPlay flag, which is read
 * when the view is created and written on each click. The sign-out row is visible only while the
 * cached IS_LOGIN flag is true. Confirming sign-out hides the row and posts "islogin" on the event
 * bus, and the bus subscription re-reads the flag whenever that event arrives.
 */
package com.music.youngtunes.ui.fragment;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.music.youngtunes.R;
import com.music.youngtunes.common.DialogUtils;
import com.music.youngtunes.common.Navigator;
import com.music.youngtunes.common.PointEvent;
import com.music.youngtunes.common.ToastUtils;
import com.music.youngtunes.base.App;
import com.music.youngtunes.data.MusicApi;
import com.music.youngtunes.ui.activity.SimpleBackPage;
import com.music.youngtunes.ui.activity.SimplePageActivity;
import com.shapps.mintubeapp.bus.EventBus;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class SettingFragment extends SubscripBaseFragment {
    @BindView(R.id.switch_Activate)
    SwitchCompat mSwitchActivate;
    @BindView(R.id.rl_signout)
    RelativeLayout mSignOut;

    /**
     * Kept as a field so the dialog's own confirm listener can dismiss it.
     */
    Dialog logoutDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting;
    }

    @OnClick({R.id.rl_rate_us, R.id.rl_About, R.id.switch_Activate, R.id.rl_faq, R.id.rl_feedback,R.id.rl_like_facebook,R.id.rl_signout})
    public void onAction(View view) {
        switch (view.getId()) {
            case R.id.rl_rate_us:
                rateApp();
                PointEvent.reportSettingClick("2");
                break;
            // SwitchCompat toggles itself before its click listener runs, so isChecked() already
            // holds the new state stored here.
            case R.id.switch_Activate:
                MusicApi.autoPlay = mSwitchActivate.isChecked();
                break;
            case R.id.rl_About:
                PointEvent.reportSettingClick("4");
                openPage( SimpleBackPage.ABOUT );
                break;
            case R.id.rl_faq:
                PointEvent.reportSettingClick("5");
                openPage( SimpleBackPage.FAQ );
                break;
            case R.id.rl_feedback:
                PointEvent.reportSettingClick("6");
                openPage( SimpleBackPage.FEEDBACK );
                break;
            case R.id.rl_like_facebook:
                Uri uri = Uri.parse("https://www.facebook.com/ExampleMusicApp/");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                break;
            case R.id.rl_signout:
                confirmSignOut();
                break;
        }
    }

    /**
     * The market link opens the installed store app. When no app handles it, startActivity throws
     * ActivityNotFoundException and the store's web page for the same package opens instead.
     */
    private void rateApp() {
        String pkg = getContext().getPackageName();
        try {
            Intent rateIntent = new Intent( Intent.ACTION_VIEW, Uri.parse( "market://details?id=" + pkg ) );
            startActivity( rateIntent );
        } catch (ActivityNotFoundException e) {
            Intent rateIntent = new Intent( Intent.ACTION_VIEW,
                    Uri.parse( "https://play.google.com/store/apps/details?id=" + pkg ) );
            startActivity( rateIntent );
        }
    }


    /**
     * The page is passed to SimplePageActivity by its value under the "BUNDLE_KEY_PAGE" extra, the
     * only extra this launch sets.
     */
    private void openPage(SimpleBackPage page) {
        final Intent intent = new Intent( getActivity(), SimplePageActivity.class );
        intent.putExtra( "BUNDLE_KEY_PAGE", page.getValue() );
        getActivity().startActivity( intent );
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The switch is set from the static flag each time the view is created, so it shows the
        // current value rather than the layout default.
        mSwitchActivate.setChecked(MusicApi.autoPlay);
        updateSignOutVisibility();
    }



    private void confirmSignOut() {
          // The confirm listener logs out, shows a toast, hides the row, posts "islogin" so every
          // bus subscriber re-checks login state, and then dismisses the dialog.
          logoutDialog =  DialogUtils.showSignOutDialog(getActivity(), R.string.sure_to_sigin_out, R.string.cancel, R.string.ok_to_dismiss, new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Navigator.logout();
                    ToastUtils.showToast(getActivity(), getActivity().getString(R.string.signout));

                    if( mSignOut != null ){
                        mSignOut.setVisibility(View.GONE);
                    }

                    EventBus.getInstance().post("islogin");
                    logoutDialog.dismiss();
                }
            });

    }

    /**
     * Observes every bus event on the main thread because the handler touches views, and reacts
     * only to the "islogin" string; the base class adds this subscription and clears it later.
     */
    @Override
    protected Subscription createSubscription() {
        return EventBus.getInstance().toObservable()
                .observeOn( AndroidSchedulers.mainThread() )
                .doOnNext( new Action1<Object>() {
                    @Override
                    public void call(Object event) {

                        if(event.equals("islogin")){
                            updateSignOutVisibility();
                        }

                    }
                } )
                .subscribe( EventBus.defaultSubscriber() );
    }

    private void updateSignOutVisibility() {
        // The flag defaults to false, so with no cached value the row is hidden; the null checks
        // skip the update when the row is not bound.
        if( App.cache.getBoolean( "IS_LOGIN", false ) ){
            if( mSignOut != null ){
                mSignOut.setVisibility(View.VISIBLE);
            }
        }else{
            if( mSignOut != null ){
                mSignOut.setVisibility(View.GONE);
            }
        }
    }
}
