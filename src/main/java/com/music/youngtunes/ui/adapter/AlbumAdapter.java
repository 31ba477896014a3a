/*
 * Shows one playlist's songs as numbered rows under a header with a cover and a description. In
 * edit mode each row's menu button is swapped for a checkbox. bindHeader fills the header and
 * replaces all rows with the playlist's songs. bindItem then numbers and fills each row and
 * restores its checkbox from checkedStates. The checkbox listener and selectAll both update
 * checkedStates (row indices) and selectedSongs (song objects), and callers read the selection
 * through getSelectedSongs.
 */
package com.music.youngtunes.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.music.youngtunes.R;
import com.music.youngtunes.common.ImageLoader;
import com.music.youngtunes.common.Logger;
import com.music.youngtunes.data.bean.RecommendListData;
import com.music.youngtunes.data.bean.SongList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlbumAdapter extends BaseMultiItemQuickAdapter {
  public static final int TYPE_PLAYLIST = 0;
  public static final int TYPE_HITS = 1;
  public static final int TYPE_HOT = 2;
  public static final int TYPE_CUSTOM = 3;
  private boolean showHeader;
  private boolean editMode = false;
  /**
   * Keys are row indices counted from the first song, with header rows excluded; a missing key or
   * a false value both show as unchecked.
   */
  Map<Integer, Boolean> checkedStates = new HashMap<>();
  /**
   * Holds the song objects themselves, so contains and remove depend on SongList equality.
   */
  private List<SongList> selectedSongs = new ArrayList<>();

  public AlbumAdapter(List list) {
    super(list);
    // Only type TYPE_PLAYLIST is mapped to a row layout; the other TYPE_ constants are used by
    // bindHeader to choose the header cover.
    addItemType(TYPE_PLAYLIST, R.layout.item_album);
  }

  @Override protected void convert(BaseViewHolder helper, Object item) {
    bindItem(helper, (SongList) item);
  }

  public void setEditMode(boolean editMode) {
    this.editMode = editMode;
    // Rebinds every row so each one swaps its menu button and checkbox visibility.
    notifyDataSetChanged();
  }

  public void setShowHeader(boolean showHeader) {
    this.showHeader = showHeader;
    notifyDataSetChanged();
  }

  /**
   * Needs a header layout already added, since it looks its views up in getHeaderLayout(). type
   * picks the cover: playlist and custom load the server cover, hits and hot use bundled
   * drawables, and any other value leaves the image unchanged.
   */
  public void bindHeader(Context context, RecommendListData headerData, int type) {
    if (context == null) return;
    View headerView = getHeaderLayout();
    ImageView recommend_img = headerView.findViewById(R.id.recommend_img);
    TextView recommend_name = headerView.findViewById(R.id.play_name);
    recommend_name.setText(headerData.getData().getPlaylist_desc());
    switch (type) {
      case TYPE_PLAYLIST:
      case TYPE_CUSTOM:
        ImageLoader.loadImage(context, recommend_img, headerData.getData().getPlaylist_cover());
        break;
      case TYPE_HITS:
        ImageLoader.loadResourceImage(context, recommend_img, R.drawable.cover_hits);
        break;
      case TYPE_HOT:
        ImageLoader.loadResourceImage(context, recommend_img, R.drawable.cover_hot);
        break;
    }
    // Replaces all rows with the playlist's songs, which runs bindItem for each visible row.
    setNewData(headerData.getData().getSongs_info());
  }

  protected void bindItem(BaseViewHolder helper, final SongList song) {
    // One-based number that skips header rows: with one header, adapter position 1 shows "1".
    helper.setText(R.id.item_number, (helper.getAdapterPosition() + 1 - this.getHeaderLayoutCount()) + "");
    helper.setText(R.id.item_title, song.getSong_name());
    helper.setText(R.id.album_name, song.getAlbum_name());
    helper.setText(R.id.astist_name, song.getArtist_name());
    helper.getView(R.id.item_menu).setVisibility(editMode ? View.GONE : View.VISIBLE);
    helper.getView(R.id.cb_edit).setVisibility(editMode ? View.VISIBLE : View.GONE);
    CheckBox checkBox = helper.getView(R.id.cb_edit);
    // The index is stored on the view at bind time because holders are recycled; the listener
    // reads it back from the tag instead of capturing a position.
    checkBox.setTag(helper.getLayoutPosition()-this.getHeaderLayoutCount());
    // Set before the restore at the end of bindItem, so that setChecked call also runs this
    // listener for the row just bound.
    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        int rowIndex = Integer.parseInt(compoundButton.getTag().toString());
        if (checked) {
          Logger.d("rowIndex==>" + rowIndex);
          checkedStates.put(rowIndex, checked);
          if (!selectedSongs.contains(song)) {
            selectedSongs.add(song);
          }
        } else {
          checkedStates.remove(rowIndex);
          if(selectedSongs.contains(song))selectedSongs.remove(song);
        }
      }
    });
    // Menu and checkbox clicks are also passed on to the adapter's item child click listener.
    helper.addOnClickListener(R.id.item_menu);
    helper.addOnClickListener(R.id.cb_edit);
    // TextUtils.isEmpty also treats null as empty, so a missing album name hides the view.
    if (TextUtils.isEmpty(song.getAlbum_name())) {
      helper.getView(R.id.album_name).setVisibility(View.GONE);
    } else {
      helper.getView(R.id.album_name).setVisibility(View.VISIBLE);
    }
    // Rows without an entry are forced unchecked, so a recycled checkbox does not keep the tick of
    // the row it showed before.
    if(checkedStates!=null && checkedStates.containsKey(helper.getLayoutPosition()-this.getHeaderLayoutCount())){
      checkBox.setChecked(checkedStates.get(helper.getLayoutPosition()-this.getHeaderLayoutCount()));
    }else{
      checkBox.setChecked(false);
    }
  }
  /**
   * Returns the adapter's own list, which keeps changing as boxes are ticked.
   */
  public List<SongList> getSelectedSongs(){
    return selectedSongs;
  }

  /**
   * true puts every song into selectedSongs and marks indices 0 to size-1 true; for 3 songs that
   * gives {0:true,1:true,2:true}. false empties selectedSongs and marks every index false instead
   * of removing it, which bindItem also shows as unchecked.
   */
  public void selectAll(boolean isSelectAll){

    if(isSelectAll){
      selectedSongs.clear();
      selectedSongs.addAll(getData());
      for(int i=0;i<getData().size();i++){
        checkedStates.put(i,true);
      }
    }else{
      selectedSongs.clear();
      for(int i =0;i<getData().size();i++){
        checkedStates.put(i,false);
      }
    }
    notifyDataSetChanged();
  }
}
