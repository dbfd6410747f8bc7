/*
 * Renders cards for subway lines under construction from SubwayOnbuildItemEntity. Each card has a
 * title, the pass-through areas, designed stations, start time and stations, each replaced by 暂无
 * when empty. It also shows a rounded map image whose size comes from the screen width. The list
 * and item count come from the base adapter, and no click handling is attached.
 */
package com.ralravik.lyj.searchhouse.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrario.common.base.adapter.BaseRecycleViewAdapter;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.entity.SubwayOnbuildItemEntity;

import java.util.List;

public class SubwayOnbuildlAdapter extends BaseRecycleViewAdapter<SubwayOnbuildItemEntity> {

    private Context mContext;
    private String houseId;

    public SubwayOnbuildlAdapter(Context context, List<SubwayOnbuildItemEntity> list) {
        super(context, list);
        this.mContext = context;
        this.houseId = houseId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.searchhouse_item_subway_onbuild, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Returns before get(position) when the list is null or empty.
        if(mList==null || mList.size()==0)
            return;


        // Each text field falls back to 暂无 when empty. The station heading adds cityName when it
        // is set, for example cityName 2 gives 站点：(2段), and otherwise reads plain 站点.
        SubwayOnbuildItemEntity entity = mList.get(position);
        if (entity == null) return;

        // 标题
        ((ViewHolder)holder).tvTitle.setText(entity.name + "地铁规划");

        // 途径区域
        ((ViewHolder)holder).tvTujingquyu.setText(TextUtils.isEmpty(entity.passArea)?"暂无" : entity.passArea);

        // 设计站点
        ((ViewHolder)holder).tvShejizhandian.setText(TextUtils.isEmpty(entity.designInfo)?"暂无" : entity.designInfo);

        // 开工时间
        ((ViewHolder)holder).tvKaigongshijian.setText(TextUtils.isEmpty(entity.startTime)?"暂无" : entity.startTime);

        // 站点
        ((ViewHolder)holder).tvZhandian.setText(TextUtils.isEmpty(entity.stations)?"暂无" : entity.stations);

        //(2段)
        if(!TextUtils.isEmpty(entity.cityName)) {
            ((ViewHolder) holder).tvZhandianTitle.setText(String.format("站点：(%s段)", entity.cityName));
        }else
            ((ViewHolder)holder).tvZhandianTitle.setText("站点");

        //图片
        PictureDisplayerUtil.displayCirclePic(entity.mapPath, ((ViewHolder) holder).ivPic, 4);

        //调整宽高
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ((ViewHolder) holder).ivPic.getLayoutParams();
        // The width is the screen width minus 68dp, and the height keeps the 306:172 ratio with
        // integer division. Example: a 1080px screen at density 3 gives 1080 - 204 = 876, and the
        // height is 876*172/306 = 492. The params object is changed in place on every bind.
        layoutParams.width = DeviceUtil.getScreenWidth(mContext) - DeviceUtil.dip2px(mContext, 68);
        // 图片长宽比：306*172
        layoutParams.height = layoutParams.width * 172/306;

    }

    /**
     * Looks up each view once when the holder is created, so binding only sets text and images.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private TextView tvSubtitle;
        private TextView tvTujingquyu;
        private TextView tvShejizhandian;
        private TextView tvKaigongshijian;
        private TextView tvZhandian;
        private TextView tvZhandianTitle;
        private ImageView ivPic;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView)itemView.findViewById(R.id.tv_title);
            tvSubtitle = (TextView)itemView.findViewById(R.id.tv_subtitle);
            tvTujingquyu = (TextView)itemView.findViewById(R.id.tv_tujingquyu);
            tvShejizhandian = (TextView)itemView.findViewById(R.id.tv_shejizhandian);
            tvKaigongshijian = (TextView)itemView.findViewById(R.id.tv_kaigongshijian);
            tvZhandian = (TextView)itemView.findViewById(R.id.tv_zhandian);
            tvZhandianTitle = (TextView)itemView.findViewById(R.id.tv_zhandian_title);
            ivPic = (ImageView) itemView.findViewById(R.id.iv_pic);
        }
    }
}
