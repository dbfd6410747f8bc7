/*
 * Binds a list of InvoiceList records into RecyclerView rows inflated from item_order. The
 * record's cjlx value and its current progress entry decide which price, date and progress views
 * appear. Callers fill the list through addItems and register an InvoiveOnItemClickListener.
 * MyViewHolder looks up each row's views once and routes taps on the row and its action buttons to
 * that listener with an integer type code. The list starts empty and only addItems changes it,
 * then calls notifyDataSetChanged so getItemCount and onBindViewHolder see the new contents.
 */
package com.ralravik.lyj.deal.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrario.common.utils.PictureConfigUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.deal.R;
import com.ralravik.lyj.deal.entity.DealProgressBean;
import com.ralravik.lyj.deal.entity.InvoiceList;
import com.ralravik.lyj.deal.entity.ProgressItemBean;
import com.ralravik.lyj.deal.utils.DealProgressTextUtils;
import com.ralravik.lyj.deal.utils.InvoiceUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Backing list read by getItemCount, onBindViewHolder and onClick, so the position reported to
     * the listener indexes the same list that was bound.
     */
    private List<InvoiceList> mList = new ArrayList<>();
    private String imageConfig;
    /**
     * Stays null until setItemClickListener is called; until then onClick only records the tap
     * with DSAgent and reports nothing.
     */
    private InvoiveOnItemClickListener mItemClickListener;

    public OrderAdapter(Context context) {
        mContext = context;
        // Looked up once from the context when the adapter is built, not per row.
        imageConfig = PictureConfigUtil.getImageConfig(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches rows itself; passing parent still
        // lets the row's layout params from item_order apply.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_order, parent, false);
        return new MyViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Rows are recycled, so each branch below sets every view it touches; a view left unset
        // keeps whatever the previous record put there.
        InvoiceList invoiceList = mList.get(position);
        if (invoiceList == null) {
            return;
        }
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        myViewHolder.tvHouseTitle.setText(invoiceList.getWymc());
        // Joins hxStr and jzmj with two spaces and appends the square-metre unit; a null from
        // either getter is printed as the text null by string concatenation.
        myViewHolder.tvHoseDes.setText(invoiceList.getHxStr() + "  " + invoiceList.getJzmj() + "m²");
        // Starts at 1 on the assumption that the progress button is shown; it drops to 0 below
        // when it is not, and each further enabled button adds one.
        int more = 1;

        // cjlx 1 shows the lease term and rent line and hides the total price and progress blocks;
        // cjlx 4 shows the total price, signing time and progress panel; any other value hides all
        // three and blanks the date line.
        if (invoiceList.getCjlx() == 1) {
            myViewHolder.lyProgressDetail.setVisibility(View.GONE);
            myViewHolder.lyTotalPrice.setVisibility(View.GONE);
            myViewHolder.tvDealDate.setText("租约期限：" + invoiceList.getZlhtqx());
            myViewHolder.tvRentPrice.setText("租金：" + InvoiceUtils.formatInfo(invoiceList.getCjj()) + invoiceList.getCjjDw());
            myViewHolder.tvRentPrice.setVisibility(View.VISIBLE);
        } else if (invoiceList.getCjlx() == 4) {
            myViewHolder.tvRentPrice.setVisibility(View.GONE);
            myViewHolder.lyTotalPrice.setVisibility(View.VISIBLE);
            myViewHolder.tvHousePrice.setText(InvoiceUtils.formatInfo(invoiceList.getCjj()) + invoiceList.getCjjDw());
            myViewHolder.tvDealDate.setText("签署时间：" + invoiceList.getCjrqStr());
            // The progress panel appears only when a current progress entry exists; otherwise it
            // is hidden in the else branch further down.
            if (invoiceList.getCurYwjd() != null) {
                myViewHolder.lyProgressDetail.setVisibility(View.VISIBLE);
                DealProgressBean curYwjd = invoiceList.getCurYwjd();
                if (!TextUtils.isEmpty(curYwjd.getBlsjStr())) {
                    try {
                        // The third dash-separated part goes to tvDate and the second, followed by
                        // 月, goes to tvMonth; a value with fewer than three parts throws an index
                        // exception that the catch below handles.
                        String[] strings = curYwjd.getBlsjStr().split("-");
                        ((MyViewHolder) holder).tvDate.setText(strings[2]);
                        ((MyViewHolder) holder).tvMonth.setText(strings[1] + "月");
                        ((MyViewHolder) holder).tvDate.setVisibility(View.VISIBLE);
                        ((MyViewHolder) holder).tvMonth.setVisibility(View.VISIBLE);
                        ((MyViewHolder) holder).vDot.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        // Uses INVISIBLE rather than GONE so the date column keeps its space, and
                        // writes 00 so no day from a recycled row stays behind.
                        myViewHolder.tvDate.setText("00");
                        myViewHolder.tvMonth.setText("00");
                        myViewHolder.tvDate.setVisibility(View.INVISIBLE);
                        myViewHolder.tvMonth.setVisibility(View.INVISIBLE);
                        myViewHolder.vDot.setVisibility(View.INVISIBLE);
                    }
                } else {
                    myViewHolder.tvDate.setText("00");
                    myViewHolder.tvMonth.setText("00");
                    myViewHolder.tvDate.setVisibility(View.INVISIBLE);
                    myViewHolder.tvMonth.setVisibility(View.INVISIBLE);
                    myViewHolder.vDot.setVisibility(View.INVISIBLE);
                }
                // jdzt picks the progress text: 2 and 1 fill both lines from the entry and its
                // handler, and 0 shows the task name with an expected duration.
                if (curYwjd.getJdzt() == 2) {// 完成
                    // For cityId 000002, the first line and the role label come from
                    // DealProgressTextUtils; for any other city, the task name and the fixed label
                    // 办理人 are used. The handler name falls back to 无 and the phone number to an
                    // empty string.
                    if (!TextUtils.isEmpty(invoiceList.getCityId()) && "000002".equals(invoiceList.getCityId())) {
                        ProgressItemBean entity = DealProgressTextUtils.getStringByTaskKey(curYwjd);
                        myViewHolder.tvFirstContent.setText(entity.getShowText());
                        String blrName = TextUtils.isEmpty(curYwjd.getBlrname()) ? "无" : curYwjd.getBlrname();
                        String blrdh = TextUtils.isEmpty(curYwjd.getBlrdh()) ? "" : curYwjd.getBlrdh();
                        String second = entity.getZhiWeiName() + " : " + blrName + " " + blrdh;
                        myViewHolder.tvSecondContent.setText(second);
                        myViewHolder.tvSecondContent.setVisibility(View.VISIBLE);
                        // The second line is made visible just above and then hidden for the tasks
                        // 签约 and 交易完成, so the later setVisibility call decides.
                        if ("签约".equals(curYwjd.getTaskName()) || "交易完成".equals(curYwjd.getTaskName())) {
                            myViewHolder.tvSecondContent.setVisibility(View.GONE);
                        }
                    } else {
                        myViewHolder.tvFirstContent.setText(curYwjd.getTaskName());
                        String name = TextUtils.isEmpty(curYwjd.getBlrname()) ? "无" : curYwjd.getBlrname();
                        String dh = TextUtils.isEmpty(curYwjd.getBlrdh()) ? "" : curYwjd.getBlrdh();
                        String second = "办理人" + " : " + name + " " + dh;
                        myViewHolder.tvSecondContent.setText(second);
                        myViewHolder.tvSecondContent.setVisibility(View.VISIBLE);
                        if ("签约".equals(curYwjd.getTaskName()) || "交易完成".equals(curYwjd.getTaskName())) {
                            myViewHolder.tvSecondContent.setVisibility(View.GONE);
                        }
                    }
                } else if (curYwjd.getJdzt() == 1) {// 进行中
                    if (!TextUtils.isEmpty(invoiceList.getCityId()) && "000002".equals(invoiceList.getCityId())) {
                        // In-progress entries take their text from getDoingProgressStr, where
                        // finished ones use getStringByTaskKey; the rest of the branch matches the
                        // finished case.
                        ProgressItemBean entity = DealProgressTextUtils.getDoingProgressStr(curYwjd);
                        myViewHolder.tvFirstContent.setText(entity.getShowText());
                        String blrName = TextUtils.isEmpty(curYwjd.getBlrname()) ? "无" : curYwjd.getBlrname();
                        String blrdh = TextUtils.isEmpty(curYwjd.getBlrdh()) ? "" : curYwjd.getBlrdh();
                        String second = entity.getZhiWeiName() + " : " + blrName + " " + blrdh;
                        myViewHolder.tvSecondContent.setText(second);
                        myViewHolder.tvSecondContent.setVisibility(View.VISIBLE);
                        if ("签约".equals(curYwjd.getTaskName()) || "交易完成".equals(curYwjd.getTaskName())) {
                            myViewHolder.tvSecondContent.setVisibility(View.GONE);
                        }
                    } else {
                        myViewHolder.tvFirstContent.setText(curYwjd.getTaskName());
                        String name = TextUtils.isEmpty(curYwjd.getBlrname()) ? "无" : curYwjd.getBlrname();
                        String dh = TextUtils.isEmpty(curYwjd.getBlrdh()) ? "" : curYwjd.getBlrdh();
                        String second = "办理人" + " : " + name + " " + dh;
                        myViewHolder.tvSecondContent.setText(second);
                        myViewHolder.tvSecondContent.setVisibility(View.VISIBLE);
                        if ("签约".equals(curYwjd.getTaskName()) || "交易完成".equals(curYwjd.getTaskName())) {
                            myViewHolder.tvSecondContent.setVisibility(View.GONE);
                        }
                    }
                } else if (curYwjd.getJdzt() == 0) {// 未开始
                    myViewHolder.tvFirstContent.setText(curYwjd.getTaskName());
                    if (!TextUtils.isEmpty(invoiceList.getCityId()) && "000002".equals(invoiceList.getCityId())) {
                        // yjsj is joined directly with 天; cities other than 000002 hide the second
                        // line instead.
                        String second = "预计完成时间：" + curYwjd.getYjsj() + "天";
                        myViewHolder.tvSecondContent.setText(second);
                        myViewHolder.tvSecondContent.setVisibility(View.VISIBLE);
                    } else {
                        myViewHolder.tvSecondContent.setVisibility(View.GONE);
                    }
                }
            } else {
                myViewHolder.lyProgressDetail.setVisibility(View.GONE);
            }
        } else {
            myViewHolder.tvRentPrice.setVisibility(View.GONE);
            myViewHolder.lyTotalPrice.setVisibility(View.GONE);
            myViewHolder.lyProgressDetail.setVisibility(View.GONE);
            myViewHolder.tvDealDate.setText("");
        }

        // The progress, contract and receipt buttons always show when their flags are set. History
        // and invoice show only while fewer than three buttons are counted; otherwise they are
        // hidden but still counted.
        if (invoiceList.getBtns().isJyjdBtn()) {
            myViewHolder.tvJindu.setVisibility(View.VISIBLE);
        } else {
            myViewHolder.tvJindu.setVisibility(View.GONE);
            // Setting 0 here is the same as subtracting one, since more is still 1 at this point.
            more = 0;
        }
        if (invoiceList.getBtns().isHtBtn()) {
            more++;
            myViewHolder.tvHetong.setVisibility(View.VISIBLE);
        } else {
            myViewHolder.tvHetong.setVisibility(View.GONE);
        }
        if (invoiceList.getBtns().isSjBtn()) {
            more++;
            myViewHolder.tvShouju.setVisibility(View.VISIBLE);
        } else {
            myViewHolder.tvShouju.setVisibility(View.GONE);
        }
        // With all five flags set, more goes 1, 2, 3 after the first three buttons, history is
        // hidden and more becomes 4, invoice is hidden and more becomes 5, and the more icon is
        // then shown.
        if (more < 3) {
            if (invoiceList.getBtns().isKplsBtn()) {
                more++;
                myViewHolder.tvLishi.setVisibility(View.VISIBLE);
            } else {
                myViewHolder.tvLishi.setVisibility(View.GONE);
            }
        } else {
            myViewHolder.tvLishi.setVisibility(View.GONE);
            if (invoiceList.getBtns().isKplsBtn()) {
                more++;
            }
        }
        if (more < 3) {
            if (invoiceList.getBtns().isKfpBtn()) {
                more++;
                myViewHolder.tvKaifapiao.setVisibility(View.VISIBLE);
            } else {
                myViewHolder.tvKaifapiao.setVisibility(View.GONE);
            }
        } else {
            myViewHolder.tvKaifapiao.setVisibility(View.GONE);
            if (invoiceList.getBtns().isKfpBtn()) {
                more++;
            }
        }
        // The count passes 3 exactly when history or invoice was held back by the cap, because at
        // most three buttons can be visible; the icon's tap reaches the listener as type 1.
        if (more > 3) {
            myViewHolder.ivMoreBtn.setVisibility(View.VISIBLE);
        } else {
            myViewHolder.ivMoreBtn.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * An inner, non-static class, so onClick can read the enclosing adapter's mList and
     * mItemClickListener.
     */
    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvHouseTitle;
        TextView tvHoseDes;
        TextView tvDealDate;
        TextView tvRentPrice;
        ConstraintLayout lyProgressDetail;
        TextView tvDate;
        TextView tvMonth;
        ImageView ivMore;
        TextView tvFirstContent;
        TextView tvSecondContent;
        LinearLayout lyTotalPrice;
        TextView tvHousePrice;
        TextView tvHosePriceT;
        ImageView ivMoreBtn;
        TextView tvLishi;
        TextView tvShouju;
        TextView tvHetong;
        TextView tvJindu;
        TextView tvKaifapiao;
        View vDot;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvHouseTitle = (TextView) itemView.findViewById(R.id.tv_house_title);
            tvHoseDes = (TextView) itemView.findViewById(R.id.tv_hose_des);
            tvDealDate = (TextView) itemView.findViewById(R.id.tv_deal_date);
            tvRentPrice = (TextView) itemView.findViewById(R.id.tv_rent_price);
            lyProgressDetail = (ConstraintLayout) itemView.findViewById(R.id.ly_progress_detail);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            tvMonth = (TextView) itemView.findViewById(R.id.tv_month);
            ivMore = (ImageView) itemView.findViewById(R.id.iv_more);
            tvFirstContent = (TextView) itemView.findViewById(R.id.tv_first_content);
            tvSecondContent = (TextView) itemView.findViewById(R.id.tv_second_content);
            lyTotalPrice = (LinearLayout) itemView.findViewById(R.id.ly_total_price);
            tvHousePrice = (TextView) itemView.findViewById(R.id.tv_house_price);
            tvHosePriceT = (TextView) itemView.findViewById(R.id.tv_hose_price_t);
            ivMoreBtn = (ImageView) itemView.findViewById(R.id.iv_more_btn);
            tvLishi = (TextView) itemView.findViewById(R.id.tv_lishi);
            tvShouju = (TextView) itemView.findViewById(R.id.tv_shouju);
            tvHetong = (TextView) itemView.findViewById(R.id.tv_hetong);
            tvJindu = (TextView) itemView.findViewById(R.id.tv_jindu);
            tvKaifapiao = (TextView) itemView.findViewById(R.id.tv_kaifapiao);
            vDot = itemView.findViewById(R.id.v_dot);

            // One listener instance serves the row and its seven tappable children; onClick tells
            // them apart by view id.
            itemView.setOnClickListener(this);
            ivMoreBtn.setOnClickListener(this);
            tvLishi.setOnClickListener(this);
            tvShouju.setOnClickListener(this);
            tvHetong.setOnClickListener(this);
            tvJindu.setOnClickListener(this);
            tvKaifapiao.setOnClickListener(this);
            lyProgressDetail.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            DSAgent.onClickView(view);
            // getAdapterPosition returns NO_POSITION while the adapter is mid-update, so the check
            // below drops such taps instead of indexing mList with -1.
            int position = getAdapterPosition();
            if (mItemClickListener != null && RecyclerView.NO_POSITION != position) {
                // Type codes: 0 for the row body or any unlisted view, 1 more icon, 2 history, 3
                // receipt, 4 contract, 5 progress button or progress panel, 6 invoice.
                int type = 0;
                if (view.getId() == R.id.iv_more_btn) {// 更多
                    type = 1;
                } else if (view.getId() == R.id.tv_lishi) {
                    type = 2;
                } else if (view.getId() == R.id.tv_shouju) {// 收据
                    type = 3;
                } else if (view.getId() == R.id.tv_hetong) {// 合同
                    type = 4;
                } else if (view.getId() == R.id.tv_jindu || view.getId() == R.id.ly_progress_detail) {// 交易进度
                    type = 5;
                } else if (view.getId() == R.id.tv_kaifapiao) {// 开发票
                    type = 6;
                }
                mItemClickListener.onViewClick(view, mList.get(position), type);
            }
        }
    }

    /**
     * Receives every tap with the tapped view, the row's record and the type code chosen in
     * onClick.
     */
    public interface InvoiveOnItemClickListener {
        void onViewClick(View view, InvoiceList invoiceList, int type);
    }

    public void setItemClickListener(InvoiveOnItemClickListener invoiveOnItemClickListener) {
        mItemClickListener = invoiveOnItemClickListener;
    }

    /**
     * With isRefresh true, the contents are replaced, and a null or empty list leaves the adapter
     * empty. With false, the list is appended; a null list returns without notifying. For example,
     * ten items plus an appended five gives fifteen, while a refresh with five gives five.
     */
    public void addItems(List<InvoiceList> list, boolean isRefresh) {
        if (mList == null) {
            mList = new ArrayList<>();
        }
        if (isRefresh) {
            mList.clear();
            if (list != null && !list.isEmpty()) {
                mList.addAll(list);
            }
        } else {
            if (list == null) {
                return;
            }
            mList.addAll(list);
        }
        // A full-set notification rebinds every visible row, which covers both the replace and the
        // append case.
        notifyDataSetChanged();
    }

}
