/*
 * Renders a card for a yiJiaGouFangYiXiang custom message: a title, a list of entries shown
 * through a ListView adapter, and an optional subtitle. inflateContentView looks up the views and
 * attaches the adapter. bindContentView then fills them from the attachment's entity when the type
 * matches case-insensitively, and changes nothing for other types.
 */
package com.ralravik.lyj.chat.session.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralravik.lyj.chat.R;
import com.ralravik.lyj.chat.entity.YiJiaGoufangEntity;
import com.ralravik.lyj.chat.session.extension.CustomAttachment;
import com.ralravik.lyj.chat.session.extension.YiJiaGouFangAttachment;
import com.ralravik.lyj.chat.ui.adapter.YijiaGoufangAdapter;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/**
 * 意家购房
 */
public class MsgViewHolderGouFangYiXiang extends MsgViewHolderBase {
    private TextView mChatTvTitle;
    private ListView mLvList;
    private YijiaGoufangAdapter mYijiaGoufangAdapter;
    private TextView mTvSubTitle;
    private View vLine;

    public MsgViewHolderGouFangYiXiang(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.chat_nim_message_item_gou_fang;
    }

    @Override
    protected void inflateContentView() {
        mChatTvTitle = (TextView) findViewById(R.id.chat_tv_title);
        mLvList = (ListView) findViewById(R.id.lv_list);
        mTvSubTitle = (TextView) findViewById(R.id.tv_subTitle);
        vLine = findViewById(R.id.v_divide);
        // One adapter per holder. Each bind hands it the entity's contentList through addItem.
        mYijiaGoufangAdapter = new YijiaGoufangAdapter(context);
        mLvList.setAdapter(mYijiaGoufangAdapter);
    }

    @Override
    protected void bindContentView() {
        CustomAttachment attachment = (CustomAttachment) message.getAttachment();
        // For any other attachment type the views keep whatever they showed before.
        if ("yiJiaGouFangYiXiang".equalsIgnoreCase(attachment.getType())) {
            YiJiaGoufangEntity yiJiaGoufangEntity =
                    ((YiJiaGouFangAttachment) attachment).getYiJiaGoufangEntity();
            mChatTvTitle.setText(yiJiaGoufangEntity.title);
            mYijiaGoufangAdapter.addItem(yiJiaGoufangEntity.contentList);
            // When desc is null or empty, the subtitle is hidden rather than left blank, so a
            // previous message's subtitle does not show.
            if (!TextUtils.isEmpty(yiJiaGoufangEntity.desc)){
                mTvSubTitle.setText(yiJiaGoufangEntity.desc);
                mTvSubTitle.setVisibility(View.VISIBLE);
            }else {
                mTvSubTitle.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Supplies this card's own selector drawable as the right-side background in place of the base
     * holder's.
     */
    @Override
    protected int rightBackground() {
        return R.drawable.chat_message_yijia_selector;
    }
}
