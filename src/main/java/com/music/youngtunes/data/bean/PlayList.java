/*
 * Represents a playlist that LiteOrm persists in table playlist, with its songs mapped
 * one-to-many. The same object tracks the playback position in playingIndex, which is not stored.
 * The single-song add methods skip nulls and songs whose youtube_id is already present. removeSong
 * matches a song first by equality and then by youtube_id, and lowers playingIndex when an earlier
 * song is removed. prepare moves the index to 0 before the first play, then next and last step it
 * according to playMode. numOfSongs is recomputed after every add or remove that changes the list.
 */
package com.music.youngtunes.data.bean;

import android.support.annotation.Nullable;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.Ignore;
import com.litesuits.orm.db.annotation.MapCollection;
import com.litesuits.orm.db.annotation.Mapping;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.annotation.Unique;
import com.litesuits.orm.db.enums.AssignType;
import com.litesuits.orm.db.enums.Relation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

@Table("playlist")
public class PlayList implements Serializable {

    /**
     * Means no song is selected. removeSong also compares indexOf's result against this value,
     * which works because indexOf returns -1 for a miss.
     */
    public static final int NO_INDEX = -1;

    @PrimaryKey(AssignType.AUTO_INCREMENT)
    public int id;
    @Unique
    public String name;

    public String cover;

    @Unique
    public String albumId;//专辑ID
    /*single playing song index*/
    @Ignore
    public int playingIndex = NO_INDEX;

    /*
    songs in playlist
     */
    @MapCollection(value = ArrayList.class)
    @Mapping(Relation.OneToMany)
    //创建另一个实体集合，集合将被持久化进数据库,指明它与源实体是1对多,目标实体，是任意实现Collection的List、Set、Queue
    public List<SongList> songs = new ArrayList<>();

    public PlayMode playMode = PlayMode.LIST;//播放模式
    public static final String FAVORITE_COLUMN = "favorite";
    @Column(FAVORITE_COLUMN)
    public boolean favorite;// 是否被收藏
    public Date createdAt;//创建时间
    public Date updatedAt;//更新时间

    /**
     * A stored count that the add and remove methods keep equal to songs.size(). Code that edits
     * songs directly bypasses it.
     */
    public int numOfSongs;

    /**
     * Counts songs live from the list and returns 0 if songs was set to null, unlike numOfSongs,
     * which changes only through the add and remove methods.
     */
    public int getItemCount() {
        return songs == null ? 0 : songs.size();
    }

    public PlayList() {

    }

    /**
     * Builds a one-song playlist; playingIndex stays NO_INDEX until prepare runs.
     */
    public PlayList(SongList song) {
        songs.add(song);
        numOfSongs = 1;
    }

    public void addSong(@Nullable SongList song) {
        // contains relies on SongList.equals. The loop below also rejects a different object that
        // has the same youtube_id.
        if (null == song || songs.contains(song)) {
            return;
        }
        //判断 songs 里面有没有相同 的 song
        boolean add = true;
        for (SongList existing : songs) {
            if (existing.youtube_id.equals(song.youtube_id)) {
                add = false;
                break;
            }
        }
        if (add) {
            songs.add(song);
            numOfSongs = songs.size();
        }
    }

    /**
     * 将歌曲添加到指定位置
     *
     * @param song
     * @param to
     */
    public void addSong(@Nullable SongList song, int to) {
        // Uses the same null and duplicate checks as addSong(song). The insert then needs 0 <= to
        // <= songs.size(), or List.add throws IndexOutOfBoundsException.
        if (null == song || songs.contains(song)) {
            return;
        }
        //判断 songs 里面有没有相同 的 song
        boolean add = true;
        for (SongList existing : songs) {
            if (existing.youtube_id.equals(song.youtube_id)) {
                add = false;
                break;
            }
        }
        if (add) {
            songs.add(to, song);
            numOfSongs = songs.size();
        }
    }

    public void addSong(@Nullable List<SongList> songsToAdd, int to) {
        if (null == songsToAdd || songsToAdd.isEmpty()) {
            return;
        }
        // Unlike the single-song overloads, no youtube_id check runs here, so every element of
        // songsToAdd is inserted as given. to must lie within 0..songs.size().
        songs.addAll(to, songsToAdd);
        numOfSongs = songs.size();
    }

    public boolean removeSong(SongList song) {
        if (song == null) {
            return false;
        }
        // First tries an exact element match through equals; if that misses, the loop below
        // removes the first song with the same youtube_id.
        int index = songs.indexOf(song);
        if (index == NO_INDEX) {
            //移除该播单里 相同 的 歌曲 --- ID
            int position = 0;
            Iterator<SongList> it = songs.iterator();
            while (it.hasNext()) {
                SongList existing = it.next();
                if (song.youtube_id.equals(existing.youtube_id)) {
                    // 更新正在播放的歌曲的 index
                    if (playingIndex > position) {
                        // Example: with playingIndex 3, removing position 1 shifts the playing
                        // song to index 2, so the index drops to 2. Removing position 3 itself
                        // leaves the index at 3, which now points to the following song.
                        playingIndex--;
                    }
                    it.remove();
                    numOfSongs = songs.size();
                    return true;
                }
                position++;
            }
        } else {
            //移除该播单 该位置 的 歌曲
            SongList removed = songs.remove(index);
            if (removed != null) {
                // Applies the same index shift as the youtube_id branch above.
                if (playingIndex > index) {
                    playingIndex--;
                }
                numOfSongs = songs.size();
                return true;
            }
        }
        return false;
    }

    /**
     * 准备播放：如果目前没有开始播放，默认从第一首开始放
     */
    public boolean prepare() {
        // On an empty list it returns false and leaves playingIndex alone. An index that is
        // already set is kept, so a resumed playlist continues from its current song.
        if (!songs.isEmpty()) {
            if (playingIndex == NO_INDEX) {
                playingIndex = 0;
            }
            return true;
        }
        return false;
    }

    //获取当前正在播放的歌的信息
    public SongList getCurrentSong() {
        // Returns null when nothing is prepared or when playingIndex has run past the list.
        // Example: with 3 songs and playingIndex 2, removing index 2 leaves the index at 2 with
        // size 2, so the result is null.
        return (playingIndex == NO_INDEX || songs == null || songs.size() <= playingIndex)
                ? null : songs.get(playingIndex);
    }

    /**
     * Only checks that the list is non-empty. last() wraps around or picks at random, so any
     * non-empty list has a previous song.
     */
    public boolean hasLast() {
        return songs != null && songs.size() != 0;
    }

    public SongList last() {
        // SINGLE has no case here, so the index stays and the same song is returned again. In LIST
        // mode, stepping back from 0 wraps to size-1; from NO_INDEX the index goes to -2 and also
        // wraps to the last song. The list must be non-empty and prepared first.
        switch (playMode) {
            case LIST:
                playingIndex--;
                if (playingIndex < 0) {
                    playingIndex = songs.size() - 1;
                }
                break;
            case SHUFFLE:
                playingIndex = randomPlayIndex();
                break;
        }
        return songs.get(playingIndex);
    }

    public boolean hasNext(boolean userInvoked) {
        // With userInvoked false, any non-empty list has a next song. A user skip in LIST mode is
        // allowed only before the last index, while SINGLE and SHUFFLE always allow it. Example: 5
        // songs, playingIndex 4, LIST mode and userInvoked true gives 4+1<5, which is false.
        return !songs.isEmpty() && (!userInvoked || playMode != PlayMode.LIST || playingIndex + 1 < songs.size());
    }

    public SongList next() {
        // LIST steps forward and wraps from the last index to 0, and a first call from NO_INDEX
        // lands on 0. SHUFFLE draws a random index, and SINGLE has no case, so it repeats the
        // current song.
        switch (playMode) {
            case LIST:
                playingIndex++;
                if (playingIndex >= songs.size()) {
                    playingIndex = 0;
                }
                break;
            case SHUFFLE:
                playingIndex = randomPlayIndex();
                break;
        }
        return songs.get(playingIndex);
    }

    /**
     * Redraws recursively until the result differs from playingIndex whenever there is more than
     * one song; with a single song it returns 0. Each call uses a new Random. An empty list would
     * make nextInt throw, so next and last need at least one song.
     */
    private int randomPlayIndex() {
        Random r = new Random();
        int newIndex = r.nextInt(songs.size());
        if (songs.size() > 1 && newIndex == playingIndex) {
            return randomPlayIndex();
        }
        return newIndex;
    }

}
