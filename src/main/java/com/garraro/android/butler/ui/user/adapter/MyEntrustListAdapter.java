/*
 * Shows the user's property entrusts in a RecyclerView, one row per EntrustEntity, inflated from
 * item_myentrust_list. onBindViewHolder picks the rent/sale tags and price layout from type, and
 * the status label, colours, action buttons and message text from operateState. It also sets the
 * building/floor/unit line and the creation date. setItemBeanList adds to or replaces the list;
 * the cancel, contact and evaluation buttons in each row pass the bound entity to an OnItemClick
 * set through setOnItemClick.
 */
package com.garraro.android.butler.ui.user.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garraro.android.butler.R;
import com.garraro.android.butler.ui.user.event.EntrustEntity;
import com.belrario.common.base.adapter.BaseRecycleViewAdapter;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.utils.TimeUtil;
import com.belrario.mobile.datastatistics.DSAgent;

import java.util.List;

public class MyEntrustListAdapter extends BaseRecycleViewAdapter<EntrustEntity> {


    private Context context;
    /**
     * The same list object passed to the constructor; setItemBeanList clears and fills it in
     * place, so the caller's list changes too.
     */
    private List<EntrustEntity> itemBeanList;

    public MyEntrustListAdapter(Context context, List<EntrustEntity> list) {
        super(context, list);
        this.context = context;
        this.itemBeanList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_myentrust_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Nothing is bound when the list is empty or null.
        if (itemBeanList != null && itemBeanList.size() > 0) {
            EntrustEntity itemBean = itemBeanList.get(position);
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            // The entity is stored on the holder so button taps report the item that was bound,
            // not one looked up again by position.
            myViewHolder.setItemBean(position, itemBean);
            // Type 1 shows only the rent tag and the rent price in 元/月; type 2 only the sell tag
            // and the sale price in 万; type 3 both tags, the sale price in the single slot with 万
            // and the rent price in the second slot. Any price that is zero or below shows "-".
            int type = itemBean.type;
            //1租 2售 3售租
            if (type == 1) {
                myViewHolder.mTvTagRent.setVisibility(View.VISIBLE);
                myViewHolder.mTvTagSell.setVisibility(View.GONE);
                myViewHolder.mTvPriceBoth.setVisibility(View.GONE);

                if (itemBean.rentPrice > 0) {
                    myViewHolder.mTvPriceSingle.setText(HouseUtil.formantDot(itemBean.rentPrice));
                } else {
                    myViewHolder.mTvPriceSingle.setText("-");
                }
                myViewHolder.mTvPriceSingleUnit.setVisibility(View.VISIBLE);
                myViewHolder.mTvPriceSingleUnit.setText("元/月");
                myViewHolder.mTvPriceBothUnit.setVisibility(View.GONE);
            } else if (type == 2) {
                myViewHolder.mTvTagRent.setVisibility(View.GONE);
                myViewHolder.mTvTagSell.setVisibility(View.VISIBLE);
                myViewHolder.mTvPriceBoth.setVisibility(View.GONE);

                if (itemBean.salePrice > 0) {
                    myViewHolder.mTvPriceSingle.setText(HouseUtil.formantDot(itemBean.salePrice));
                } else {
                    myViewHolder.mTvPriceSingle.setText("-");
                }

                myViewHolder.mTvPriceSingleUnit.setVisibility(View.VISIBLE);
                myViewHolder.mTvPriceSingleUnit.setText("万");
                myViewHolder.mTvPriceBothUnit.setVisibility(View.GONE);
            } else if (type == 3) {
                myViewHolder.mTvTagRent.setVisibility(View.VISIBLE);
                myViewHolder.mTvTagSell.setVisibility(View.VISIBLE);
                myViewHolder.mTvPriceBoth.setVisibility(View.VISIBLE);

                if (itemBean.salePrice > 0) {
                    myViewHolder.mTvPriceSingle.setText(HouseUtil.formantDot(itemBean.salePrice));
                } else {
                    myViewHolder.mTvPriceSingle.setText("-");
                }

                if (itemBean.rentPrice > 0) {
                    myViewHolder.mTvPriceBoth.setText(HouseUtil.formantDot(itemBean.rentPrice));
                } else {
                    myViewHolder.mTvPriceBoth.setText("-");
                }

                myViewHolder.mTvPriceSingleUnit.setVisibility(View.VISIBLE);
                myViewHolder.mTvPriceSingleUnit.setText("万");
                // For type 3 only visibility is set on the second unit view; its text is not set
                // here.
                myViewHolder.mTvPriceBothUnit.setVisibility(View.VISIBLE);
            }
            // The blue style is reset on every bind because state 3 switches the same view to red,
            // and a recycled row would keep red otherwise.
            myViewHolder.mTvEntrustStatus.setBackgroundResource(R.drawable.bg_entrust_list_status_blue);
            myViewHolder.mTvEntrustStatus.setTextColor(Color.parseColor("#3D5688"));
            // 复用的视图可能被隐藏过，先恢复显示
            myViewHolder.mTvContent.setVisibility(View.VISIBLE);
            // States 0 and 1 differ only in the contact button: hidden for 0, shown for 1.
            int state = itemBean.operateState;//0待确认需求，1待确认需求，2待评价，3完成，4已取消
            if (state == 0) {
                myViewHolder.mTvEntrustStatus.setText("待确认需求");
                myViewHolder.mTvEntrustCancel.setVisibility(View.VISIBLE);
                myViewHolder.mTvEntrustCancel.setText("取消委托");
                myViewHolder.mTvEntrustContact.setVisibility(View.GONE);

                myViewHolder.mTvEntrustEval.setVisibility(View.GONE);
                myViewHolder.mTvContent.setText("经纪人稍后与您联系，请留意接听电话");
            } else if (state == 1) {
                myViewHolder.mTvEntrustStatus.setText("待确认需求");
                myViewHolder.mTvEntrustCancel.setVisibility(View.VISIBLE);
                myViewHolder.mTvEntrustCancel.setText("取消委托");
                myViewHolder.mTvEntrustContact.setVisibility(View.VISIBLE);

                myViewHolder.mTvEntrustEval.setVisibility(View.GONE);
                myViewHolder.mTvContent.setText("经纪人稍后与您联系，请留意接听电话");
            } else if (state == 2) {
                myViewHolder.mTvEntrustStatus.setText("待评价");
                myViewHolder.mTvEntrustCancel.setVisibility(View.GONE);
                myViewHolder.mTvEntrustContact.setVisibility(View.VISIBLE);

                myViewHolder.mTvEntrustEval.setVisibility(View.VISIBLE);
                myViewHolder.mTvEntrustEval.setText("匿名评价");
                myViewHolder.mTvContent.setText("您可以在【我的房源】页面开始编辑房源信息");
            } else if (state == 3) {

                myViewHolder.mTvEntrustStatus.setBackgroundResource(R.drawable.bg_entrust_list_status_red);
                myViewHolder.mTvEntrustStatus.setTextColor(Color.parseColor("#E03236"));
                // In state 3, entrustType 2 shows "委托成功" and hides the evaluation button and the
                // message text; any other entrustType shows "已完成" with both visible.
                if (itemBean.entrustType == 2) {
                    myViewHolder.mTvEntrustStatus.setText("委托成功");
                    myViewHolder.mTvEntrustEval.setVisibility(View.GONE);
                    myViewHolder.mTvContent.setVisibility(View.GONE);
                } else {
                    myViewHolder.mTvEntrustStatus.setText("已完成");
                    myViewHolder.mTvEntrustEval.setVisibility(View.VISIBLE);
                    myViewHolder.mTvContent.setVisibility(View.VISIBLE);
                }
                myViewHolder.mTvEntrustContact.setVisibility(View.VISIBLE);
                myViewHolder.mTvEntrustCancel.setVisibility(View.GONE);

                // The "查看评价" label and the message are set even when those views were just hidden,
                // so they are ready if the row is rebound visibly.
                myViewHolder.mTvEntrustEval.setText("查看评价");
                myViewHolder.mTvContent.setText("您可以在【我的房源】页面开始编辑房源信息");

            } else if (state == 4) {
                myViewHolder.mTvEntrustStatus.setText("已取消");

                myViewHolder.mTvEntrustCancel.setVisibility(View.VISIBLE);
                // The cancel button is relabelled "重新委托" here but still calls onCancel, so the
                // listener must tell the two cases apart, for example from operateState.
                myViewHolder.mTvEntrustCancel.setText("重新委托");

                // Contact is shown only when an agent exists and has a name or a worker number; an
                // agent with both empty counts the same as no agent.
                if (itemBean.agent != null) {
                    if (TextUtils.isEmpty(itemBean.agent.name) && TextUtils.isEmpty(itemBean.agent.workerNo)) {
                        myViewHolder.mTvEntrustContact.setVisibility(View.GONE);
                    } else {
                        myViewHolder.mTvEntrustContact.setVisibility(View.VISIBLE);
                    }
                } else {
                    myViewHolder.mTvEntrustContact.setVisibility(View.GONE);
                }


                myViewHolder.mTvEntrustEval.setVisibility(View.GONE);
                myViewHolder.mTvContent.setText(itemBean.cancelMessage);
            }
            myViewHolder.mTvTitle.setText(itemBean.comName);
            // "暂无" is shown only when all three parts are empty; otherwise empty parts become ""
            // and keep their spaces. Example: dgName "3栋", layerName empty, fhName "201" gives "3栋
            // 201" with two spaces.
            String dgName = TextUtils.isEmpty(itemBean.dgName) &&
                    TextUtils.isEmpty(itemBean.layerName)
                    && TextUtils.isEmpty(itemBean.fhName) ? "暂无" :
                    String.format("%s %s %s",
                            TextUtils.isEmpty(itemBean.dgName) ? "" : itemBean.dgName,
                            TextUtils.isEmpty(itemBean.layerName) ? "" : itemBean.layerName,
                            TextUtils.isEmpty(itemBean.fhName) ? "" : itemBean.fhName);
            myViewHolder.mTvDgName.setText(
                    dgName);
            // A createTime of zero or below hides the date; otherwise TimeUtil formats it as
            // yyyy-MM-dd.
            if (itemBean.createTime > 0) {
                myViewHolder.mTvEntrustTime.setVisibility(View.VISIBLE);
                myViewHolder.mTvEntrustTime.setText(TimeUtil.formatTime(itemBean.createTime, "yyyy-MM-dd"));
            } else {
                myViewHolder.mTvEntrustTime.setVisibility(View.GONE);
            }
        }

    }


    /**
     * A null list is ignored and nothing is notified. isClear replaces the contents and false
     * appends; both cases redraw every row with notifyDataSetChanged.
     */
    public void setItemBeanList(List<EntrustEntity> itemBeanList, boolean isClear) {
        if (itemBeanList == null) {
            return;
        } else {
            if (isClear) {
                this.itemBeanList.clear();
                this.itemBeanList.addAll(itemBeanList);
            } else {
                this.itemBeanList.addAll(itemBeanList);
            }

        }
        notifyDataSetChanged();
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View rootView;
        private TextView mTvTagSell;
        private TextView mTvTagRent;
        private TextView mTvTitle;
        private TextView mTvEntrustStatus;
        private TextView mTvDgName;
        private TextView mTvPriceSingle;
        private TextView mTvPriceSingleUnit;
        private TextView mTvPriceBoth;
        private TextView mTvPriceBothUnit;
        private TextView mTvEntrustTime;
        private TextView mTvContent;
        private TextView mTvEntrustCancel;
        private TextView mTvEntrustContact;
        private TextView mTvEntrustEval;


        /**
         * Written by setItemBean on each bind together with the entity.
         */
        private int position;
        private EntrustEntity itemBean;

        public void setItemBean(int position, EntrustEntity itemBean) {
            this.position = position;
            this.itemBean = itemBean;
        }

        public MyViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            mTvTagSell = (TextView) rootView.findViewById(R.id.tv_tag_sell);
            mTvTagRent = (TextView) rootView.findViewById(R.id.tv_tag_rent);
            mTvTitle = (TextView) rootView.findViewById(R.id.tv_title);
            mTvEntrustStatus = (TextView) rootView.findViewById(R.id.tv_entrust_status);
            mTvDgName = (TextView) rootView.findViewById(R.id.tv_dg_name);
            mTvPriceSingle = (TextView) rootView.findViewById(R.id.tv_price_single);
            mTvPriceSingleUnit = (TextView) rootView.findViewById(R.id.tv_price_single_unit);
            mTvPriceBoth = (TextView) rootView.findViewById(R.id.tv_price_both);
            mTvPriceBothUnit = (TextView) rootView.findViewById(R.id.tv_price_both_unit);
            mTvEntrustTime = (TextView) rootView.findViewById(R.id.tv_entrust_time);
            mTvContent = (TextView) rootView.findViewById(R.id.tv_content);
            mTvEntrustCancel = (TextView) rootView.findViewById(R.id.tv_entrust_cancel);
            mTvEntrustContact = (TextView) rootView.findViewById(R.id.tv_entrust_contact);
            mTvEntrustEval = (TextView) rootView.findViewById(R.id.tv_entrust_eval);

            // Only these three buttons get listeners; the row itself has none, so tapping
            // elsewhere on a row does nothing here.
            mTvEntrustCancel.setOnClickListener(this);
            mTvEntrustContact.setOnClickListener(this);
            mTvEntrustEval.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The tap goes to DSAgent.onClickView before the id switch, whether or not a listener
            // is set.
            DSAgent.onClickView(v);
            switch (v.getId()) {
                case R.id.tv_entrust_cancel:
                    if (onItemClicke != null) {
                        onItemClicke.onCancel(itemBean);
                    }
                    break;
                case R.id.tv_entrust_contact:
                    if (onItemClicke != null) {
                        onItemClicke.onContact(itemBean);
                    }
                    break;
                case R.id.tv_entrust_eval:
                    if (onItemClicke != null) {
                        onItemClicke.onLookEval(itemBean);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Null until setOnItemClick is called; while null, button taps are only reported to DSAgent.
     */
    private OnItemClick onItemClicke;

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClicke = onItemClick;
    }

    /**
     * Each method gets the entity bound to the tapped row: onCancel comes from the
     * cancel/re-entrust button, onContact from the contact button, and onLookEval from the
     * evaluation button, whichever label it shows.
     */
    public interface OnItemClick {
        void onCancel(EntrustEntity itemBean);

        void onContact(EntrustEntity itemBean);

        void onLookEval(EntrustEntity itemBean);
    }
}
