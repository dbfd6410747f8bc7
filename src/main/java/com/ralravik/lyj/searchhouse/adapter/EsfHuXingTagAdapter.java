/*
 * Lists layout advantage labels, each shown as an icon plus text. A true flag picks the "you" icon
 * with darker text; a false flag picks the "wu" icon with lighter text. The adapter keeps its own
 * copy of the labels, taken at construction, and has no method to replace them, so a new set of
 * labels needs a new adapter.
 */
package com.ralravik.lyj.searchhouse.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.event.ESFHuxingCepingResult;

import java.util.ArrayList;
import java.util.List;

public class EsfHuXingTagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Starts empty and is filled only in the constructor, so getItemCount returns 0 when the
     * constructor got null.
     */
    private List<ESFHuxingCepingResult.DataBean.ResultBean.AdvantageLabelBean> mList = new ArrayList<>();

    public EsfHuXingTagAdapter(Context mContext, List<ESFHuxingCepingResult.DataBean.ResultBean.AdvantageLabelBean> labelBean) {
        this.mContext = mContext;
        // Copies the caller's entries into this adapter's own list, so entries added to or removed
        // from the caller's list afterwards are not shown.
        if (labelBean != null) {
            this.mList.addAll(labelBean);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.searchhouse_item_esf_huxing_tag, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder1, final int position) {
        ViewHolder holder = (ViewHolder) holder1;

        ESFHuxingCepingResult.DataBean.ResultBean.AdvantageLabelBean labelBean = mList.get(position);
        // A null label leaves the holder untouched, so a recycled view keeps whatever it last
        // showed.
        if (labelBean != null) {
            // Both branches set the icon, the text and the color, so recycling cannot mix the
            // looks of two rows.
            if (labelBean.flag) {
                holder.ivPic.setImageResource(R.mipmap.icon_esf_huxing_tag_you);
                holder.tvText.setText(labelBean.text);
                holder.tvText.setTextColor(Color.parseColor("#333333"));
            } else {
                holder.ivPic.setImageResource(R.mipmap.icon_esf_huxing_tag_wu);
                holder.tvText.setText(labelBean.text);
                holder.tvText.setTextColor(Color.parseColor("#999999"));
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public ImageView ivPic;
        public TextView tvText;

        public ViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.ivPic = (ImageView) rootView.findViewById(R.id.iv_icon);
            this.tvText = (TextView) rootView.findViewById(R.id.tv_text);
        }
    }
}
