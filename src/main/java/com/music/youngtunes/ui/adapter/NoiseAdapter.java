/*
 * Runs a mixer of looping ambient sounds in which each row's slider starts that sound and sets its
 * volume. One MediaPlayer per item is created up front, indexed like the list, next to the slider
 * level in progresses and the playback start time in startTimes. The listener is told which audio
 * session to follow when the user moves a different slider, when a slider is released at 0, and on
 * mute or unmute. releasePlayers first stores today's play time per sound and then releases and
 * drops every player, after which sliders play nothing.
 */
package com.music.youngtunes.ui.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.util.SparseArray;
import android.widget.SeekBar;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.music.youngtunes.R;
import com.music.youngtunes.common.DateUtils;
import com.music.youngtunes.common.PointEvent;
import com.music.youngtunes.common.SimpleCache;
import com.music.youngtunes.data.bean.NoiseBean;

import java.util.List;

public class NoiseAdapter extends BaseMultiItemQuickAdapter {

  private List<NoiseBean> noises;
  private final Context context;
  /**
   * Slider level from 0 to 100 per item index. It restores sliders on rebind, sets volumes on
   * unmute and selects sounds in getActiveAudioSessionId and getPlayingNames.
   */
  private SparseArray<Integer> progresses;
  /**
   * While false, slider moves still store their level but keep the volume at 0.
   */
  private boolean volumeEnabled = true;
  /**
   * The player whose slider the user moved last; it stays null until the first move.
   */
  public MediaPlayer currentPlayer;
  private OnAudioSessionListener listener;
  private SparseArray<MediaPlayer> players;
  /**
   * elapsedRealtime at the moment an item's player went from stopped to playing.
   */
  private SparseArray<Long> startTimes = new SparseArray<>();

  public NoiseAdapter(Context context, List<NoiseBean> list) {
    super(list);
    this.context = context;
    this.noises = list;
    addItemType(0, R.layout.item_recycler_noise);
    players = new SparseArray<>();
    progresses = new SparseArray<>();
    // Index i in players and progresses matches list index i, and each player loops.
    for (int i = 0; i < list.size(); i++) {
      MediaPlayer player = MediaPlayer.create(context, list.get(i).musicResId);
      player.setLooping(true);
      players.put(i, player);
      progresses.put(i, 0);
    }
  }

  /**
   * Play time is recorded before release because recordPlayTime needs players.size() to still
   * equal the item count. Any exception is printed and swallowed.
   */
  public void releasePlayers(){
    try {
      recordPlayTime();
      for(int i=0;i<players.size();i++){
        players.get(i).release();
      }
      players.clear();
    }catch (Exception e){
      e.printStackTrace();
    }
  }

  //保存白噪音的播放时长
  private void recordPlayTime() {
    // Adds the time each player has been playing since it started to a per-name total kept for
    // today. A stored date other than today restarts the totals. This only runs while there is
    // exactly one player per item.
    int realSize = players.size();
    if(noises.size()==realSize){
      for(int i=0;i<realSize;i++){
        if(players.get(i)!=null){
          // When nothing is stored under "daytime", the fixed default date is loaded instead.
          String storedDate = (String) SimpleCache.loadValue(mContext,"daytime","2011-11-11");
          if(DateUtils.isToday(storedDate)){
            int recordTime = (int) SimpleCache.loadValue(mContext,""+noises.get(i).name,0);
            SimpleCache.saveValue(mContext,"daytime",DateUtils.getToday());
            // Times are in milliseconds: 60000 stored earlier today plus a player started 30000 ms
            // ago saves 90000.
            SimpleCache.saveValue(mContext,""+noises.get(i).name,
                playedTime(i)+recordTime);
          }else {
            SimpleCache.saveValue(mContext,"daytime",DateUtils.getToday());
            SimpleCache.saveValue(mContext,""+noises.get(i).name,
                playedTime(i));
          }
        }
      }
    }

  }

  /**
   * Milliseconds of SystemClock.elapsedRealtime, a clock that keeps counting during sleep, since
   * the index last started, cast to int. It is 0 if the index never started.
   */
  private int playedTime(int index) {
    Long start = startTimes.get(index);
    return start == null ? 0 : (int) (SystemClock.elapsedRealtime() - start);
  }

  @Override protected void convert(BaseViewHolder helper, Object item) {
    bindItem(helper, (NoiseBean) item);
  }

  protected void bindItem(final BaseViewHolder holder, final NoiseBean item) {
    holder.setText(R.id.tv_name, item.name).setImageResource(R.id.iv_icon, item.iconRes);
    SeekBar seek = holder.getView(R.id.seek_bar);
    seek.setMax(100);
    // Restores the level saved for this row, so a rebound row shows its slider where it was.
    seek.setProgress(progresses.get(holder.getAdapterPosition()));
    seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The programmatic setProgress above also runs this callback, but fromUser is false then,
        // so nothing is played.
        if (fromUser && players.get(holder.getAdapterPosition()) != null) {
          // The session listener is called only when the user switches to a different player, and
          // it must already be set.
          if (currentPlayer != players.get(holder.getAdapterPosition())) {
            currentPlayer = players.get(holder.getAdapterPosition());
            listener.onAudioSessionChanged(players.get(holder.getAdapterPosition()).getAudioSessionId());
          }
          // The start time is taken only on a stopped-to-playing change, so dragging an already
          // playing slider keeps its start.
          if (!players.get(holder.getAdapterPosition()).isPlaying()) {
            startTimes.put(holder.getAdapterPosition(), SystemClock.elapsedRealtime());
          }
          // start runs on every user move, even at level 0, where the sound keeps playing at
          // volume 0.
          players.get(holder.getAdapterPosition()).start();
          progresses.setValueAt(holder.getAdapterPosition(), progress);
          // Linear mapping to both channels, for example a level of 40 gives volume 0.4.
          float volume = progress / 100f;
          if (volumeEnabled) {
            players.get(holder.getAdapterPosition()).setVolume(volume, volume);
          } else {
            players.get(holder.getAdapterPosition()).setVolume(0, 0);
          }
        }
      }

      @Override public void onStartTrackingTouch(SeekBar seekBar) {

      }

      // Dropping a slider to 0 reports the session of the first sound above level 5, or the
      // current player's session if there is none (nothing before any sound played). Any other
      // level logs the click with the names now playing.
      @Override public void onStopTrackingTouch(SeekBar seekBar) {
        if (seekBar.getProgress() == 0) {
          if (getActiveAudioSessionId() == -1) {
            if (currentPlayer != null) listener.onAudioSessionChanged(currentPlayer.getAudioSessionId());
          } else {
            listener.onAudioSessionChanged(getActiveAudioSessionId());
          }
        } else {
          PointEvent.reportNssClick(item.name+"",getPlayingNames()+"");
        }

      }
    });
  }

  /**
   * Scans items in list order; levels [0, 3, 20] return item 2's session and all levels 5 or lower
   * return -1.
   */
  private int getActiveAudioSessionId() {
    for (int i = 0; i < mData.size(); i++) {
      if (progresses.get(i) > 5) {
        return players.get(i).getAudioSessionId();
      }
    }
    return -1;
  }

  public void setOnAudioSessionListener(OnAudioSessionListener listener) {
    this.listener = listener;
  }

  public interface OnAudioSessionListener {
    public void onAudioSessionChanged(int sessionId);
  }

  /**
   * Silences every player without changing the stored levels, so unmute can restore them. Errors,
   * including those from reporting the session, are printed and swallowed.
   */
  public void mute() {
    volumeEnabled = false;
    try {
      for (int i = 0; i < players.size(); i++) {
        players.get(i).setVolume(0, 0);
      }
      listener.onAudioSessionChanged(currentPlayer.getAudioSessionId());
    }catch (Exception e){
      e.printStackTrace();
    }
  }

  public void unmute() {
    volumeEnabled = true;
    try {
      for (int i = 0; i < players.size(); i++) {
        // Each volume comes back from its stored level, for example 50 gives 0.5.
        float volume = progresses.get(i) / 100f;
        players.get(i).setVolume(volume, volume);
      }
      notifyDataSetChanged();
      listener.onAudioSessionChanged(currentPlayer.getAudioSessionId());
    }catch (Exception e){
      e.printStackTrace();
    }
  }

  /**
   * 获取当前播放音乐的名称
   */
  private String getPlayingNames(){
    StringBuffer names = null;
    if(noises!=null){
      int realSize = progresses.size();
      if(noises.size() == realSize){
        names = new StringBuffer();
        for(int i=0;i<realSize;i++){
          if(progresses.get(i)!=0){
            if(names.toString().length()<=0){
              names.append(noises.get(i).name);
            }else{
              names.append("$"+noises.get(i).name);
            }

          }
        }

      }
    }

    return names.toString();
  }

}
