/*
 * Shows live-room chat messages in a RecyclerView, one TextView per row. Each row is styled by who
 * sent it: the host (user name equal to the fixed label "主播" and user id equal to workerId), a
 * manager, the logged-in user, or anyone else. addData appends rows and also replaces workerId,
 * which every later bind reads. After the text is laid out, a posted task picks a one-line or
 * multi-line background. Taps on a row's text go to the OnItemClicked listener with the row's
 * position and bean.
 */
package com.example.live.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.live.R;
import com.example.live.bean.DanMuBeanResult;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.mobile.datastatistics.DSAgent;

import java.util.ArrayList;
import java.util.List;

public class DanMuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * The constructor replaces this initial list with whatever it is given, so it can become null;
     * addData and getItemCount both allow for that.
     */
    private List<DanMuBeanResult.Barrages.DanMuBean> mList = new ArrayList<>();
    private String workerId;

    public DanMuAdapter(Context mContext, List<DanMuBeanResult.Barrages.DanMuBean> list) {
        this.mContext = mContext;
        // The caller's list object is kept as is, so adding to that list outside the adapter also
        // changes what is shown, without any notify call.
        mList = list;
    }

    public void addData(List<DanMuBeanResult.Barrages.DanMuBean> list, String workerId) {
        if (mList == null) {
            mList = new ArrayList<>();
        }
        mList.addAll(list);
        // Only the latest workerId is kept, so rows rebound later are judged against the newest
        // id, not the one sent with their batch.
        this.workerId = workerId;
        // The inserted range starts at the old size: with 5 rows and a batch of 3, size becomes 8
        // and rows 5 to 7 are announced.
        notifyItemRangeInserted(mList.size() - list.size(), list.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_live_dan_mu, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ViewHolder) {
            if (mList != null) {
                final DanMuBeanResult.Barrages.DanMuBean bean = mList.get(position);
                // The host check runs first, so a host who is also a manager gets host styling;
                // getUserId must be non-null or equals throws.
                if ("主播".equals(bean.getUser()) && bean.getUserId().equals(workerId)) {
                    ((ViewHolder) holder).mTvContent.setTextColor(Color.parseColor("#FFFFFF"));
                    // The name and body are HTML-escaped before the font tag wraps them, so markup
                    // in user text shows as literal characters instead of being parsed.
                    String str = "<font color='#FFFFFF'>" + htmlText(bean.getUser()) + "："
                            + "</font>" + htmlText(bean.getContent());
                    ((ViewHolder) holder).mTvContent.setText(Html.fromHtml(str));
                } else if (bean.isManager()) {
                    // Managers get a fixed prefix instead of their user name, set as plain text
                    // without Html parsing.
                    String s = "管理员：" + bean.getContent();
                    ((ViewHolder) holder).mTvContent.setTextColor(Color.parseColor("#FFFFFF"));
                    ((ViewHolder) holder).mTvContent.setText(s);
                } else if (bean.getUserId().equals(UserInfoUtil.getId(mContext)+"")) {
                    ((ViewHolder) holder).mTvContent.setTextColor(Color.parseColor("#8CE9FA"));
                    // The logged-in user's own messages get a #FFDE00 name and a #8CE9FA body; the
                    // ids are compared as strings.
                    String str = "<font color='#FFDE00'>" + htmlText(bean.getUser()) + "："
                            + "</font>" + htmlText(bean.getContent());
                    ((ViewHolder) holder).mTvContent.setText(Html.fromHtml(str));
                } else {
                    ((ViewHolder) holder).mTvContent.setTextColor(Color.parseColor("#8CE9FA"));
                    String str = "<font color='#FFFFFF'>" + htmlText(bean.getUser()) + "："
                            + "</font>" + htmlText(bean.getContent());
                    ((ViewHolder) holder).mTvContent.setText(Html.fromHtml(str));
                }

                ((ViewHolder) holder).mTvContent.post(new Runnable() {
                    // getLineCount is only valid after layout, so the background is chosen in a
                    // task that runs after the text has been measured.
                    @Override
                    public void run() {
                        //超过一行处理
                        if (((ViewHolder) holder).mTvContent.getLineCount() > 1) {
                            //是管理员 或者是 主播
                            if (bean.isManager() || ("主播".equals(bean.getUser()) && bean.getUserId().equals(workerId))) {
                                ((ViewHolder) holder).mTvContent.setBackgroundResource(R.drawable.live_dan_mu_two_manager_bg);
                            } else {
                                ((ViewHolder) holder).mTvContent.setBackgroundResource(R.drawable.live_dan_mu_two_bg);
                            }
                        } else {
                            //是管理员 或者是 主播
                            if (bean.isManager() || ("主播".equals(bean.getUser()) && bean.getUserId().equals(workerId))) {
                                ((ViewHolder) holder).mTvContent.setBackgroundResource(R.drawable.live_dan_mu_single_manager_bg);
                            } else {
                                ((ViewHolder) holder).mTvContent.setBackgroundResource(R.drawable.live_dan_mu_single_bg);
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mList == null ? 0 : mList.size();
    }

    private static String htmlText(String text) {
        // A null name or body is shown as the text "null" rather than failing in htmlEncode.
        return text == null ? "null" : TextUtils.htmlEncode(text);
    }

    /**
     * Non-static so the click handler can read the adapter's mList and mOnItemClicked.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvContent;

        public ViewHolder(View view) {
            super(view);
            mTvContent = view.findViewById(R.id.tv_content);
            mTvContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    // NO_POSITION is returned while the row is being removed or is not yet laid
                    // out; skipping it avoids an invalid index into mList.
                    if (mOnItemClicked != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        mOnItemClicked.onItemClicked(getAdapterPosition(), mList.get(getAdapterPosition()));
                    }
                }
            });
        }
    }

    private OnItemClicked mOnItemClicked;

    public void setOnItemClicked(OnItemClicked onItemClicked) {
        mOnItemClicked = onItemClicked;
    }

    public interface OnItemClicked {
        /**
         * The type argument receives the adapter position of the tapped row.
         */
        void onItemClicked(int type, DanMuBeanResult.Barrages.DanMuBean bean);
    }
}
