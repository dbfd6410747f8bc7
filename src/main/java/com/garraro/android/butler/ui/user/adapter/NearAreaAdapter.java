/*
 * Lists nearby residential compounds by name and area in a RecyclerView, and colours the current
 * search keyword inside each name. addItems stores the keyword and either replaces or extends the
 * inherited mList. onBindViewHolder then caps the name view's width so that it and the area label
 * fit the screen, and highlights the first keyword match. Row taps go to DSAgent and then to an
 * optional OnItemClickListener with the adapter position.
 */
package com.garraro.android.butler.ui.user.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garraro.android.butler.R;
import com.garraro.android.butler.ui.home.adapter.OnItemClickListener;
import com.belrario.common.base.adapter.BaseRecycleViewAdapter;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.entity.XQEntity;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.mobile.datastatistics.DSAgent;

import java.util.List;

/**
 * 附近小区
 */
public class NearAreaAdapter extends BaseRecycleViewAdapter<XQEntity> {

    private Context mContext;
    private OnItemClickListener mItemClickListener;
    /**
     * The last keyword passed to addItems. It is read on every bind, so any row bound later uses
     * the newest keyword.
     */
    private String keyword;

    public NearAreaAdapter(Context context, List list) {
        super(context, list);
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_area, parent,
                false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        XQEntity data = mList.get(position);
        ((MyViewHolder) holder).tvName.setText(data.name);
        ((MyViewHolder) holder).tvArea.setText(data.areaName);
        // The name view's width is capped using the measured text. If the name's pixel width
        // reaches the screen width minus the name's horizontal padding and the area view's current
        // width, the name view is fixed to that width; otherwise it wraps its content. Example: a
        // 1080 px screen, 20 px padding on each side and a 200 px area view give an 840 px cap.
        float len = getTextViewLength(((MyViewHolder) holder).tvName, data.name == null ? "" : data.name);
        int parentLen = DeviceUtil.getScreenWidth(mContext) - ((MyViewHolder) holder).tvName.getPaddingRight() - ((MyViewHolder) holder).tvName.getPaddingLeft() - ((MyViewHolder) holder).tvArea.getWidth();
        if (len >= parentLen) {
            ((MyViewHolder) holder).tvName.getLayoutParams().width = parentLen;
        } else {
            ((MyViewHolder) holder).tvName.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        if (data != null) {
            if (!TextUtils.isEmpty(data.name)) {
                String reportStrName = data.name;
                int reportKeywordBegin = -1;
                if (!TextUtils.isEmpty(keyword)) {
                    // indexOf finds only the first exact, case-sensitive match, so only that
                    // occurrence gets coloured.
                    reportKeywordBegin = reportStrName.indexOf(keyword);
                }

                if (reportKeywordBegin != -1) {
                    // Example: the name "阳光花园" with the keyword "花园" gives begin 2 and end 4, so
                    // the last two characters are coloured with R.color.C6.
                    int reportKeywordEnd = reportKeywordBegin + keyword.length();
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(reportStrName);
                    // The colour is resolved through the application instance, not mContext.
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6)), reportKeywordBegin, reportKeywordEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    ((MyViewHolder) holder).tvName.setText(spannableStringBuilder);
                } else {
                    ((MyViewHolder) holder).tvName.setText(data.name);
                }
            } else {
                ((MyViewHolder) holder).tvName.setText("");
            }
        }
    }

    /**
     * 描述：获取TextView的长度.
     */
    public static float getTextViewLength(TextView textView, String text) {
        // Uses the view's own paint, so the result reflects its current text size and typeface.
        // The text does not need to be set on the view.
        TextPaint paint = textView.getPaint();
        return paint.measureText(text);
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tvName;
        public TextView tvArea;    //区域

        public MyViewHolder(View view) {
            super(view);

            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvArea = (TextView) view.findViewById(R.id.tv_area);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            DSAgent.onClickView(v);
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    /**
     * On load-more only the inserted rows are notified, so rows already on screen keep the old
     * highlight until they are rebound. Refresh rebinds every row with the new keyword.
     */
    public void addItems(List<XQEntity> list, boolean isRefresh, String keyword) {
        this.keyword = keyword;
        if (isRefresh) {// 刷新
            mList.clear();
            if (list != null) {
                mList.addAll(list);
            }
            notifyDataSetChanged();
        } else {// 加载更多
            if (list != null) {
                int curSize = mList.size();
                mList.addAll(list);
                notifyItemRangeInserted(curSize, list.size());
            }
        }
    }
}
