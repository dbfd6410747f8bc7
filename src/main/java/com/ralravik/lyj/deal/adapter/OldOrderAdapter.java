/*
 * Binds a list of InvoiceList records to rows of R.layout.item_order for a RecyclerView and
 * reports taps on a row or its buttons to one listener. onBindViewHolder picks one of three row
 * layouts from getCjlx(); for value 4 it also fills a progress block from getCurYwjd(), whose text
 * depends on getJdzt() and on whether getCityId() is "000002". It then shows at most three of five
 * action buttons and turns on a "more" icon when any flagged button had to be hidden. mList is
 * read by binding, by getItemCount and by the click handler, and only addItems changes it.
 * MyViewHolder maps each tapped view to an int type code before calling the listener.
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

public class OldOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Starts empty, so getItemCount is 0 until addItems is called; the click handler reads it by
     * adapter position when a tap arrives.
     */
    private List<InvoiceList> mList = new ArrayList<>();
    /**
     * Stays null until setItemClickListener is called; while null, taps are dropped in
     * MyViewHolder.onClick.
     */
    private InvoiveOnItemClickListener mItemClickListener;
    private String imageConfig;


    public OldOrderAdapter(Context contextt) {
        this.mContext = contextt;
        imageConfig = PictureConfigUtil.getImageConfig(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; parent is passed
        // only so the layout params are resolved.
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_order, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null entry returns before any view of the holder is set.
        InvoiceList invoiceList = mList.get(position);
        if (invoiceList == null) {
            return;
        }
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        myViewHolder.tvHouseTitle.setText(invoiceList.getWymc());//楼盘名称
        // Built as getHxStr(), two spaces, getJzmj(), then "m²".
        myViewHolder.tvHoseDes.setText(invoiceList.getHxStr()+"  "+invoiceList.getJzmj()+"m²");//面积
        // getCjlx() chooses among 1, 4 and any other value. Holders are recycled, so each branch
        // sets the visibility of lyProgressDetail, lyTotalPrice and tvRentPrice itself instead of
        // relying on the state left by an earlier row.
        if (invoiceList.getCjlx() == 1) {  //出租
            myViewHolder.lyProgressDetail.setVisibility(View.GONE);
            myViewHolder.lyTotalPrice.setVisibility(View.GONE);
            myViewHolder.tvDealDate.setText("租约期限：" + invoiceList.getZlhtqx());
            // The amount goes through InvoiceUtils.formatInfo and the unit from getCjjDw() is
            // appended unformatted.
            myViewHolder.tvRentPrice.setText("租金：" +   InvoiceUtils.formatInfo(invoiceList.getCjj())+invoiceList.getCjjDw());
            myViewHolder.tvRentPrice.setVisibility(View.VISIBLE);
        } else if (invoiceList.getCjlx() == 4) { // 成交
            myViewHolder.tvRentPrice.setVisibility(View.GONE);
            myViewHolder.lyTotalPrice.setVisibility(View.VISIBLE);
            myViewHolder.tvHousePrice.setText(InvoiceUtils.formatInfo(invoiceList.getCjj())+invoiceList.getCjjDw());
            myViewHolder.tvDealDate.setText("签署时间：" + invoiceList.getCjrqStr());
            // Without a getCurYwjd() object the whole progress block is hidden in the else branch
            // below.
            if (invoiceList.getCurYwjd() != null){
                myViewHolder.lyProgressDetail.setVisibility(View.VISIBLE);
                DealProgressBean curYwjd = invoiceList.getCurYwjd();
                if (!TextUtils.isEmpty(curYwjd.getBlsjStr())){
                    try {
                        // Expects at least three dash-separated parts: part 2 goes to tvDate and
                        // part 1 plus "月" to tvMonth. A string with fewer parts throws
                        // ArrayIndexOutOfBoundsException at split[2], which the catch turns into
                        // the placeholder state.
                        String[] split = curYwjd.getBlsjStr().split("-");
                        ((MyViewHolder) holder).tvDate.setText(split[2]);
                        ((MyViewHolder) holder).tvMonth.setText(split[1]+"月");
                        ((MyViewHolder) holder).tvDate.setVisibility(View.VISIBLE);
                        ((MyViewHolder) holder).tvMonth.setVisibility(View.VISIBLE);
                        ((MyViewHolder) holder).vDot.setVisibility(View.VISIBLE);
                    }catch (Exception e){
                        // Placeholder state: "00" text with INVISIBLE rather than GONE, so the
                        // date column keeps its space and the progress text does not shift left.
                        myViewHolder.tvDate.setText("00");
                        myViewHolder.tvMonth.setText("00");
                        myViewHolder.tvDate.setVisibility(View.INVISIBLE);
                        myViewHolder.tvMonth.setVisibility(View.INVISIBLE);
                        myViewHolder.vDot.setVisibility(View.INVISIBLE);
                    }
                }else {
                    // An empty getBlsjStr() gets the same placeholder as a failed split.
                    myViewHolder.tvDate.setText("00");
                    myViewHolder.tvMonth.setText("00");
                    myViewHolder.tvDate.setVisibility(View.INVISIBLE);
                    myViewHolder.tvMonth.setVisibility(View.INVISIBLE);
                    myViewHolder.vDot.setVisibility(View.INVISIBLE);
                }

                // getJdzt() values 2 and 1 build the two text lines the same way and differ only
                // in the helper called (getStringByTaskKey or getDoingProgressStr). Value 0 has
                // its own branch. For any other value the branches are skipped, and the two text
                // lines are not set here.
                if (curYwjd.getJdzt() == 2){
                    // For city "000002" both lines come from the helper's ProgressItemBean:
                    // getShowText() for the first line, getZhiWeiName() as the label of the
                    // second. Other cities show the task name and the fixed label "办理人".
                    if (!TextUtils.isEmpty(invoiceList.getCityId()) && "000002".equals(invoiceList.getCityId())){
                        ProgressItemBean stringByTaskKey = DealProgressTextUtils.getStringByTaskKey(curYwjd);
                        myViewHolder.tvFirstContent.setText(stringByTaskKey.getShowText());
                        // The name falls back to "无" and the phone to an empty string, so a
                        // missing phone still leaves the trailing space from the concatenation
                        // below.
                        String txtName = "无";
                        if (!TextUtils.isEmpty(curYwjd.getBlrname())){
                            txtName = curYwjd.getBlrname();
                        }
                        String txtPhone = "";
                        if (!TextUtils.isEmpty(curYwjd.getBlrdh())){
                            txtPhone = curYwjd.getBlrdh();
                        }
                        // Example: label "A", name "B", phone "C" gives "A : B C"; with no name
                        // and no phone it gives "A : 无 ".
                        String resultStr = stringByTaskKey.getZhiWeiName()+" : "+txtName+" "+txtPhone;
                        myViewHolder.tvSecondContent.setText(resultStr);
                        myViewHolder.tvSecondContent.setVisibility(View.VISIBLE);
                        // This check runs after the line is made VISIBLE, so for these two task
                        // names the second line ends up GONE.
                        if ("签约".equals(curYwjd.getTaskName()) || "交易完成".equals(curYwjd.getTaskName())){
                            myViewHolder.tvSecondContent.setVisibility(View.GONE);
                        }
                    }else {
                        myViewHolder.tvFirstContent.setText(curYwjd.getTaskName());
                        String txtName = "无";
                        if (!TextUtils.isEmpty(curYwjd.getBlrname())){
                            txtName = curYwjd.getBlrname();
                        }
                        String txtPhone = "";
                        if (!TextUtils.isEmpty(curYwjd.getBlrdh())){
                            txtPhone = curYwjd.getBlrdh();
                        }
                        String resultStr = "办理人"+" : "+txtName+" "+txtPhone;
                        myViewHolder.tvSecondContent.setText(resultStr);
                        myViewHolder.tvSecondContent.setVisibility(View.VISIBLE);
                        if ("签约".equals(curYwjd.getTaskName()) || "交易完成".equals(curYwjd.getTaskName())){
                            myViewHolder.tvSecondContent.setVisibility(View.GONE);
                        }
                    }

                }else if (curYwjd.getJdzt() == 1){
                    // Same layout as the value-2 city branch, but the text comes from
                    // getDoingProgressStr.
                    if (!TextUtils.isEmpty(invoiceList.getCityId()) && "000002".equals(invoiceList.getCityId())){
                        ProgressItemBean doingProgressStr = DealProgressTextUtils.getDoingProgressStr(curYwjd);
                        myViewHolder.tvFirstContent.setText(doingProgressStr.getShowText());
                        String txtName = "无";
                        if (!TextUtils.isEmpty(curYwjd.getBlrname())){
                            txtName = curYwjd.getBlrname();
                        }
                        String txtPhone = "";
                        if (!TextUtils.isEmpty(curYwjd.getBlrdh())){
                            txtPhone = curYwjd.getBlrdh();
                        }
                        String resultStr = doingProgressStr.getZhiWeiName()+" : "+txtName+" "+txtPhone;
                        myViewHolder.tvSecondContent.setText(resultStr);
                        myViewHolder.tvSecondContent.setVisibility(View.VISIBLE);
                        if ("签约".equals(curYwjd.getTaskName()) || "交易完成".equals(curYwjd.getTaskName())){
                            myViewHolder.tvSecondContent.setVisibility(View.GONE);
                        }
                    }else {
                        // Same as the value-2 fallback: the task name on the first line and the
                        // "办理人" label on the second.
                        myViewHolder.tvFirstContent.setText(curYwjd.getTaskName());
                        String txtName = "无";
                        if (!TextUtils.isEmpty(curYwjd.getBlrname())){
                            txtName = curYwjd.getBlrname();
                        }
                        String txtPhone = "";
                        if (!TextUtils.isEmpty(curYwjd.getBlrdh())){
                            txtPhone = curYwjd.getBlrdh();
                        }
                        String resultStr = "办理人"+" : "+txtName+" "+txtPhone;
                        myViewHolder.tvSecondContent.setText(resultStr);
                        myViewHolder.tvSecondContent.setVisibility(View.VISIBLE);
                        if ("签约".equals(curYwjd.getTaskName()) || "交易完成".equals(curYwjd.getTaskName())){
                            myViewHolder.tvSecondContent.setVisibility(View.GONE);
                        }
                    }

                }else if (curYwjd.getJdzt() == 0){
                    // The task name is shown for every city; only the estimate line depends on the
                    // city.
                    myViewHolder.tvFirstContent.setText(curYwjd.getTaskName());
                    if (!TextUtils.isEmpty(invoiceList.getCityId()) && "000002".equals(invoiceList.getCityId())){
                        // getYjsj() is concatenated as it is between the prefix and "天"; no null
                        // check is made here.
                        myViewHolder.tvSecondContent.setText("预计完成时间："+curYwjd.getYjsj()+"天");
                        myViewHolder.tvSecondContent.setVisibility(View.VISIBLE);
                    }else {
                        myViewHolder.tvSecondContent.setVisibility(View.GONE);
                    }

                }
            }else {
                // Hidden so a recycled holder does not keep the progress block of an earlier row.
                myViewHolder.lyProgressDetail.setVisibility(View.GONE);
            }
        }else {
            // For any getCjlx() other than 1 or 4, the progress block, rent line and total-price
            // area are all hidden and the date text is cleared.
            myViewHolder.lyProgressDetail.setVisibility(View.GONE);
            myViewHolder.tvDealDate.setText("");
            myViewHolder.tvRentPrice.setVisibility(View.GONE);
            myViewHolder.lyTotalPrice.setVisibility(View.GONE);
        }
        // Counts the flagged action buttons. The optional buttons below check it.
        int size = 0;

        // The first three buttons are shown whenever their flag is set and each raises size, so
        // size is between 0 and 3 when they are done.
        if (invoiceList.getBtns().isJyjdBtn()){  //交易进度
            size++;
            myViewHolder.tvJindu.setVisibility(View.VISIBLE);
        }else {
            myViewHolder.tvJindu.setVisibility(View.GONE);
        }
        if (invoiceList.getBtns().isHtBtn()){  //合同信息
            size++;
            myViewHolder.tvHetong.setVisibility(View.VISIBLE);
        }else {
            myViewHolder.tvHetong.setVisibility(View.GONE);
        }
        if (invoiceList.getBtns().isSjBtn()){  //收据
            size++;
            myViewHolder.tvShouju.setVisibility(View.VISIBLE);
        }else {
            myViewHolder.tvShouju.setVisibility(View.GONE);
        }
        // tvLishi is shown only while fewer than three buttons are visible. Once three are
        // showing, its flag still raises size so the "more" icon can tell that a button was
        // hidden.
        if (size<3){

            if (invoiceList.getBtns().isKplsBtn()){  //开票历史
                size++;
                myViewHolder.tvLishi.setVisibility(View.VISIBLE);
            }else {
                myViewHolder.tvLishi.setVisibility(View.GONE);
            }
        }else {
            if (invoiceList.getBtns().isKplsBtn()){
                size++;
            }
            myViewHolder.tvLishi.setVisibility(View.GONE);
        }

        // Same rule for tvKaifapiao, checked against a size that may already include tvLishi.
        if (size<3){

            if (invoiceList.getBtns().isKfpBtn()) {  //开发票
                size++;
                myViewHolder.tvKaifapiao.setVisibility(View.VISIBLE);
            }else {
                myViewHolder.tvKaifapiao.setVisibility(View.GONE);
            }
        }else {
            if (invoiceList.getBtns().isKfpBtn()) {
                size++;
            }
            myViewHolder.tvKaifapiao.setVisibility(View.GONE);
        }
        // Example: all three first flags plus getKplsBtn() give size 4; tvLishi is hidden and
        // ivMoreBtn shown. If only isJyjdBtn(), isKplsBtn() and isKfpBtn() are set, size reaches
        // exactly 3, all three are visible and the icon stays hidden.
        if (size>3){
            myViewHolder.ivMoreBtn.setVisibility(View.VISIBLE);
        }else {
            myViewHolder.ivMoreBtn.setVisibility(View.GONE);
        }


    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    public void setItemClickListener(InvoiveOnItemClickListener listener) {
        mItemClickListener = listener;
    }

    /**
     * When isRefreshed is true, the list is cleared and refilled, so a null or empty items leaves
     * an empty list. When it is false, items are appended after the current ones.
     */
    public void addItems(List<InvoiceList> items, boolean isRefreshed) {
        // mList is initialised at declaration, so this only matters if the field has been set to
        // null since then.
        if (mList == null) {
            mList = new ArrayList<>();
        }
        if (isRefreshed) {
            mList.clear();
            if (items != null && !items.isEmpty()) {
                mList.addAll(items);
            }
        } else {
            if (items == null) {
                // Appending a null list returns early, so notifyDataSetChanged is not called in
                // that case.
                return;
            }
            mList.addAll(items);
        }
        // Every row is rebound, even for a pure append.
        notifyDataSetChanged();
    }

    /**
     * Looks up each row view once at creation and acts as the single click listener for the row,
     * its five buttons, the more icon and the progress block.
     */
    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvHouseTitle;
        TextView tvHoseDes;
        TextView tvDealDate;
        TextView tvRentPrice;
        //节点View
        ConstraintLayout lyProgressDetail;
        TextView tvDate;
        TextView tvMonth;
        ImageView ivMore;
        TextView tvFirstContent;
        TextView tvSecondContent;
        //总价View
        LinearLayout lyTotalPrice;
        TextView tvHousePrice;
        TextView tvHosePriceT;
        //按钮
        ImageView ivMoreBtn;
        TextView tvLishi;
        TextView tvShouju;
        TextView tvHetong;
        TextView tvJindu;
        TextView tvKaifapiao;
        //点
        View vDot;

        public MyViewHolder(View itemView) {
            super(itemView);

            tvHouseTitle = itemView.findViewById(R.id.tv_house_title);
            tvHoseDes = itemView.findViewById(R.id.tv_hose_des);
            tvDealDate = itemView.findViewById(R.id.tv_deal_date);
            tvRentPrice = itemView.findViewById(R.id.tv_rent_price);
            lyProgressDetail = itemView.findViewById(R.id.ly_progress_detail);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvMonth = itemView.findViewById(R.id.tv_month);
            ivMore = itemView.findViewById(R.id.iv_more);
            tvFirstContent = itemView.findViewById(R.id.tv_first_content);
            tvSecondContent = itemView.findViewById(R.id.tv_second_content);
            lyTotalPrice = itemView.findViewById(R.id.ly_total_price);
            tvHousePrice = itemView.findViewById(R.id.tv_house_price);
            tvHosePriceT = itemView.findViewById(R.id.tv_hose_price_t);
            ivMoreBtn = itemView.findViewById(R.id.iv_more_btn);
            tvLishi = itemView.findViewById(R.id.tv_lishi);
            tvShouju = itemView.findViewById(R.id.tv_shouju);
            tvHetong = itemView.findViewById(R.id.tv_hetong);
            tvJindu = itemView.findViewById(R.id.tv_jindu);
            tvKaifapiao = itemView.findViewById(R.id.tv_kaifapiao);
            vDot = itemView.findViewById(R.id.v_dot);

            // Every view registered here reaches onClick; the view id picks the type code.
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
        public void onClick(View v) {
            // DSAgent.onClickView runs before the checks below, so it also receives taps that are
            // then dropped.
            DSAgent.onClickView(v);
            // getAdapterPosition returns NO_POSITION while the row is being removed or the data
            // set is pending a rebind, so no list index is read in that case.
            int position = getAdapterPosition();
            if (mItemClickListener == null || (position == RecyclerView.NO_POSITION)) {
                return;
            }
            // Type codes: 0 for the row itself (or any unlisted view), 1 more icon, 2 tv_lishi, 3
            // tv_shouju, 4 tv_hetong, 5 tv_jindu or the progress block, 6 tv_kaifapiao.
            int type = 0;
            if ((v.getId() == R.id.iv_more_btn)){
                type = 1;
            }else if ((v.getId() == R.id.tv_lishi)){
                type = 2;
            }else if ((v.getId() == R.id.tv_shouju)){
                type = 3;
            }else if ((v.getId() == R.id.tv_hetong)){
                type = 4;
            }else if ((v.getId() == R.id.tv_jindu || v.getId() == R.id.ly_progress_detail)){
                //进度点击整条的话，也会处理
                type = 5;
            }else if ((v.getId() == R.id.tv_kaifapiao) ){
                type = 6;
            }
            // The item is read at the current adapter position, not the position it was bound at,
            // so it matches the list after any later addItems.
            mItemClickListener.onViewClick(v, mList.get(position), type);

        }
    }

    /**
     * The int passed as type follows the codes set in MyViewHolder.onClick.
     */
    public interface InvoiveOnItemClickListener {

        void onViewClick(View v, InvoiceList item, int type);

    }
}
