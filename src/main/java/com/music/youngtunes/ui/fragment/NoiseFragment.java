/*
 * Shows a fixed list of ambient sounds, plays them through NoiseAdapter and draws the playing
 * audio as a moving waveform. setupList builds the adapter and listens for its audio session
 * changes. Each new session id goes to startVisualizer, which replaces any earlier Visualizer and
 * feeds its waveform bytes to MusicWave. The volume icon toggles mute on the adapter, and
 * onDestroyView releases both the visualizer and the adapter's players. A banner ad loads once the
 * view exists, and a guide screen opens when the page becomes visible while its cache flag is
 * unset.
 */
package com.music.youngtunes.ui.fragment;

import ak.sh.ay.musicwave.MusicWave;

import android.media.audiofx.Visualizer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.ads.mediation.facebook.FacebookAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.music.youngtunes.R;
import com.music.youngtunes.base.App;
import com.music.youngtunes.common.Navigator;
import com.music.youngtunes.data.bean.NoiseBean;
import com.music.youngtunes.ui.activity.GuideActivity;
import com.music.youngtunes.ui.adapter.NoiseAdapter;

import java.util.ArrayList;
import java.util.List;

public class NoiseFragment extends SubscripBaseFragment {
    @BindView(R.id.musicWave)
    MusicWave            mMusicWave;
    @BindView(R.id.recyclerview)
    RecyclerView         mRecyclerview;
    @BindView(R.id.iv_volume_off)
    ImageView            mIvVolumeOff;
    @BindView(R.id.adView)
    AdView               mAdView;
    /**
     * Kept so a later session or view teardown can release it; startVisualizer releases the old
     * one before creating another, so at most one is live.
     */
    private Visualizer   visualizer;
    private NoiseAdapter adapter;
    /**
     * Starts true to match the unmuted adapter; each click flips it after acting, so the next
     * click does the opposite.
     */
    private boolean      volumeOn = true;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_noise;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupList();
        // These extras reach only the mediation adapter class they are registered for, and keep
        // its ad choices icon from expanding.
        Bundle extras = new FacebookAdapter.FacebookExtrasBundleBuilder()
                .setNativeAdChoicesIconExpandable(false)
                .build();
        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(FacebookAdapter.class, extras)
                .build();
        mAdView.loadAd(adRequest);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This runs on every visibility change, but the guide opens only while the cache flag is
        // unset. The flag is written inside the delayed task after the guide opens.
        if(isVisibleToUser){
            if(!App.cache.getBoolean("SHOW_NOISE_GUIDE",false)){
                // The view may not exist yet when the pager shows this page, so the main looper
                // runs the delayed task.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Navigator.openGuide(getContext(),GuideActivity.TYPE_NOISE);
                        App.cache.put("SHOW_NOISE_GUIDE",Boolean.valueOf(true));
                    }
                },100L);
            }
        }
    }

    private void setupList() {
        mRecyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        // Each entry pairs a display title, an icon drawable and a raw audio resource; list order
        // is the on-screen order.
        List<NoiseBean> list = new ArrayList<>();
        list.add(new NoiseBean(getString(R.string.Rain), R.drawable.icon_rain, R.raw.rain));
        list.add(new NoiseBean(getString(R.string.RainInsideCar), R.drawable.icon_raincar, R.raw.raininsidecar));
        list.add(new NoiseBean(getString(R.string.Restaurant), R.drawable.icon_restaurant, R.raw.restaurant));
        list.add(new NoiseBean(getString(R.string.Campfire), R.drawable.icon_campfire, R.raw.campfire));
        list.add(new NoiseBean(getString(R.string.OceanWaves), R.drawable.icon_ocenwave, R.raw.oceanwaves));
        list.add(new NoiseBean(getString(R.string.WaterFlow), R.drawable.icon_waterflow, R.raw.waterflow));
        list.add(new NoiseBean(getString(R.string.Birdsong), R.drawable.icon_birdsong, R.raw.birdsong));
        list.add(new NoiseBean(getString(R.string.SummerNight), R.drawable.icon_summernight, R.raw.summernight));
        list.add(new NoiseBean(getString(R.string.WindPalmTree), R.drawable.icon_windtree, R.raw.windpalmtree));
        list.add(new NoiseBean(getString(R.string.BeachMorning), R.drawable.icon_beachmorning, R.raw.beachmorning));
        list.add(new NoiseBean(getString(R.string.River), R.drawable.icon_river, R.raw.river));
        list.add(new NoiseBean(getString(R.string.Farm), R.drawable.icon_farm, R.raw.farm));
        list.add(new NoiseBean(getString(R.string.HorseWalking), R.drawable.ic_horse_walking, R.raw.horsewalking));
        list.add(new NoiseBean(getString(R.string.Ship), R.drawable.icon_ship, R.raw.ship));
        list.add(new NoiseBean(getString(R.string.Car), R.drawable.icon_car, R.raw.car));
        list.add(new NoiseBean(getString(R.string.Trains), R.drawable.icon_train, R.raw.trains));
        adapter = new NoiseAdapter(getContext(), list);
        mRecyclerview.setAdapter(adapter);
        // The adapter reports a session id when its playing audio session changes, and every
        // report rebuilds the visualizer on that session.
        adapter.setOnAudioSessionListener(new NoiseAdapter.OnAudioSessionListener() {
            @Override
            public void onAudioSessionChanged(int sessionId) {
                startVisualizer(sessionId);
            }
        });
        // Gives the wave zero samples, so it has a starting state before any session is reported.
        mMusicWave.updateVisualizer(new byte[0]);
    }

    /**
     * Nothing is stopped here; players are released only in onDestroyView.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers a view that is torn down before any sound played, since only
        // startVisualizer creates a Visualizer.
        if (visualizer != null) {
            visualizer.release();
        }
        // adapter is assigned in setupList during onViewCreated, so it is set whenever the view
        // was created.
        adapter.releasePlayers();
    }

    /**
     * The capture size is set to the top of getCaptureSizeRange, index 1 being the maximum, and
     * the rate is half the maximum capture rate in milliHertz. The two flags turn waveform capture
     * on and FFT capture off. setEnabled comes last because the capture size can only be changed
     * while the Visualizer is disabled, and a fresh one starts disabled.
     */
    private void startVisualizer(int sessionId) {
        if (visualizer != null) {
            visualizer.release();
        }
        visualizer = new Visualizer(sessionId);
        visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
        visualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
            public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
                mMusicWave.updateVisualizer(bytes);
            }

            // Left empty because the FFT flag passed below is false.
            public void onFftDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {

            }
        }, Visualizer.getMaxCaptureRate() / 2, true, false);
        visualizer.setEnabled(true);
    }

    /**
     * The action is chosen from volumeOn before it flips: on the first click volumeOn is true, so
     * the adapter mutes, the icon becomes sounds_off and volumeOn turns false.
     */
    @OnClick(R.id.iv_volume_off)
    public void onViewClicked() {
        if (volumeOn) {
            adapter.mute();
            mIvVolumeOff.setImageResource(R.drawable.sounds_off);
        } else {
            adapter.unmute();
            mIvVolumeOff.setImageResource(R.drawable.sounds_on);
        }
        volumeOn = !volumeOn;
    }

}
