/*
 * Binds a chat-style list item for users who are not logged in. The item shows the agent's
 * greeting and, optionally, an entry to the community guide. The constructor's guide string
 * decides which greeting is shown and whether the divider and OK button appear. Tapping the guide
 * area hands the view to the login listener passed in, without checking login itself.
 */
package com.ralravik.lyj.chat.session.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrario.common.adapter.CommonListAdapter;
import com.belrario.common.adapter.ItemViewBinder;
import com.belrario.common.entity.AgentEntity;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.chat.R;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.util.sys.TimeUtil;

public class NoLoginGongLueViewBinder extends ItemViewBinder<AgentEntity, NoLoginGongLueViewBinder.ViewHolder> {

    /**
     * Callback through which the host decides what happens when the user taps the guide area.
     */
    public interface OnLoginBtnClickListener {
        void toLogin(View view);
    }

    private OnLoginBtnClickListener mOnLoginBtnClickListener;
    private Context mContext;
    /**
     * Only its emptiness matters here; its content is never displayed by this binder.
     */
    private String gonglueStr;

    public NoLoginGongLueViewBinder(String gonglueStr, OnLoginBtnClickListener mOnLoginBtnClickListener, Context context) {
        this.gonglueStr = gonglueStr;
        this.mOnLoginBtnClickListener = mOnLoginBtnClickListener;
        this.mContext = context;
    }

    @Override
    protected int getItemViewId() {
        return R.layout.chat_consult_nologin_gonglue;
    }

    @Override
    protected ViewHolder onCreateViewHolder(View inflate) {
        return new ViewHolder(inflate);
    }

    @Override
    protected void onBinderViewHolder(CommonListAdapter adapter, ViewHolder holder, AgentEntity itemData, int position) {
        // The timestamp is the current time at bind, not a time carried by the item, so rebinding
        // moves it forward.
        String time = TimeUtil.getTimeShowString(System.currentTimeMillis(), false);
        holder.messageItemTime.setText(time);
        holder.messageItemTime.setVisibility(View.VISIBLE);
        // A non-empty workerNo means a real agent, whose portrait is loaded with default_agent as
        // placeholder and error image. Otherwise a bundled agent icon is shown.
        if (!TextUtils.isEmpty(itemData.workerNo)) {
            PictureDisplayerUtil.display(itemData.portrait, holder.messageItemPortraitLeft,
                    com.belrario.common.R.mipmap.default_agent, com.belrario.common.R.mipmap.default_agent);
        }else {
            holder.messageItemPortraitLeft.setImageResource(com.netease.nim.uikit.R.mipmap.icon_agent_xiaole);
        }
        // With a guide string, the greeting ends by pointing to the free community guide and the
        // divider and OK button are shown. Without one, the shorter greeting is used and both are
        // hidden.
        if (!TextUtils.isEmpty(gonglueStr)) {
            holder.chatTvDesc.setText("感谢您的信任和咨询，关于房源有任何疑问可以随时联系我，置业安家，乐有家，竭诚为您服务。以下为您免费提供了小区详细解读");
            holder.vLine.setVisibility(View.VISIBLE);
            holder.chatTvOk.setVisibility(View.VISIBLE);
        }else {
            holder.chatTvDesc.setText("感谢您的信任和咨询，关于房源有任何疑问可以随时联系我，置业安家，乐有家，竭诚为您服务。");
            holder.vLine.setVisibility(View.GONE);
            holder.chatTvOk.setVisibility(View.GONE);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView messageItemTime;
        private HeadImageView messageItemPortraitLeft;
        private HeadImageView messageItemPortraitRight;
        private LinearLayout messageItemNameLayout;
        private TextView messageItemNickname;
        private TextView chatTvDesc, chatTvOk;
        private View lyXqGonglue;
        private View vLine;

        public ViewHolder(View inflate) {
            super(inflate);
            messageItemTime = (TextView) inflate.findViewById(R.id.message_item_time);
            messageItemPortraitLeft = (HeadImageView) inflate.findViewById(R.id.message_item_portrait_left);
            messageItemPortraitRight = (HeadImageView) inflate.findViewById(R.id.message_item_portrait_right);
            messageItemNameLayout = (LinearLayout) inflate.findViewById(R.id.message_item_name_layout);
            messageItemNickname = (TextView) inflate.findViewById(R.id.message_item_nickname);
            lyXqGonglue = inflate.findViewById(R.id.ly_xq_gonglue);
            chatTvDesc = (TextView) inflate.findViewById(R.id.chat_tv_desc);
            vLine = inflate.findViewById(R.id.v_line);
            chatTvOk = (TextView) inflate.findViewById(R.id.chat_tv_ok);
            // The listener is attached once per holder and reads mOnLoginBtnClickListener when
            // tapped. A null listener makes the tap only log the click.
            lyXqGonglue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    if (mOnLoginBtnClickListener != null) {
                        mOnLoginBtnClickListener.toLogin(v);
                    }
                }
            });
        }
    }
}
