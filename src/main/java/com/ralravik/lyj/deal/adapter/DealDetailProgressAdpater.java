/*
 * Binds a deal's progress steps into rows of a vertical timeline list. updateData swaps in the
 * step list and the isClose flag, then asks the list to redraw. getView reuses each row's
 * ViewHolder, shows the step date, and picks the colours, status icon and subtitle from the step
 * status jdzt (2 done, 1 current, 0 not started). It also hides the connector lines at the top and
 * bottom ends of the list.
 */
package com.ralravik.lyj.deal.adapter;

import android.content.Context;
import android.graphics.Color;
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
import com.ralravik.lyj.deal.R;
import com.ralravik.lyj.deal.entity.DealProgressBean;

import java.util.ArrayList;

public class DealDetailProgressAdpater extends BaseAdapter {
    private ArrayList<DealProgressBean> datas = new ArrayList<>();
    private Context mContext;
    /**
     * When true, the first row's top connector line is hidden. It starts true and is replaced on
     * every updateData call.
     */
    private boolean isClose = true;
    private String cjId;
    private String gzdh;
    private boolean isShenzhenESF = false;
    public DealDetailProgressAdpater(Context context, boolean isShenzhenESF) {
        this.mContext = context;
        this.isShenzhenESF = isShenzhenESF;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is simply the position, so ids change whenever the list is replaced.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // Recycled rows carry their ViewHolder in the tag, so child lookups happen only once per
        // inflated row.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_deal_detail_progress, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Guards the get below when the list has been cleared but the view still asks for a row.
        if (datas.size() == 0) {
            return view;
        }

        final DealProgressBean bean = datas.get(position);
        if (bean == null) {
            view.setVisibility(View.GONE);
            return view;
        } else {
            view.setVisibility(View.VISIBLE);
        }

        // Not-started steps and steps without a time get no date. The text is reset and set
        // INVISIBLE rather than GONE, so the date column keeps its width and the rows stay
        // aligned.
        if (TextUtils.isEmpty(bean.getBlsjStr()) || bean.getJdzt() == 0) {
            holder.tvDate.setText("00");
            holder.tvMonth.setText("00");
            holder.tvDate.setVisibility(View.INVISIBLE);
            holder.tvMonth.setVisibility(View.INVISIBLE);
        } else {
            try {
                // Expects a dash-separated year-month-day string: the third part becomes the day
                // and the second part plus 月 the month. A value with fewer than three parts throws
                // and falls into the catch, which hides the date.
                String[] dates = bean.getBlsjStr().split("-");
                holder.tvDate.setText(dates[2]);
                holder.tvMonth.setText(dates[1] + "月");
                holder.tvDate.setVisibility(View.VISIBLE);
                holder.tvMonth.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                holder.tvDate.setText("00");
                holder.tvMonth.setText("00");
                holder.tvDate.setVisibility(View.INVISIBLE);
                holder.tvMonth.setVisibility(View.INVISIBLE);
            }
        }

        // Reset on every bind because only a current-status payment step turns this arrow on.
        // Without the reset, recycled rows would keep it.
        holder.ivMore.setVisibility(View.GONE);
        if (bean.getJdzt() == 2) {//已完成
            holder.tvFirstContent.setTextColor(Color.parseColor("#999999"));
            holder.tvSecondContent.setTextColor(Color.parseColor("#999999"));
            holder.ivStatus.setImageDrawable(ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.deal_order_progress_done));
            holder.tvFirstContent.setText(bean.getTaskName());
            String blrname = TextUtils.isEmpty(bean.getBlrname()) ? "无" : bean.getBlrname();
            String blrdh = TextUtils.isEmpty(bean.getBlrdh()) ? "" : bean.getBlrdh();
            String desc = "办理人 : " + blrname + " " + blrdh;
            holder.tvSecondContent.setText(desc);
            holder.tvSecondContent.setVisibility(View.VISIBLE);
            // These two task names keep their row height but show no handler line. The same rule
            // is repeated in the current-status branch.
            if ("签约".equals(bean.getTaskName()) || "交易完成".equals(bean.getTaskName())) {
                holder.tvSecondContent.setVisibility(View.INVISIBLE);
            }
        } else if (bean.getJdzt() == 1) {//当前
            holder.tvFirstContent.setTextColor(Color.parseColor("#E03236"));
            holder.tvSecondContent.setTextColor(Color.parseColor("#333333"));
            holder.ivStatus.setImageDrawable(ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.deal_order_progress_red));
            holder.tvFirstContent.setText(bean.getTaskName());
            // The payment step replaces the handler line with a warning and shows the arrow icon.
            if ("请支付服务费".equals(bean.getTaskName())) {
                holder.tvSecondContent.setText("若佣金未完成支付，后续节点将无法办理");
                holder.ivMore.setImageDrawable(ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.deal_order_progress_right_cur));
                holder.ivMore.setVisibility(View.VISIBLE);
                holder.tvSecondContent.setVisibility(View.VISIBLE);
            } else {
                String blrname = TextUtils.isEmpty(bean.getBlrname()) ? "无" : bean.getBlrname();
                String blrdh = TextUtils.isEmpty(bean.getBlrdh()) ? "" : bean.getBlrdh();
                String desc = "办理人 : " + blrname + " " + blrdh;
                holder.tvSecondContent.setText(desc);
                holder.tvSecondContent.setVisibility(View.VISIBLE);
            }
            if ("签约".equals(bean.getTaskName()) || "交易完成".equals(bean.getTaskName())) {
                holder.tvSecondContent.setVisibility(View.INVISIBLE);
            }
        } else if (bean.getJdzt() == 0) {//未完成
            holder.tvFirstContent.setTextColor(Color.parseColor("#333333"));
            holder.tvSecondContent.setTextColor(Color.parseColor("#999999"));
            holder.ivStatus.setImageDrawable(ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.deal_order_progress_undo));
            holder.tvFirstContent.setText(bean.getTaskName());
            // yjsj is printed followed by 天, so it is shown as a number of days, not as a date.
            if (!TextUtils.isEmpty(bean.getYjsj())) {
                holder.tvSecondContent.setText("预计完成时间：" + bean.getYjsj() + "天");
                holder.tvSecondContent.setVisibility(View.VISIBLE);
            } else {
                holder.tvSecondContent.setVisibility(View.INVISIBLE);
            }
        }

        // With isClose set, the timeline starts at the first dot with no line above it. With
        // isClose false, a top line is drawn above row 0.
        if (position == 0 && isClose) {
            holder.vLineTop.setVisibility(View.GONE);
        } else {
            holder.vLineTop.setVisibility(View.VISIBLE);
        }

        // The last row never draws a line below itself. A single-row list with isClose set
        // therefore shows neither line.
        if (position == datas.size() - 1) {
            holder.vLineBottom.setVisibility(View.GONE);
        } else {
            holder.vLineBottom.setVisibility(View.VISIBLE);
        }
        return view;
    }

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

        ViewHolder(View convertView) {
            tvDate = convertView.findViewById(R.id.tv_date);
            tvMonth = convertView.findViewById(R.id.tv_month);
            flDevide = convertView.findViewById(R.id.fl_devide);
            ivMore = convertView.findViewById(R.id.iv_more);
            ivStatus = convertView.findViewById(R.id.iv_status);
            tvFirstContent = convertView.findViewById(R.id.tv_first_content);
            tvSecondContent = convertView.findViewById(R.id.tv_second_content);
            tvTipContent = convertView.findViewById(R.id.tv_tip_content);
            vLineTop = convertView.findViewById(R.id.v_line_top);
            vLineBottom = convertView.findViewById(R.id.v_line_bottom);
        }
    }

    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list do
     * not reach the rows. A null data list throws from addAll before notifyDataSetChanged runs,
     * after the old rows have already been cleared.
     */
    public void updateData(ArrayList<DealProgressBean> data, boolean isClose, String cjId, String gzdh) {
        this.isClose = isClose;
        this.cjId = cjId;
        this.gzdh = gzdh;
        this.datas.clear();
        this.datas.addAll(data);
        notifyDataSetChanged();
    }
}
