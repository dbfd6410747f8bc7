/*
 * Grid adapter for one page of emoji cells, from either the standard set or, when type is 1, the
 * JJs set, starting at a given absolute index. Each page shows at most 28 cells, and the last cell
 * of the page is a delete button. getView works out the absolute index of each cell, decides
 * whether it shows an emoji or the delete icon, and looks up the drawable through EmojiManager.
 */
package com.ralravik.lyj.chat.session;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.emoji.EmojiManager;

public class EmojiAdapter extends BaseAdapter {
    private Context context;
    private int startIndex;
    private int type = 0;

    public EmojiAdapter(Context context, int startIndex, int type) {
        this.context = context;
        this.startIndex = startIndex;
        this.type = type;
    }

    @Override
    public int getCount() {
        // The +1 leaves room for the delete cell. For example, with 30 emojis and startIndex 27
        // the count is min(4, 28) = 4: cells 0 to 2 show emojis 27 to 29, and cell 3 is the delete
        // cell; with 100 emojis and startIndex 0 the page is capped at 28.
        return Math.min(  ( type == 1 ? EmojiManager.getDisplayJJsCount() : EmojiManager.getDisplayCount()) - startIndex + 1, 28);
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the absolute emoji index, not the position on the page.
        return startIndex + position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.nim_emoji_item, null);
        ImageView img = (ImageView) itemView.findViewById(R.id.imgEmoji);
        int emojiCount = type == 1 ? EmojiManager.getDisplayJJsCount() : EmojiManager.getDisplayCount();
        int emojiIndex = startIndex + position;
        // The delete icon goes on cell 27 of a full page, or on the cell just past the last emoji
        // of a short page; getCount keeps emojiIndex at or below emojiCount, so every other cell
        // shows an emoji.
        if (position == 27 || emojiIndex == emojiCount) {
            img.setBackgroundResource(R.drawable.nim_emoji_del);
        } else if (emojiIndex < emojiCount) {
            if (type == 1) {
                img.setBackgroundDrawable(EmojiManager.getDisplayJJSDrawable(context, emojiIndex));

            } else {
                img.setBackgroundDrawable(EmojiManager.getDisplayDrawable(context, emojiIndex));

            }
        }
        return itemView;
    }
}
