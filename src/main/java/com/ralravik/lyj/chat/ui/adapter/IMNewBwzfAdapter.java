/*
 * Binds a list of house-finding card entities to RecyclerView rows in two layouts: a full card and
 * a shorter temporary card. The full card shows price, area, room, size, purpose and exclusion
 * fields, with modify and send buttons. The temporary card has a create button. getItemViewType
 * picks the layout from each entity's localType, onCreateViewHolder inflates the matching holder,
 * and onBindViewHolder fills it by checking the holder's class. Clicks are logged through DSAgent
 * and then passed to the OnListener given to setOnListener; the adapter reads that field at click
 * time, so a listener set after binding still receives clicks.
 */
package com.ralravik.lyj.chat.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrario.common.base.adapter.BaseRecycleViewAdapter;
import com.belrario.common.entity.HelpMeFindHouseRemoteEntity;
import com.belrario.common.utils.StringUtils;
import com.belrario.common.utils.TimeUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.chat.R;

import java.util.List;

public class IMNewBwzfAdapter extends BaseRecycleViewAdapter<HelpMeFindHouseRemoteEntity> {

    /**
     * View type codes returned by getItemViewType. They are separate from the localType codes
     * below, even though ITEM_TYPE_TEMP and TYPE_TEMP_ESF both have the value 1.
     */
    private int ITEM_TYPE_TEMP = 1;
    private int ITEM_TYPE = 2;

    /**
     * Values of an entity's localType that mark a temporary card; in the temporary layout, ESF
     * selects the buy title and any other value the rent title.
     */
    public final static int TYPE_TEMP_ESF = 1;
    public final static int TYPE_TEMP_ZF = 2;

    public IMNewBwzfAdapter(Context context, List<HelpMeFindHouseRemoteEntity> list) {
        super(context, list);
    }

    /**
     * Only localType 1 or 2 yields the temporary layout; any other value, including the int
     * default 0, yields the full card.
     */
    @Override
    public int getItemViewType(int position) {
        HelpMeFindHouseRemoteEntity bwzfEntity = mList.get(position);
        if (bwzfEntity.localType == TYPE_TEMP_ESF || bwzfEntity.localType == TYPE_TEMP_ZF) {
            return ITEM_TYPE_TEMP;
        } else {
            return ITEM_TYPE;
        }
    }

    /**
     * Any view type other than ITEM_TYPE falls through to the temporary layout, so a new type code
     * must be handled here before it can get its own layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_im_new_bwzf, parent, false);
            return new IMNewBwzfAdapter.ViewHolder(view);
        } else {
            // 临时类型
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_im_new_bwzf_temp, parent, false);
            return new TempViewHolder(view);
        }
    }

    /**
     * Branches on the holder's class rather than the view type, so each branch relies on
     * onCreateViewHolder having paired the right layout with the right holder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final HelpMeFindHouseRemoteEntity entity = mList.get(position);
        if (holder instanceof ViewHolder) {
            String unit = "";
            // Only a type of exactly "1" counts as a purchase card; null or any other string takes
            // the rental branch.
            boolean buy = "1".equals(entity.getType());
            if (buy) {
                ViewHolder vh = (ViewHolder) holder;
                // Purchase cards label the price as down payment when the price type is "首付" and
                // as total price otherwise, use 万 as the unit and show layout5. Rental cards use a
                // budget label and 元, and hide layout5.
                vh.tv_zj_type.setText("首付".equals(entity.getPriceType()) ? "首付:" : "总价:");
                vh.tv_type.setText("买房找房卡");
                // When the maximum price equals 999999, no unit suffix is appended.
                unit = entity.getMaxPrice() == 999999 ? "" : "万";
                vh.layout5.setVisibility(View.VISIBLE);
            } else {
                ViewHolder vh = (ViewHolder) holder;
                vh.tv_zj_type.setText("预算:");
                vh.tv_type.setText("租房找房卡");
                unit = entity.getMaxPrice() == 999999 ? "" : "元";
                vh.layout5.setVisibility(View.GONE);
            }

            ViewHolder vh = (ViewHolder) holder;
            // 价格区间
            String maxPriceStr = entity.getMaxPriceStr();
            String payScaleStr = "";
            if (!StringUtils.isEmpty(entity.getPayScale())) {
                payScaleStr = "/" + entity.getPayScale() + "首付";
            }
            // For example, minPrice 100, maxPriceStr "300", unit 万 and payScale "30%" display as
            // 100-300万/30%首付; an empty payScale leaves the suffix off.
            vh.tv_zj.setText(entity.getMinPrice() + "-" + maxPriceStr + unit + payScaleStr);
            // 区域
            String areaName = "--";
            if (!StringUtils.isEmpty(entity.getAreaName())) {
                areaName = entity.getAreaName();
                vh.tv_qy.setText(areaName);
            } else {
                vh.tv_qy.setText(areaName);
            }
            // 居室
            String jsNode = "";
            // Multi-part fields are joined with a bare pipe, and every pipe is then widened to " |
            // " for display. replaceAll takes a regex, so the pipe is escaped with a backslash.
            String splitStr = "|";
            if (!StringUtils.isEmpty(entity.getHouseType())) {
                jsNode += entity.getHouseType();
            }
            // The separator is added only when both parts are non-empty. HouseType "A" with
            // customHouseType "B" gives "A | B", either part alone is shown without a pipe, and
            // neither gives "--".
            if (!StringUtils.isEmpty(jsNode) && !StringUtils.isEmpty(entity.getCustomHouseType())) {
                jsNode += splitStr;
            }
            if (!StringUtils.isEmpty(entity.getCustomHouseType())) {
                jsNode += entity.getCustomHouseType();
            }
            if (!StringUtils.isEmpty(jsNode)) {
                vh.tv_js.setText(jsNode.replaceAll("\\" + splitStr, " " + splitStr + " "));
            } else {
                vh.tv_js.setText("--");
            }
            //面积
            String mjNode = "";
            if (!StringUtils.isEmpty(entity.getHouseArea())) {
                mjNode += entity.getHouseArea();
            }
            // A zero minimum together with a zero maximum area means no range is shown; otherwise
            // the range is appended as min-maxStr. For example, houseArea "X" with minimum 50
            // gives "X | 50-" followed by getMaxHouseAreaStr().
            if (!StringUtils.isEmpty(mjNode) && (entity.getMinHouseArea() != 0 || entity.getMaxHouseArea() != 0)) {
                mjNode += splitStr;
            }
            if (!(entity.getMinHouseArea() == 0 && entity.getMaxHouseArea() == 0)) {
                mjNode += entity.getMinHouseArea() + "-" + entity.getMaxHouseAreaStr();
            }
            if (!StringUtils.isEmpty(mjNode)) {
                vh.tv_mj.setText(mjNode.replaceAll("\\" + splitStr, " " + splitStr + " "));
            } else {
                vh.tv_mj.setText("--");
            }
            //目的
            String mdNode = "";
            if (!StringUtils.isEmpty(entity.getObjective())) {
                mdNode += entity.getObjective();
            }
            if (!StringUtils.isEmpty(mdNode)) {
                vh.tv_md.setText(mdNode);
            } else {
                vh.tv_md.setText("--");
            }
            // 可不接受
            String canNotAcceptStr = "";
            if (!StringUtils.isEmpty(entity.getNotAccept())) {
                canNotAcceptStr += entity.getNotAccept();
            }
            // Same join rule as the room field; because replaceAll rewrites every pipe, pipes
            // already inside notAccept are spaced out too.
            if (!StringUtils.isEmpty(canNotAcceptStr) && !StringUtils.isEmpty(entity.getCustomNotAccept())) {
                canNotAcceptStr += splitStr;
            }
            if (!StringUtils.isEmpty(entity.getCustomNotAccept())) {
                canNotAcceptStr += entity.getCustomNotAccept();
            }
            if (!StringUtils.isEmpty(canNotAcceptStr)) {
                vh.tv_no_accept.setText(canNotAcceptStr.replaceAll("\\" + splitStr, " " + splitStr + " "));
            } else {
                vh.tv_no_accept.setText("--");
            }
            // 暂不改变
            String noChangeStr = "";
            if (!StringUtils.isEmpty(entity.getNotChange())) {
                noChangeStr += entity.getNotChange();
            }
            // Only notChange feeds this field, but any pipes it contains are still spaced out.
            if (!StringUtils.isEmpty(noChangeStr)) {
                vh.tv_need.setText(noChangeStr.replaceAll("\\" + splitStr, " " + splitStr + " "));
            } else {
                vh.tv_need.setText("--");
            }
            // 时间
            vh.tv_time.setText("以上信息本人更新于" + TimeUtil.formatTime(Long.parseLong(entity.getUpdateTime()), "yyyy年MM月dd日 HH:mm"));

            // 修改
            vh.tv_help.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    // Each bind installs new listeners that capture this row's entity, replacing
                    // those left from the holder's previous row after recycling.
                    if (onListener != null) {
                        onListener.onModify(entity);
                    }
                }
            });
            // 发送
            vh.tv_invite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    if (onListener != null) {
                        onListener.onSend(entity);
                    }
                }
            });
        } else if (holder instanceof TempViewHolder) {
            TempViewHolder vh = (TempViewHolder) holder;
            // The title follows localType while the price label follows getType; the two are
            // chosen independently.
            vh.tv_type.setText(entity.localType == TYPE_TEMP_ESF ? "买房找房卡" : "租房找房卡");
            if ("1".equals(entity.getType())) {
                vh.tv_zj_type.setText("总价:");
            } else {
                vh.tv_zj_type.setText("预算:");
            }
            vh.tv_help.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                }
            });
            // Only this button forwards to the listener, asking it to create a card from this
            // row's entity.
            vh.tv_invite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    if (onListener != null) {
                        onListener.onCreate(entity);
                    }
                }
            });
        }
    }

    /**
     * Holds the full card's views, looked up once when the row is inflated so that binding does
     * not repeat findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_zj_type;

        TextView tv_zj;

        TextView tv_qy;

        TextView tv_js;

        TextView tv_mj;

        LinearLayout layout5;

        TextView tv_md;

        TextView tv_no_accept;

        TextView tv_need;

        TextView tv_type;

        TextView tv_help;

        TextView tv_invite;

        TextView tv_time;


        public ViewHolder(View view) {
            super(view);

            tv_zj_type = (TextView) view.findViewById(R.id.tv_zj_type);
            tv_zj = (TextView) view.findViewById(R.id.tv_zj);
            tv_qy = (TextView) view.findViewById(R.id.tv_qy);
            tv_js = (TextView) view.findViewById(R.id.tv_js);
            tv_mj = (TextView) view.findViewById(R.id.tv_mj);
            layout5 = (LinearLayout) view.findViewById(R.id.layout5);
            tv_md = (TextView) view.findViewById(R.id.tv_md);
            tv_no_accept = (TextView) view.findViewById(R.id.tv_no_accept);
            tv_need = (TextView) view.findViewById(R.id.tv_need);
            tv_type = (TextView) view.findViewById(R.id.tv_type);
            tv_help = (TextView) view.findViewById(R.id.tv_help);
            tv_invite = (TextView) view.findViewById(R.id.tv_invite);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
        }
    }

    /**
     * Holds the four views of the temporary layout, which uses the same view ids as their
     * counterparts in the full layout.
     */
    public class TempViewHolder extends RecyclerView.ViewHolder {

        TextView tv_zj_type;

        TextView tv_type;

        TextView tv_help;

        TextView tv_invite;


        public TempViewHolder(View view) {
            super(view);

            tv_zj_type = (TextView) view.findViewById(R.id.tv_zj_type);
            tv_type = (TextView) view.findViewById(R.id.tv_type);
            tv_help = (TextView) view.findViewById(R.id.tv_help);
            tv_invite = (TextView) view.findViewById(R.id.tv_invite);
        }
    }

    /**
     * Read when a button is clicked; while it is null, clicks are only logged.
     */
    private OnListener onListener;

    public void setOnListener(OnListener onListener) {
        this.onListener = onListener;
    }

    /**
     * Callbacks for the three card actions; each receives the entity bound to the clicked row.
     */
    public interface OnListener {
        /**
         * 发送找房卡
         *
         * @param entity 找房卡信息
         */
        void onSend(HelpMeFindHouseRemoteEntity entity);

        /**
         * 创建找房卡
         *
         * @param entity 找房卡信息
         */
        void onCreate(HelpMeFindHouseRemoteEntity entity);

        /**
         * 修改找房卡
         *
         * @param entity 找房卡信息
         */
        void onModify(HelpMeFindHouseRemoteEntity entity);
    }
}
