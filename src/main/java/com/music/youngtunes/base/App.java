/*
 * Sets up process-wide services when the application starts, and holds one native ad that screens
 * can request and later read back. onCreate stores the instance, builds the shared cache, and
 * starts Adjust tracking tied to activity resume and pause. It then starts crash reporting, Umeng
 * push with its click and message handlers, sharing, a usage report and JPush. loadNativeAd
 * requests an ad for a slot index; its listener builds the ad view into adContainer and sets
 * adLoaded, which callers poll through isAdLoaded and getAdContainer, and reloadNativeAd clears
 * both before asking again.
 */
package com.music.youngtunes.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.music.youngtunes.R;
import com.music.youngtunes.common.CacheManager;
import com.music.youngtunes.common.Initializer;
import com.music.youngtunes.common.Logger;
import com.music.youngtunes.common.ScreenUtils;
import com.music.youngtunes.common.DateUtils;
import com.music.youngtunes.common.DeviceUtils;
import com.music.youngtunes.common.PointEvent;
import com.music.youngtunes.common.SimpleCache;
import com.music.youngtunes.data.MusicApi;
import com.music.youngtunes.data.bean.LabelPair;
import com.music.youngtunes.data.bean.NoiseBean;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 全局类Application
 */

public class App extends MultiDexApplication {

    // 应用实例
    private static App instance;
    /**
     * Null until onCreate runs initCache, so any static use before the application is created
     * fails; onCreate also writes the start time into it under ONLINETIME.
     */
    public static CacheManager cache;//缓存类
    /**
     * Static and replaced on every loadNativeAd call, which lets onAdLoaded tell the latest
     * request from an earlier one by comparing references.
     */
    private static NativeAd nativeAd;//广告
    private static View adView;
    /**
     * Assigned in initPush; initNotificationClick and initMessageHandler dereference it, so they
     * must run after initPush.
     */
    PushAgent pushAgent;

    /*锁屏广告的布局*/
    private LinearLayout adContainer;

    /*当前广告的页位置*/
    private int adIndex;

    /*广告*/
    private boolean adLoaded;

    {
        //各个平台的配置
        PlatformConfig.setTwitter("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");
    }


    /**
     * Forwards each activity resume and pause to Adjust, as its SDK expects for session tracking;
     * the other callbacks do nothing, and initAdjust registers this object once.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new ActivityLifecycleCallbacks() {

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            Adjust.onResume();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Adjust.onPause();
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }
    };

    /**
     * Order matters: instance and cache are set before anything else, pushAgent is created before
     * the two handler setups that use it, and the start time is cached only after initCache has
     * run.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that getInstance returns this object to any code that the later init steps
        // call.
        instance = this;
        // 初始化缓存
        initCache();
        //adjust
        initAdjust();
        // 友盟统计
        MobclickAgent.setScenarioType(instance, MobclickAgent.EScenarioType.E_UM_NORMAL);
        // 腾讯
        CrashReport.initCrashReport(instance, "YOUR_BUGLY_APP_ID", false);
        // 友盟关闭日志
        Config.DEBUG = false;
        // Must precede initNotificationClick and initMessageHandler, which would otherwise call
        // methods on a null pushAgent.
        initPush();
        initNotificationClick();
        initMessageHandler();
        // 添加分享支持
        UMShareAPI.get(this);
        // 上報埋點
        reportNoiseTimes();
        Initializer.getInstance().init(this);
        // 记录上线时间
        cache.put("ONLINETIME", System.currentTimeMillis());

        //极光推送
        JPushInterface.setDebugMode(false);
        //初始化 JPush.
        JPushInterface.init(this);
        Logger.d("JPushInterface==" + JPushInterface.getRegistrationID(getApplicationContext()));
    }

    /**
     * 获取全局上下文*
     */
    public static App getInstance() {
        return instance;
    }

    /**
     * 初始化 缓存管理类
     */
    private void initCache() {
        cache = CacheManager.get(this);
    }

    private void initAdjust() {
        //初始化Adjust
        AdjustConfig config = new AdjustConfig(this, "YOUR_ADJUST_APP_TOKEN", "production");
        Adjust.onCreate(config);
        // Registered right after Adjust.onCreate, so the first activity resume already reaches a
        // configured SDK.
        registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    private void initPush() {
        pushAgent = PushAgent.getInstance(this);

        //注册推送服务，每次调用register方法都会回调该接口
        pushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回device token
                Logger.d("deviceToken==" + deviceToken);
                // Sends the token and device details to the server; postDeviceToken drops a null
                // or empty token.
                postDeviceToken(deviceToken);
            }

            @Override
            public void onFailure(String code, String message) {
                Logger.d("onFailure==>" + code + message);
            }
        });
        //不将推送回调消息打印到Logcat中。
        pushAgent.setDebugMode(false);
    }

    private void initNotificationClick() {

        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {

            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                // Click handling only logs the message extras; it opens no screen and changes no
                // state.
                Map<String, String> extra = msg.extra;
                if (extra != null) {
                    Iterator keyIterator = extra.keySet().iterator();
                    StringBuffer dataBuffer = new StringBuffer();
                    while (keyIterator.hasNext()) {
                        String key = (String) keyIterator.next();
                        String value = extra.get(key);
                        // Builds one line per extra, for example an extra id=7 yields key:id
                        // value7 followed by a newline.
                        dataBuffer.append("key:" + key + " value" + value + "\n");
                    }
                    Logger.d("" + dataBuffer.toString());
                }

            }
        };
        pushAgent.setNotificationClickHandler(notificationClickHandler);
    }

    private void initMessageHandler() {


        UmengMessageHandler messageHandler = new UmengMessageHandler() {
            @Override
            public void dealWithCustomMessage(Context context, final UMessage msg) {

                // The work is posted to a Handler on the main looper, so click tracking and
                // logging run on the main thread whichever thread delivered the message.
                new Handler(App.this.getMainLooper()).post(new Runnable() {

                    @Override
                    public void run() {
                        //自定义消息的点击统计
                        UTrack.getInstance(App.this.getApplicationContext())
                                .trackMsgClick(msg);

                        Map<String, String> extra = msg.extra;
                        if (extra != null) {
                            Iterator keyIterator = extra.keySet().iterator();
                            StringBuffer dataBuffer = new StringBuffer();
                            while (keyIterator.hasNext()) {
                                String key = (String) keyIterator.next();
                                String value = extra.get(key);
                                dataBuffer.append("key:" + key + " value" + value + "\n");
                            }
                            Logger.d("自定义消息" + dataBuffer.toString());
                        }
                    }
                });
            }
        };
        pushAgent.setMessageHandler(messageHandler);
    }


    /**
     * 增加埋点
     */
    private void reportNoiseTimes() {
        // 得到上一次上报时的日期
        String oldTime = String.valueOf(SimpleCache.loadValue(this, "daytime", "2011-11-11"));
        // 判断当前日期和上次上存日期是否一样，一样則不上報埋點
        if (!DateUtils.isToday(oldTime)) {
            // 得到当前所有埋點
            List<NoiseBean> data = DateUtils.getNoiseList(this);
            //  循環上報埋點
            for (int i = 0; i < data.size(); i++) {
                // 得到 key值
                String key = data.get(i).name;
                // 得到value
                int value = (int) SimpleCache.loadValue(this, key, 0);
                // 上報埋點
                PointEvent.reportNssPlayLength(key, (value / 1000) + "", oldTime);
            }
        }
    }

    private void postDeviceToken(String deviceToken) {
        // A null or empty token returns early and no request is made.
        if (deviceToken == null || TextUtils.isEmpty(deviceToken))
            return;
        Map<String, String> map = new HashMap<>(8);
        //deviceToken : 设备token
        map.put("device_token", deviceToken);
        //xaid : 设备id
        map.put("xaid", DeviceUtils.getDeviceId(this));
        //tpid :第三方id 必須，不传则传空字符串
        Object object = SimpleCache.loadValue(this, "LOGIN_TPID", "");
        // tpid is sent in every request: the saved login value when present, otherwise an empty
        // string.
        if (object != null && !TextUtils.isEmpty(((String) object))) {
            map.put("tpid", ((String) object));
        } else {
            map.put("tpid", "");
        }
        //os_version : 系统版本
        map.put("os_version", DeviceUtils.getOsVersion());
        //brand : 设备品牌
        map.put("brand", DeviceUtils.getBrand());
        //model : 设备型号
        map.put("model", DeviceUtils.getModel());
        //resolution : 屏幕分辨率
        map.put("resolution", DeviceUtils.getDisplay(this));
        //model_version : 固件版本号
        map.put("model_version", android.os.Build.DISPLAY);
        // The reply is only logged; neither success nor failure changes any state or retries.
        MusicApi.registerDevice(map, new Callback<LabelPair>() {
            @Override
            public void onResponse(Call<LabelPair> call, Response<LabelPair> response) {
                Logger.d("onPostDeviceToken-->onResponse--" + String.valueOf(response.body()));

            }

            @Override
            public void onFailure(Call<LabelPair> call, Throwable t) {
                Logger.d("onPostDeviceToken-->onFailure" + t.getMessage());
            }
        });
    }

    /**
     * 广告
     */
    public void loadNativeAd(int index) {

        Logger.d("onLoadNativeAd--" + index);
        // Stored before the request so getAdIndex reports which slot the current or pending ad
        // belongs to.
        adIndex = index;
        //这里大家可从FaceBook广告平台自行定义属于自己的广告ID
        String adPositionID;
        // Slot -100 maps to the first placement, -101 to the second, and any other index, for
        // example 0 or 5, falls to the third.
        switch (adIndex) {
            case -100:
                adPositionID = "YOUR_FB_PLACEMENT_ID_1";
                break;
            case -101:
                adPositionID = "YOUR_FB_PLACEMENT_ID_2";
                break;
            default:
                adPositionID = "YOUR_FB_PLACEMENT_ID_3";
                break;
        }
        // Each call replaces the static nativeAd, so only the callback of the ad requested last
        // is taken.
        nativeAd = new NativeAd(App.this, adPositionID);
        // The callbacks arrive after loadAd returns, so adLoaded and adContainer keep their
        // previous values until one of them fires.
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                adLoaded = false;
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback; a late one from an earlier request is ignored.
                if (nativeAd != ad) {
                    return;
                }
                // Set only for the latest request; a caller seeing true should then read the
                // filled view from getAdContainer.
                adLoaded = true;

                LayoutInflater inflater = LayoutInflater.from(getApplicationContext());

                // Inflated with no parent and only its ad_containers1 child is kept, so callers
                // must attach the container to their own layout to show the ad.
                final View root = inflater.inflate(R.layout.activity_native_ad1, null, false);

                adContainer = root.findViewById(R.id.ad_containers1);
                adContainer.setBackgroundColor(Color.WHITE);

                // Add the Ad view into the ad container.
                // Inflate the Ad view.
                adView = inflater.inflate(R.layout.fb_native_ad_layout, adContainer, false);
                // Inflated against adContainer without attaching, so it gets the container's
                // layout params, then added explicitly.
                adContainer.addView(adView);

                // Create native UI using the ad metadata.
                ImageView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
                Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
                ImageView closeButton = adView.findViewById(R.id.iv_close);
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                // Setting the Text
                nativeAdTitle.setText(nativeAd.getAdTitle());
                // Title, social context, body and call-to-action text all come from the ad just
                // loaded into nativeAd.
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                nativeAdBody.setText(nativeAd.getAdBody());
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

                // Download and display the ad icon.
                NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), nativeAdIcon);

                // Download and display the cover image.
                nativeAdMedia.setNativeAd(nativeAd);

                // Add the AdChoices icon
                LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
                // Passed the current nativeAd so the AdChoices icon belongs to the ad being shown.
                AdChoicesView adChoicesView = new AdChoicesView(getApplicationContext(), nativeAd, true);
                adChoicesContainer.addView(adChoicesView);
                // nextInt(100) gives 0 to 99, and fifty of those are even, so each arrangement
                // comes up half the time; for example 42 puts AdChoices left and close right,
                // while 17 swaps them.
                int random = new Random().nextInt(100);
                Logger.d("random-->" + random);
                RelativeLayout.LayoutParams adChoicesParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The close button is a fixed 40dp square, converted to pixels for the screen
                // density.
                RelativeLayout.LayoutParams closeButtonParams = new RelativeLayout.LayoutParams(ScreenUtils.dpToPx(getApplicationContext(), 40.0F), ScreenUtils.dpToPx(getApplicationContext(), 40.0F));
                // 随机交换AdChoices和关闭按钮的左右位置
                if (random%2 == 0) {
                    // RelativeLayout.TRUE turns the alignment rule on.
                    adChoicesParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                    closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                }else{
                    adChoicesParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                    closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                }
                // These alignment rules only take effect if the parent of both views in
                // fb_native_ad_layout is a RelativeLayout.
                adChoicesContainer.setLayoutParams(adChoicesParams);
                closeButton.setLayoutParams(closeButtonParams);
                // Register the Title and CTA button to listen for clicks.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                clickableViews.add(nativeAdMedia);
                clickableViews.add(nativeAdIcon);
                clickableViews.add(nativeAdBody);
                // The close button and AdChoices icon are left out of clickableViews, so taps on
                // them are not reported as ad clicks.
                nativeAd.registerViewForInteraction(adContainer, clickableViews);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            // Logs the ad object when the SDK records an impression; no state changes here.
            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Logger.d(ad);
            }
        });

        // Request an ad
        nativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);
    }

    /**
     * Clears the flag and container first, so isAdLoaded reads false and getAdContainer returns
     * null until the new ad's onAdLoaded fills them again.
     */
    public void reloadNativeAd(int index) {
        adLoaded = false;
        adContainer = null;
        loadNativeAd(index);
    }

    /**
     * Returns null before the first ad loads and after reloadNativeAd until the next ad arrives.
     */
    public LinearLayout getAdContainer() {
        return adContainer;
    }

    /**
     * Set false by reloadNativeAd and by any load error; set true only when the latest request
     * loads.
     */
    public boolean isAdLoaded() {
        return adLoaded;
    }

    public int getAdIndex() {
        return adIndex;
    }
}
