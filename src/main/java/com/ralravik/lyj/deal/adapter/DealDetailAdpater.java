/*
 * Shows a deal's progress steps as a vertical timeline, one row per DealProgressBean. updateData
 * replaces the rows and stores the background flag and the two ids used by the tip tap. getView
 * styles each row by its jdzt status of 0, 1 or 2. It takes the texts from the bean or, when
 * isShenzhenESF is true, from DealProgressTextUtils, and sizes the line below the row from the
 * step text's length. Rows are recycled through a ViewHolder kept in the view tag, so each bind
 * must reset what an earlier row set.
 */
package com.ralravik.lyj.deal.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.utils.ArouteGoActivityUtil;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.deal.R;
import com.ralravik.lyj.deal.entity.DealProgressBean;
import com.ralravik.lyj.deal.entity.ProgressItemBean;
import com.ralravik.lyj.deal.utils.DealProgressTextUtils;

import java.util.ArrayList;

/**
 * 交易详情 列表主页面Adapter
 */
public class DealDetailAdpater extends BaseAdapter {

    /**
     * The adapter's own list; updateData copies the new rows into it, so the caller's list object
     * is never kept.
     */
    private ArrayList<DealProgressBean> datas = new ArrayList<>();
    private Context mContext;
    /**
     * Picks the background of rows with jdzt 1 or 2: C3 while true, color_f8f8f8 while false. It
     * stays true until updateData sets it.
     */
    private boolean isClose = true;
    private boolean isShenzhenESF = false;
    /**
     * cjId and gzdh are passed on by the tip tap and stay null until updateData runs.
     */
    private String cjId;
    private String gzdh;

    public DealDetailAdpater(Context mContext, boolean isShenzhenESF) {
        this.mContext = mContext;
        this.isShenzhenESF = isShenzhenESF;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay the same across updateData calls.
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Inflates with no parent and caches the holder in the tag, so recycled rows skip
        // findViewById.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_deal_detail, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        if (datas.size() == 0) {
            return view;
        }
        DealProgressBean itemData = datas.get(i);
        // A null entry hides its row; the else branch makes a recycled, hidden row visible again.
        if (itemData == null) {
            view.setVisibility(View.GONE);
            return view;
        } else {
            view.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(itemData.getBlsjStr())) {
            try {
                // The value is split on dashes: for parts A-B-C, C is shown as the day and B plus
                // 月 as the month. A value with fewer than three parts throws, and the catch hides
                // both fields, just as an empty value does.
                String dateTime[] = itemData.getBlsjStr().split("-");
                holder.tvDate.setText(dateTime[2]);
                holder.tvMonth.setText(dateTime[1] + "月");
                holder.tvDate.setVisibility(View.VISIBLE);
                holder.tvMonth.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                holder.tvDate.setText("00");
                holder.tvMonth.setText("00");
                holder.tvDate.setVisibility(View.INVISIBLE);
                holder.tvMonth.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.tvDate.setText("00");
            holder.tvMonth.setText("00");
            holder.tvDate.setVisibility(View.INVISIBLE);
            holder.tvMonth.setVisibility(View.INVISIBLE);
        }

        // jdzt 2 gets the deal_done icon with grey text, 1 the deal_doing icon with red text, and
        // 0 the deal_undo icon with no more-arrow. Any other value matches no branch and keeps
        // what the recycled row showed.
        if (itemData.getJdzt() == 2) {
            holder.tvFirstContent.setTextColor(Color.parseColor("#758191"));
            holder.tvSecondContent.setTextColor(Color.parseColor("#758191"));
            holder.ivStatus.setImageDrawable(ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.deal_done));
            holder.ivMore.setImageDrawable(ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.ic_deal_more));
            holder.ivMore.setVisibility(View.VISIBLE);
            if (isClose) {
                view.setBackgroundResource(R.color.C3);
            } else {
                view.setBackgroundResource(R.color.color_f8f8f8);
            }
            if (isShenzhenESF) {
                // In Shenzhen mode, the first line and the getZhiWeiName label come from
                // DealProgressTextUtils. The second line reads label : name phone, with 无 for a
                // missing name and nothing for a missing phone.
                ProgressItemBean bean = DealProgressTextUtils.getStringByTaskKey(itemData);
                holder.tvFirstContent.setText(bean.getShowText());
                String name = !TextUtils.isEmpty(itemData.getBlrname()) ? itemData.getBlrname() : "无";
                String phone = !TextUtils.isEmpty(itemData.getBlrdh()) ? itemData.getBlrdh() : "";
                String displayName = bean.getZhiWeiName() + " : " + name + " " + phone;
                holder.tvSecondContent.setText(displayName);
                holder.tvSecondContent.setVisibility(View.VISIBLE);
                // The steps named 签约 and 交易完成 show no handler line in any mode.
                if ("签约".equals(itemData.getTaskName()) || "交易完成".equals(itemData.getTaskName())) {
                    holder.tvSecondContent.setVisibility(View.GONE);
                }
            } else {
                // Outside Shenzhen mode, the task name is shown as it is, and the handler line
                // uses the fixed 办理人 label.
                holder.tvFirstContent.setText(itemData.getTaskName());
                String name = !TextUtils.isEmpty(itemData.getBlrname()) ? itemData.getBlrname() : "无";
                String phone = !TextUtils.isEmpty(itemData.getBlrdh()) ? itemData.getBlrdh() : "";
                holder.tvSecondContent.setText("办理人 : " + name + " " + phone);
                holder.tvSecondContent.setVisibility(View.VISIBLE);
                if ("签约".equals(itemData.getTaskName()) || "交易完成".equals(itemData.getTaskName())) {
                    holder.tvSecondContent.setVisibility(View.GONE);
                }
            }
        } else if (itemData.getJdzt() == 1) {
            holder.tvFirstContent.setTextColor(Color.parseColor("#E03236"));
            holder.tvSecondContent.setTextColor(Color.parseColor("#E03236"));
            holder.ivStatus.setImageDrawable(ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.deal_doing));
            holder.ivMore.setImageDrawable(ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.more_red));
            holder.ivMore.setVisibility(View.VISIBLE);
            if (isClose) {
                view.setBackgroundResource(R.color.C3);
            } else {
                view.setBackgroundResource(R.color.color_f8f8f8);
            }
            if (isShenzhenESF) {
                // In-progress steps take their Shenzhen text from getDoingProgressStr, not
                // getStringByTaskKey.
                ProgressItemBean bean = DealProgressTextUtils.getDoingProgressStr(itemData);
                holder.tvFirstContent.setText(bean.getShowText());
                String name = !TextUtils.isEmpty(itemData.getBlrname()) ? itemData.getBlrname() : "无";
                String phone = !TextUtils.isEmpty(itemData.getBlrdh()) ? itemData.getBlrdh() : "";
                String displayName = bean.getZhiWeiName() + " : " + name + " " + phone;
                holder.tvSecondContent.setText(displayName);
                holder.tvSecondContent.setVisibility(View.VISIBLE);
                if ("签约".equals(itemData.getTaskName()) || "交易完成".equals(itemData.getTaskName())) {
                    holder.tvSecondContent.setVisibility(View.GONE);
                }
            } else {
                holder.tvFirstContent.setText(itemData.getTaskName());
                String name = !TextUtils.isEmpty(itemData.getBlrname()) ? itemData.getBlrname() : "无";
                String phone = !TextUtils.isEmpty(itemData.getBlrdh()) ? itemData.getBlrdh() : "";
                holder.tvSecondContent.setText("办理人 : " + name + " " + phone);
                holder.tvSecondContent.setVisibility(View.VISIBLE);
                if ("签约".equals(itemData.getTaskName()) || "交易完成".equals(itemData.getTaskName())) {
                    holder.tvSecondContent.setVisibility(View.GONE);
                }
            }
        } else if (itemData.getJdzt() == 0) {
            holder.tvFirstContent.setTextColor(Color.parseColor("#384456"));
            holder.tvSecondContent.setTextColor(Color.parseColor("#384456"));
            holder.ivStatus.setImageDrawable(ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.deal_undo));
            holder.ivMore.setVisibility(View.GONE);
            view.setBackgroundResource(R.color.C3);
            // Pending steps always show the plain task name; only Shenzhen mode adds the
            // expected-days line from getYjsj.
            holder.tvFirstContent.setText(itemData.getTaskName());
            if (isShenzhenESF) {
                holder.tvSecondContent.setText("预计完成时间：" + itemData.getYjsj() + "天");
                holder.tvSecondContent.setVisibility(View.VISIBLE);
            } else {
                holder.tvSecondContent.setVisibility(View.GONE);
            }
        }

        // The line below the status icon is set to a height on every bind, because a recycled row
        // keeps the last height it was given.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.vLineBottom.getLayoutParams();
        if (itemData.getJdzt() == 0) {
            if (isShenzhenESF) {
                layoutParams.height = DeviceUtil.dip2px(mContext, 40);
            } else {
                layoutParams.height = DeviceUtil.dip2px(mContext, 16);
            }
        } else {
            // The length is always measured with getStringByTaskKey, even for jdzt 1 rows whose
            // text comes from getDoingProgressStr. Each further band of 16 characters adds 16 dp:
            // a 20-character text falls in the second band and gets 56 dp, and anything over 48
            // gets 88 dp.
            int maxTextLength = DealProgressTextUtils.getStringByTaskKey(itemData).getShowText().length();
            if (maxTextLength <= 16) {
                layoutParams.height = DeviceUtil.dip2px(mContext, 40);
            } else if (maxTextLength <= 32) {
                layoutParams.height = DeviceUtil.dip2px(mContext, 56);
            } else if (maxTextLength <= 48) {
                layoutParams.height = DeviceUtil.dip2px(mContext, 72);
            } else {
                layoutParams.height = DeviceUtil.dip2px(mContext, 88);
            }
            // The 签约 and 交易完成 steps replace the band height with a short fixed one, and these are
            // the rows whose handler line is hidden.
            if ("签约".equals(itemData.getTaskName())) {
                if (isShenzhenESF) {
                    layoutParams.height = DeviceUtil.dip2px(mContext, 30);
                } else {
                    layoutParams.height = DeviceUtil.dip2px(mContext, 16);
                }
            }
            if ("交易完成".equals(itemData.getTaskName())) {
                layoutParams.height = DeviceUtil.dip2px(mContext, 16);
            }
        }
        holder.vLineBottom.setLayoutParams(layoutParams);

        // getTaskName must be non-null here, unlike in the equals checks above. The tip appears on
        // any step whose name contains 签约 in Shenzhen mode.
        if (itemData.getTaskName().contains("签约") && isShenzhenESF) {
            holder.tvTipContent.setText("如办理在线按揭\n请提交预审资料");
            holder.tvTipContent.setVisibility(View.VISIBLE);
            holder.tvTipContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    Bundle b = new Bundle();
                    b.putString("cjId", cjId);
                    b.putString("gzdh", gzdh);
                    // Opens the upload route with the cjId and gzdh from the most recent
                    // updateData, not with values from this row.
                    ArouteGoActivityUtil.goToActivity("/deal/upload/data", "data", b);
                }
            });
        } else {
            holder.tvTipContent.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Holds each inflated row's child views, looked up once so that getView can reuse them.
     */
    class ViewHolder {
        TextView tvDate;
        TextView tvMonth;
        RelativeLayout flDevide;
        ImageView ivMore;
        ImageView ivStatus;
        TextView tvFirstContent;
        TextView tvSecondContent;
        TextView tvTipContent;
        View vLineTop;
        View vLineBottom;

        ViewHolder(View view) {
            tvDate = (TextView) view.findViewById(R.id.tv_date);
            tvMonth = (TextView) view.findViewById(R.id.tv_month);
            flDevide = (RelativeLayout) view.findViewById(R.id.fl_devide);
            ivMore = (ImageView) view.findViewById(R.id.iv_more);
            ivStatus = (ImageView) view.findViewById(R.id.iv_status);
            tvFirstContent = (TextView) view.findViewById(R.id.tv_first_content);
            tvSecondContent = (TextView) view.findViewById(R.id.tv_second_content);
            tvTipContent = (TextView) view.findViewById(R.id.tv_tip_content);
            vLineTop = view.findViewById(R.id.v_line_top);
            vLineBottom = view.findViewById(R.id.v_line_bottom);
        }
    }

    /**
     * Replaces all rows, stores the values that getView and the tip tap read, then redraws the
     * list; newData must be non-null.
     */
    public void updateData(ArrayList<DealProgressBean> newData, boolean isClose, String cjId, String gzdh) {
        this.isClose = isClose;
        this.cjId = cjId;
        this.gzdh = gzdh;
        this.datas.clear();
        this.datas.addAll(newData);
        notifyDataSetChanged();
    }
}
