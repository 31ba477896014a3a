/*
 * Shows the recommended items for a tag, each row with a name, a play count text and a cover
 * image. Only view type 0 is registered, and convert hands every item to bindTagItem.
 */
package com.music.youngtunes.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.music.youngtunes.R;
import com.music.youngtunes.common.ImageLoader;
import com.music.youngtunes.data.bean.RecomendBean;

import java.util.List;

public class TagDetailAdapter extends BaseMultiItemQuickAdapter<RecomendBean, BaseViewHolder> {


    private Context context;

    public TagDetailAdapter(Context context, List<RecomendBean> data) {
        super(data);
        this.context = context;
        addItemType(0, R.layout.item_recomment_tagdetail);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecomendBean item) {
        bindTagItem(helper, item);
    }


    protected void bindTagItem(BaseViewHolder holder, RecomendBean data) {
        // The calls chain because BaseViewHolder.setText returns the holder. The cover then loads
        // with the context stored by this adapter.
        holder.setText(R.id.home_title, data.getName())
                .setText(R.id.tv_play_count, data.play_cnts);
        ImageView avatarView = holder.getView(R.id.home_img);
        ImageLoader.loadImage(this.context, avatarView, data.getCover());
    }
}
