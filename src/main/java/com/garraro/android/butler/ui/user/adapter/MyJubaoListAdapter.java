/*
 * Shows the user's reports as RecyclerView rows: building name, a room id with a prefix, the
 * reason labels, the submit time, a review status with a hint line, and one action button.
 * addItems fills the inherited mList, either replacing it or adding a page. onBindViewHolder then
 * turns each entry's numeric codes into the row's text, colours and visibility. MyViewHolder sends
 * taps on the action button, the follow-up button and the rest of the row to the three methods of
 * the nested OnItemClickListener, if one is set.
 */
package com.garraro.android.butler.ui.user.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garraro.android.butler.R;
import com.garraro.android.butler.ui.user.entity.JuBaoItemEntity;
import com.belrario.common.base.adapter.BaseRecycleViewAdapter;
import com.belrario.mobile.datastatistics.DSAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的举报列表
 */
public class MyJubaoListAdapter extends BaseRecycleViewAdapter<JuBaoItemEntity> {

    /**
     * Used only to get the LayoutInflater for new rows. The row data is read from the inherited
     * mList.
     */
    private Context mContext;
    /**
     * Optional callback set through setItemClickListener. While it is null, taps still reach
     * DSAgent but nothing else.
     */
    private OnItemClickListener mItemClickListener;

    /**
     * The list goes straight to the base adapter constructor. Rows are then read from mList, which
     * addItems changes.
     */
    public MyJubaoListAdapter(Context context, List list) {
        super(context, list);
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the row get layout params from the
        // RecyclerView without being attached here. RecyclerView attaches it itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_my_jubao, parent,
                false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        JuBaoItemEntity itemData = mList.get(position);
        if (itemData != null) {
            // Empty values are written as an empty string rather than skipped, because holders are
            // recycled and would otherwise keep the previous row's text.
            if (!TextUtils.isEmpty(itemData.comName)) {
                ((MyViewHolder) holder).mTvPropertName.setText(itemData.comName);
            } else {
                ((MyViewHolder) holder).mTvPropertName.setText("");
            }

            // rsType picks a one-letter prefix for the room id: 1 gives "Z", 2 gives "S", and any
            // other value shows fhId alone. For example, rsType 2 with fhId 305 shows "S305".
            if (itemData.rsType == 1) {
                ((MyViewHolder) holder).mTvBed.setText("Z" + itemData.fhId);
            } else if (itemData.rsType == 2) {
                ((MyViewHolder) holder).mTvBed.setText("S" + itemData.fhId);
            } else {
                ((MyViewHolder) holder).mTvBed.setText(itemData.fhId);
            }
            if (!TextUtils.isEmpty(itemData.createTimeStr)) {
                ((MyViewHolder) holder).mTvSubmitTime.setText(itemData.createTimeStr);
            } else {
                ((MyViewHolder) holder).mTvSubmitTime.setText("");
            }

            // reasons holds one report code, or several joined by commas. Each known code from 1
            // to 4 becomes a fixed label ending in a semicolon, and the labels follow the order of
            // the codes.
            if (!TextUtils.isEmpty(itemData.reasons)) {
                String reports = itemData.reasons;
                ArrayList<String> reportList = new ArrayList<>();
                StringBuffer sb = new StringBuffer();
                // Example: "1,3" splits into ["1","3"], so the text becomes the label for 1
                // followed by the label for 3. Codes outside 1 to 4 add nothing.
                if (reports.contains(",")) {
                    String[] arry = reports.split(",");
                    for (int i = 0; i < arry.length; i++) {
                        reportList.add(arry[i]);
                    }
                    for (int i = 0; i < reportList.size(); i++) {
                        if ("1".equals(reportList.get(i))) {
                            sb.append("房源不存在或已售/已租;");
                        } else if ("2".equals(reportList.get(i))) {
                            sb.append("价格不真实;");
                        } else if ("3".equals(reportList.get(i))) {
                            sb.append("图片或视频不真实;");
                        } else if ("4".equals(reportList.get(i))) {
                            sb.append("其他;");
                        }
                    }
                    ((MyViewHolder) holder).mTvReportType.setText(sb + "");
                } else {
                    // Without a comma the whole string is treated as a single code and mapped to
                    // its one label.
                    if ("1".equals(reports)) {
                        ((MyViewHolder) holder).mTvReportType.setText("房源不存在或已售/已租;");
                    } else if ("2".equals(reports)) {
                        ((MyViewHolder) holder).mTvReportType.setText("价格不真实;");
                    } else if ("3".equals(reports)) {
                        ((MyViewHolder) holder).mTvReportType.setText("图片或视频不真实;");
                    } else if ("4".equals(reports)) {
                        ((MyViewHolder) holder).mTvReportType.setText("其他;");
                    }
                }
            } else {
                ((MyViewHolder) holder).mTvReportType.setText("");
            }

            // status: 1 待核实, 2 待赔付, 3 赔付中, 4 已赔付, 5 不符合赔付
            if (itemData.status == 1) {
                ((MyViewHolder) holder).mTvReportResults.setText("待核实");
                ((MyViewHolder) holder).mTvCuiban.setVisibility(View.VISIBLE);
                ((MyViewHolder) holder).mTvHintMsg.setVisibility(View.GONE);
            } else if (itemData.status == 2) {
                ((MyViewHolder) holder).mTvReportResults.setText("待赔付");
                ((MyViewHolder) holder).mTvCuiban.setVisibility(View.VISIBLE);
                ((MyViewHolder) holder).mTvHintMsg.setVisibility(View.VISIBLE);
                ((MyViewHolder) holder).mTvHintMsg.setText(Html.fromHtml("<font color='#333333'>符合赔付条件，请点击下列</font>" + "<font color='#E03236'>“赔付申请”</font>"));

            } else if (itemData.status == 3) {
                ((MyViewHolder) holder).mTvReportResults.setText("赔付中");
                ((MyViewHolder) holder).mTvCuiban.setVisibility(View.VISIBLE);
                ((MyViewHolder) holder).mTvHintMsg.setVisibility(View.VISIBLE);
                ((MyViewHolder) holder).mTvHintMsg.setText("您已提交账户信息，等待银行审核");
                ((MyViewHolder) holder).mTvHintMsg.setTextColor(Color.parseColor("#333333"));

            } else if (itemData.status == 4) {
                ((MyViewHolder) holder).mTvReportResults.setText("已赔付");
                ((MyViewHolder) holder).mTvCuiban.setVisibility(View.GONE);
                ((MyViewHolder) holder).mTvHintMsg.setVisibility(View.VISIBLE);
                ((MyViewHolder) holder).mTvHintMsg.setText("银行已付款，请您注意查收！");
                ((MyViewHolder) holder).mTvHintMsg.setTextColor(Color.parseColor("#333333"));

            } else if (itemData.status == 5) {
                ((MyViewHolder) holder).mTvReportResults.setText("不符合赔付");
                ((MyViewHolder) holder).mTvCuiban.setVisibility(View.GONE);
                ((MyViewHolder) holder).mTvHintMsg.setVisibility(View.VISIBLE);
                ((MyViewHolder) holder).mTvHintMsg.setText("如有疑问，可拨打下方全国服务热线进行处理");
                ((MyViewHolder) holder).mTvHintMsg.setTextColor(Color.parseColor("#333333"));

            } else {
                ((MyViewHolder) holder).mTvCuiban.setVisibility(View.GONE);
                ((MyViewHolder) holder).mTvHintMsg.setVisibility(View.GONE);
            }
            // reportMsg is shown as it is, or cleared when empty.
            if (!TextUtils.isEmpty(itemData.reportMsg)) {
                ((MyViewHolder) holder).mTvReportDescribe.setText(itemData.reportMsg);
            } else {
                ((MyViewHolder) holder).mTvReportDescribe.setText("");
            }

            // flag chooses the action button. 0 gives a grey "apply for payout" button, 1 a red
            // one, 2 a red "edit account" button, 3 a red "contact support" button, and any other
            // value hides it. Because this block runs after the status block, flag 2 also replaces
            // whatever hint status set with a red notice that the bank payment failed.
            if (itemData.flag == 0) {
                //0 普通样式 灰色
                ((MyViewHolder) holder).mTvPay.setVisibility(View.VISIBLE);
                ((MyViewHolder) holder).mTvPay.setText("赔付申请");
                ((MyViewHolder) holder).mTvPay.setBackgroundResource(R.drawable.bg_light_grey);
                ((MyViewHolder) holder).mTvPay.setTextColor(Color.parseColor("#999999"));

            } else if (itemData.flag == 1) {
                ((MyViewHolder) holder).mTvPay.setVisibility(View.VISIBLE);
                ((MyViewHolder) holder).mTvPay.setText("赔付申请");
                ((MyViewHolder) holder).mTvPay.setBackgroundResource(R.drawable.bg_red);
                ((MyViewHolder) holder).mTvPay.setTextColor(Color.parseColor("#e03026"));

            } else if (itemData.flag == 2) {
                ((MyViewHolder) holder).mTvPay.setVisibility(View.VISIBLE);
                ((MyViewHolder) holder).mTvPay.setText("修改账户信息");
                ((MyViewHolder) holder).mTvPay.setBackgroundResource(R.drawable.bg_red);
                ((MyViewHolder) holder).mTvPay.setTextColor(Color.parseColor("#e03026"));
                ((MyViewHolder) holder).mTvHintMsg.setVisibility(View.VISIBLE);
                ((MyViewHolder) holder).mTvHintMsg.setText("您提交的银行信息付款失败，请重新提交");
                ((MyViewHolder) holder).mTvHintMsg.setTextColor(Color.parseColor("#e03026"));

            } else if (itemData.flag == 3) {
                ((MyViewHolder) holder).mTvPay.setVisibility(View.VISIBLE);
                ((MyViewHolder) holder).mTvPay.setText("联系客服");
                ((MyViewHolder) holder).mTvPay.setBackgroundResource(R.drawable.bg_red);
                ((MyViewHolder) holder).mTvPay.setTextColor(Color.parseColor("#e03026"));

            } else {
                ((MyViewHolder) holder).mTvPay.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Holds the row's views. One click handler serves the action button, the follow-up button and
     * the whole row, and tells them apart by view id.
     */
    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView mTvPropertName;        //楼盘名称
        TextView mTvBed;
        TextView mTvReportType;
        TextView mTvSubmitTime;
        TextView mTvReportResults;      //审批结果
        TextView mTvReportDescribe;
        TextView mTvHintMsg;

        /**
         * As set in onBindViewHolder, mTvCuiban is visible only for status 1 to 3, and mTvPay only
         * for flag 0 to 3.
         */
        TextView mTvCuiban;
        TextView mTvPay;

        MyViewHolder(View view) {
            super(view);
            mTvPropertName = (TextView) view.findViewById(R.id.tv_property_name);
            mTvBed = (TextView) view.findViewById(R.id.tv_bed);
            mTvReportType = (TextView) view.findViewById(R.id.tv_report_type);
            mTvSubmitTime = (TextView) view.findViewById(R.id.tv_submit_time);
            mTvReportResults = (TextView) view.findViewById(R.id.tv_report_results);
            mTvReportDescribe = (TextView) view.findViewById(R.id.tv_report_describe);

            mTvHintMsg = (TextView) view.findViewById(R.id.tv_hint_msg);
            mTvCuiban = (TextView) view.findViewById(R.id.tv_cuiban);
            mTvPay = (TextView) view.findViewById(R.id.tv_pay);


            // The same listener instance is registered on all three views, so every tap ends in
            // onClick.
            mTvPay.setOnClickListener(this);
            mTvCuiban.setOnClickListener(this);
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // Runs for every tap, even when no listener is set.
            DSAgent.onClickView(v);
            if (mItemClickListener != null) {
                if (v.getId() == R.id.tv_pay) {
                    // getAdapterPosition returns RecyclerView.NO_POSITION (-1) if the row is being
                    // removed or the data changed before the next layout. Receivers get -1 in that
                    // case.
                    mItemClickListener.payClick(v, getAdapterPosition());

                } else if (v.getId() == R.id.tv_cuiban) {
                    mItemClickListener.cuibanClick(v, getAdapterPosition());
                } else {
                    // Any other id, including the row itself, falls through to onItemClick.
                    mItemClickListener.onItemClick(v, getAdapterPosition());
                }
            }
        }
    }

    /**
     * Replaces any earlier listener. Passing null stops dispatch.
     */
    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    /**
     * Refresh replaces the whole list and redraws every row. Load-more appends and reports only
     * the new range. Example: with 20 rows and 10 new items, notifyItemRangeInserted(20, 10)
     * covers positions 20 to 29.
     */
    @Override
    public void addItems(List<JuBaoItemEntity> list, boolean isRefresh) {
        if (isRefresh) {// 刷新
            mList.clear();
            if (list != null) {
                mList.addAll(list);
            }
            notifyDataSetChanged();
        } else {// 加载更多
            // A null page on load-more changes nothing and sends no notification. On refresh, a
            // null page still clears the list.
            if (list != null) {
                int curSize = mList.size();
                mList.addAll(list);
                notifyItemRangeInserted(curSize, list.size());
            }
        }
    }

    /**
     * Callbacks for the three tap targets. Each gets the tapped view and its adapter position.
     */
    public interface OnItemClickListener {

        void cuibanClick(View view, int position);

        void payClick(View view, int position);

        void onItemClick(View view, int position);

    }
}
