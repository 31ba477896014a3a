/*
 * Builds and shows the app's dialogs from static methods that each inflate a layout, wire click
 * handlers, size the window and show it; all but the splash dialog return the Dialog so the caller
 * can dismiss it later. Results go back through the listener interfaces at the end or, for
 * feedback, through MusicApi. showPlayDialog also calls loadNativeAd, which fills an ad container
 * asynchronously and keeps its ad and view in static fields shared by every call.
 */
package com.music.youngtunes.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.music.youngtunes.R;
import com.music.youngtunes.base.App;
import com.music.youngtunes.data.MusicApi;
import com.music.youngtunes.data.bean.IndexedTitle;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 对话框工具
 */
public class DialogUtils {
    /**
     * Shows the splash dialog and returns no handle; Agree reports through onAgree, Cancel and the
     * back key through onDismiss, and the privacy link through onPrivacyClick without closing the
     * dialog.
     */
    public static void showSplashDialog(Context context, final SplashDialogListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View layout = View.inflate(context, R.layout.dialog_splash, null);
        builder.setView(layout);
        final AlertDialog dialog = builder.create();
        // An empty ColorDrawable replaces the default window background, so only the inflated
        // layout's own background shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        // Outside taps are ignored, so the dialog closes only through the buttons or the back key
        // handled below.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Auto-repeated events from a held key have a non-zero repeat count and are
                // skipped; returning false leaves the event to the dialog's default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    dialog.dismiss();
                    listener.onDismiss();
                }
                return false;
            }
        });
        View tvPrivacy = layout.findViewById(R.id.tv_privacy);
        tvPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The privacy link leaves the dialog open, so the user can still agree or cancel
                // after the listener reacts.
                listener.onPrivacyClick();
            }
        });
        View ivAgree = layout.findViewById(R.id.iv_agree);
        ivAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onAgree();
            }
        });
        View ivCancel = layout.findViewById(R.id.iv_cancel);
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onDismiss();
            }
        });
        dialog.show();
    }

    /**
     * Shows a full-screen, cancelable dialog naming the song; the play button dismisses first and
     * then calls onPlayClick, and a null listener is allowed.
     */
    public static Dialog showPlayDialog(final Context context, String songName, final DialogUtils.OnPlayClickListener listener) {
        final Dialog dialog = new Dialog(context, R.style.NoBackGroundDialog);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width and height come from the metrics cached in ScreenUtils, so the window covers the
        // display as first measured.
        lp.width = ScreenUtils.getScreenWidth(context);
        lp.height = ScreenUtils.getScreenHeight(context);
        dialogWindow.setAttributes(lp);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_toplay, null, false);
        // After the content view is set, loadNativeAd fills ad_container2, which must be a
        // LinearLayout because that is the parameter type; the ad arrives later through its
        // listener, after the dialog is already shown.
        dialog.setContentView(view);
        //加载广告布局
        loadNativeAd(context, view.findViewById(R.id.ad_container2));
        TextView tvPlay = view.findViewById(R.id.tv_play);
        TextView tvSongName = view.findViewById(R.id.tv_songname);
        ImageView close = view.findViewById(R.id.iv_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Prefixing an empty string turns a null songName into the text null instead of failing.
        tvSongName.setText("" + songName);
        tvPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onPlayClick(v);
                }
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * Shared by every loadNativeAd call. Each call overwrites nativeAd, so callbacks from an older
     * ad find the newest request in this field and are ignored.
     */
    private static NativeAd nativeAd;
    private static View adView;

    /**
     * Starts an asynchronous ad load into adContainer. On error the container gets the default ad
     * image as its background; on success, if this ad is still the newest request, it inflates
     * fb_native_ad_layout, fills the text, icon, media and AdChoices view, and registers the
     * clickable views. Each call replaces the shared nativeAd and adView fields.
     */
    public static void loadNativeAd(final Context context, final LinearLayout adContainer) {
        nativeAd = new NativeAd(context, "YOUR_FB_PLACEMENT_ID");
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // An error adds no child views; only the fallback image shows, as the container's
                // background.
                adContainer.setBackgroundResource(R.mipmap.ic_ad_def);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // A callback of an earlier request is ignored, so everything below reads the field
                // nativeAd only when it is this ad.
                if (nativeAd != ad) {
                    return;
                }
                // The white background replaces any fallback image; the layout is inflated without
                // attaching and then added, so the container gets one new child per loaded ad.
                adContainer.setBackgroundColor(Color.WHITE);
                adView = LayoutInflater.from(context).inflate(R.layout.fb_native_ad_layout, adContainer, false);
                adContainer.addView(adView);

                ImageView adIcon = adView.findViewById(R.id.native_ad_icon);
                TextView adTitle = adView.findViewById(R.id.native_ad_title);
                MediaView adMedia = adView.findViewById(R.id.native_ad_media);
                TextView adSocialContext = adView.findViewById(R.id.native_ad_social_context);
                TextView adBody = adView.findViewById(R.id.native_ad_body);
                Button adCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
                ImageView close = adView.findViewById(R.id.iv_close);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                // Setting the Text
                adTitle.setText(nativeAd.getAdTitle());
                adSocialContext.setText(nativeAd.getAdSocialContext());
                adBody.setText(nativeAd.getAdBody());
                adCallToAction.setText(nativeAd.getAdCallToAction());

                // Downloading and setting the ad icon.
                NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), adIcon);

                // Download and setting the cover image.
                adMedia.setNativeAd(nativeAd);

                // Add adChoices icon
                LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
                AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd, true);
                adChoicesContainer.addView(adChoicesView);

                // Register the Title and CTA button to listen for clicks.
                List<View> clickableViews = new ArrayList<>();
                // Only the title and the call-to-action button are registered as clickable, while
                // the whole container is passed as the ad view.
                clickableViews.add(adTitle);
                clickableViews.add(adCallToAction);
                nativeAd.registerViewForInteraction(adContainer, clickableViews);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        // The load is asynchronous; the container does not change until one of the listener
        // callbacks above runs.
        nativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);
    }

    /**
     * Shows the first_fav_pop dialog at 293x173 dp and returns it, or returns null without showing
     * anything when context is null.
     */
    public static Dialog showFirstFavDialog(final Context context) {
        Dialog dialog = null;
        if (context != null) {
            final Dialog favDialog = new Dialog(context, R.style.NoBackGroundDialog);
            favDialog.setCancelable(true);
            favDialog.setCanceledOnTouchOutside(true);
            View view = LayoutInflater.from(context).inflate(R.layout.first_fav_pop, null);
            // Android requires requestWindowFeature before setContentView, which is why it comes
            // first here to remove the title bar.
            favDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            favDialog.setContentView(view);
            TextView tvToFavSong = view.findViewById(R.id.tv_to_fav_song);
            TextView tvOk = view.findViewById(R.id.tv_ok);
            //下划线
            tvToFavSong.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            tvToFavSong.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (favDialog != null && favDialog.isShowing()) {
                        favDialog.dismiss();
                    }
                    // MusicApi.favoriteList.songs is cast to a raw ArrayList, so that list must
                    // already be an ArrayList or the cast throws.
                    Navigator.openPlayList(context, context.getString(R.string.myfavoritesongs), (ArrayList) MusicApi.favoriteList.songs, 8);
                }
            });
            tvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (favDialog != null && favDialog.isShowing()) {
                        favDialog.dismiss();
                    }
                }
            });
            Window dialogWindow = favDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Sizes are given in dp and converted by ScreenUtils.dpToPx; 293 dp at density 2.75
            // becomes 806 px.
            lp.width = ScreenUtils.dpToPx(context, 293);
            lp.height = ScreenUtils.dpToPx(context, 173);
            dialogWindow.setAttributes(lp);
            favDialog.show();
            dialog = favDialog;
        }
        return dialog;
    }

    /**
     * Shows the feedback form at 293x274 dp and returns it, or returns null without showing
     * anything when context is null.
     */
    public static Dialog showFeedbackDialog(final Context context) {
        Dialog dialog = null;
        if (context != null) {
            final Dialog feedbackDialog = new Dialog(context, R.style.NoBackGroundDialog);
            feedbackDialog.setCancelable(true);
            feedbackDialog.setCanceledOnTouchOutside(true);
            View view = LayoutInflater.from(context).inflate(R.layout.feed_back_dialog_layout, null);
            feedbackDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            feedbackDialog.setContentView(view);
            final EditText edtContent = view.findViewById(R.id.edt_content);
            final EditText edtEmail = view.findViewById(R.id.edt_email);
            TextView tvSubmit = view.findViewById(R.id.tv_submit);
            tvSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both fields are trimmed, so a message of only spaces counts as empty, shows
                    // the toast and leaves the dialog open.
                    String content = edtContent.getText().toString().trim();
                    String email = edtEmail.getText().toString().trim();
                    if (TextUtils.isEmpty(content)) {
                        ToastUtils.showToast(context, context.getResources().getString(R.string.feedback_ctn_empty));
                    } else {
                        // An empty email is still sent. The dialog closes as soon as the request
                        // is queued, without waiting for a reply, and the callbacks only log the
                        // outcome.
                        MusicApi.submitFeedback("" + email, "" + content, new Callback<IndexedTitle>() {
                            @Override
                            public void onResponse(Call<IndexedTitle> call, Response<IndexedTitle> response) {
                                Logger.d("feedback success");
                            }

                            @Override
                            public void onFailure(Call<IndexedTitle> call, Throwable t) {
                                Logger.d("feedback failed");
                            }
                        });
                        feedbackDialog.dismiss();
                    }
                }
            });
            Window dialogWindow = feedbackDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = ScreenUtils.dpToPx(context, 293);
            lp.height = ScreenUtils.dpToPx(context, 274);
            dialogWindow.setAttributes(lp);
            // Right after show(), ONCE_SHOW_FEEDBACK is stored as true in App.cache, so it is set
            // whether the user submits, cancels or taps outside.
            feedbackDialog.show();
            //保存反馈显示标识
            App.cache.put("ONCE_SHOW_FEEDBACK", Boolean.valueOf(true));
            dialog = feedbackDialog;
        }
        return dialog;
    }

    /**
     * Shows a confirmation dialog whose tip, cancel and confirm texts come from the given string
     * resource ids. listener is attached to the confirm button as given, so closing the dialog on
     * confirm is up to the caller through the returned Dialog, while cancel always dismisses.
     * Returns null for a null context.
     */
    public static Dialog showSignOutDialog(Context context, int tipId, int cancelId, int sureId, View.OnClickListener listener) {
        Dialog dialog = null;
        if (context != null) {
            final Dialog signOutDialog = new Dialog(context, R.style.NoBackGroundDialog);
            signOutDialog.setCancelable(true);
            signOutDialog.setCanceledOnTouchOutside(true);
            View view = LayoutInflater.from(context).inflate(R.layout.sigin_out_dialog_layout, null);
            signOutDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            signOutDialog.setContentView(view);

            TextView tvSure = view.findViewById(R.id.tv_sure);
            tvSure.setText(sureId);
            TextView tvCancel = view.findViewById(R.id.tv_cancel);
            tvCancel.setText(cancelId);
            TextView tvTip = view.findViewById(R.id.tv_tip);
            tvTip.setText(tipId);
            tvSure.setOnClickListener(listener);
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (signOutDialog != null) {
                        signOutDialog.dismiss();
                    }
                }
            });
            Window dialogWindow = signOutDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = ScreenUtils.dpToPx(context, 293);
            lp.height = ScreenUtils.dpToPx(context, 150);
            dialogWindow.setAttributes(lp);
            signOutDialog.show();
            dialog = signOutDialog;
        }
        return dialog;
    }

    /**
     * SplashDialogListener adds the privacy callback to the agree/dismiss pair, and
     * showSplashDialog takes this full interface.
     */
    public interface SplashDialogListener extends SplashActionListener {
        void onPrivacyClick();
    }

    public interface SplashActionListener {
        void onAgree();

        void onDismiss();
    }

    public interface OnPlayClickListener {
        void onPlayClick(View view);
    }

}
