/*
 * Turns a system message or a push payload into navigation. The flag string selects the main page,
 * an album opened as a playlist, or playing a list of one song; any other flag opens nothing. Only
 * the system-message path also refreshes the unread badge and posts unread on the event bus, and
 * it does both before navigating.
 */
package com.music.youngtunes.common;

import android.content.Context;

import com.music.youngtunes.data.bean.MessageBean;
import com.music.youngtunes.data.bean.PlayList;
import com.music.youngtunes.data.bean.PushSongExtra;
import com.music.youngtunes.data.bean.SongList;
import com.music.youngtunes.ui.adapter.AlbumAdapter;
import com.shapps.mintubeapp.bus.EventBus;

public class PushMessageHandler {
    public static void handleSystemMessage(Context context, MessageBean.DataBean.SystemBean systemBean) {
        //通知主页面有消息
        Navigator.refreshUnreadBadge();
        EventBus.getInstance().post("unread");
        //打开对应的页面或播放歌曲
        String flag = systemBean.getOwn_flag();
        // flag must not be null because equals is called on it; the badge refresh and bus post
        // above run even when no branch matches.
        if (flag.equals("mainpage")) {
            Navigator.openMain(context);
        } else if (flag.equals("playlist")) {
            String id = systemBean.getOwn_pid();
            String title = systemBean.getTp_main_title();
            Navigator.openAlbum(context, title, id, AlbumAdapter.TYPE_PLAYLIST, -1);
        } else if (flag.equals("playsong")) {
            String id = systemBean.getOwn_sid();
            String name = systemBean.getOwn_songname();
            // The song name fills the first, second and fourth SongList arguments and the id the
            // last; prepare runs before the list goes to the playing screen.
            SongList song = new SongList(name, name, "", name, id);
            PlayList playList = new PlayList(song);
            playList.prepare();
            Navigator.openPlayingAndRefreshBadge(context, playList, -2);
        }
    }

    public static void handlePushMessage(Context context, PushSongExtra pushExtra) {
        String flag = pushExtra.getFlag();
        if (flag.equals("mainpage")) {
            Navigator.openMain(context);
        } else if (flag.equals("playlist")) {
            String id = pushExtra.getPid();
            String songtitle = pushExtra.getSongname();
            Navigator.openAlbum(context, songtitle, id, AlbumAdapter.TYPE_PLAYLIST, -1);
        } else if (flag.equals("playsong")) {
            String id = pushExtra.getSid();
            String name = pushExtra.getSongname();
            SongList song = new SongList(name, name, "", name, id);
            PlayList playList = new PlayList(song);
            playList.prepare();
            Navigator.openPlayingAndRefreshBadge(context, playList, -2);
        }
    }
}
