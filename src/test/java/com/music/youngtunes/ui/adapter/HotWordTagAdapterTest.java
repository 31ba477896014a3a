/*
 * Binds five hot words through HotWordTagAdapter into a TagFlowLayout and checks that each word
 * becomes one tag, in order, that only the first three take the red tag layout's text colour, and
 * that tapping a tag hands its word to the click listener.
 */
package com.music.youngtunes.ui.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.music.youngtunes.R;
import com.music.youngtunes.data.bean.HotWordBean;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HotWordTagAdapterTest {

    @Test
    public void makesOneTagPerWordWithTheFirstThreeRedAndATapSendsTheWord() {
        Context context = RuntimeEnvironment.getApplication();
        List<HotWordBean.DataBean> words = new ArrayList<>();
        for (String text : Arrays.asList("rain", "piano", "jazz", "lofi", "ocean")) {
            HotWordBean.DataBean word = new HotWordBean.DataBean();
            word.word = text;
            words.add(word);
        }
        HotWordTagAdapter adapter = new HotWordTagAdapter(words, context);
        final List<String> tapped = new ArrayList<>();
        adapter.setOnHotWordClickListener(new HotWordTagAdapter.OnHotWordClickListener() {
            @Override
            public void onHotWordClick(String hotWord) {
                tapped.add(hotWord);
            }
        });
        TagFlowLayout layout = new TagFlowLayout(context);

        layout.setAdapter(adapter);

        // The red colour is read from the inflated red tag layout, so the check follows the
        // resource instead of a fixed value.
        int red = ((TextView) View.inflate(context, R.layout.layout_tags_item_red, null)).getCurrentTextColor();
        assertEquals(5, layout.getChildCount());
        for (int i = 0; i < 5; i++) {
            TextView tag = (TextView) layout.getChildAt(i);
            assertEquals(words.get(i).word, tag.getText().toString());
            // The message names the tag that failed; tags 0 to 2 must be red and 3 and 4 must not.
            assertEquals("tag " + i, i < 3, tag.getCurrentTextColor() == red);
        }
        // Tag 3 holds "lofi", the only word the listener may receive.
        layout.getChildAt(3).performClick();
        assertEquals(Arrays.asList("lofi"), tapped);
    }
}
