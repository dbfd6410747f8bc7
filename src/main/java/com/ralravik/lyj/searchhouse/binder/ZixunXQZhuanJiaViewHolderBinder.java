/*
 * Binds a community promotion card from a `XiaoQUZhuanJiaBean`. `onBinderViewHolder` unwraps the
 * bean's `TopSearchDisEntity`, and `setXqItem` reads the nested `CJHQEntity` to load the community
 * image and build a headline from the district title and the count of listings about to be
 * released. It then bolds three labels and attaches a click handler to the consult area, which
 * forwards the clicked view and the entity to the `XqOnItemClickListener` given to the
 * constructor.
 */
package com.ralravik.lyj.searchhouse.binder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrario.common.adapter.CommonListAdapter;
import com.belrario.common.adapter.ItemViewBinder;
import com.belrario.common.houseinfo.entity.CJHQEntity;
import com.belrario.common.houseinfo.entity.TopSearchDisEntity;
import com.belrario.common.houseinfo.entity.XiaoQUZhuanJiaBean;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.common.widget.TextViewUtils;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.utils.XqOnItemClickListener;

public class ZixunXQZhuanJiaViewHolderBinder extends ItemViewBinder<XiaoQUZhuanJiaBean, ZixunXQZhuanJiaViewHolderBinder.ZixunViewHolder> {
    private Context mContext;
    private XqOnItemClickListener mItemClickListener;

    public ZixunXQZhuanJiaViewHolderBinder(Context context, XqOnItemClickListener itemClickListener) {
        this.mContext = context;
        this.mItemClickListener =itemClickListener;
    }
    @Override
    protected int getItemViewId() {
        return R.layout.item_house_list_zixun_xqzj;
    }

    @Override
    protected ZixunViewHolder onCreateViewHolder(View view) {
        return new ZixunViewHolder(view);
    }

    @Override
    protected void onBinderViewHolder(CommonListAdapter adapter, ZixunViewHolder holder, XiaoQUZhuanJiaBean item, int position) {
        // The bean must return a non-null entity, and that entity must have a non-null
        // `cjhqEntity`, because both are dereferenced without checks.
        setXqItem(holder, item.getTopSearchDisEntity());
    }

    private void setXqItem(ZixunViewHolder holder, final TopSearchDisEntity entity) {
        final CJHQEntity cjhqEntity = entity.cjhqEntity;
        // A missing image URL is passed as an empty string, so the default house loading image
        // configured here is shown instead.
        PictureDisplayerUtil.displayCirclePic(TextUtils.isEmpty(cjhqEntity.getImageUrl()) ? ""
                : cjhqEntity.getImageUrl() + HouseUtil.getImageConfig(mContext),
                 holder.xiaoquImage, PictureDisplayerUtil.DEFAULT_HOUSE_LOADING,PictureDisplayerUtil.DEFAULT_HOUSE_LOADING, 4);

        // Headline example: disTitle "X" with count 3 gives "抢先了解 · X3套房源即将上架". A count of 0 drops
        // the number and gives "抢先了解 · X房源即将上架".
        StringBuffer mBuffer =new StringBuffer();
        mBuffer.append("抢先了解");
        mBuffer.append(" · ");
        mBuffer.append(entity.disTitle);
        int count=cjhqEntity.getTobeReleasedCount();
        if (count==0){
            mBuffer.append("房源即将上架");
        }else {
            mBuffer.append(count);
            mBuffer.append("套房源即将上架");
        }
        holder.title.setText(mBuffer.toString());
        TextViewUtils.setBoldText(holder.title);
        TextViewUtils.setBoldText(holder.zixunzhuanjiaLable);
        TextViewUtils.setBoldText(holder.wntuijian);

        // A new listener is set on every bind, replacing the old one, so a recycled row forwards
        // the entity it currently shows. The listener field is null-checked at click time.
        holder.zixunzhuanjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if (mItemClickListener != null) {
                    mItemClickListener.onViewClick(v,entity);
                }
            }
        });

    }


    /**
     * Holds the card's views, looked up once when the holder is created.
     */
    public class ZixunViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        RelativeLayout zixunzhuanjia;
        TextView zixunzhuanjiaLable;
        TextView wntuijian;
        ImageView xiaoquImage;


        public ZixunViewHolder(View view){
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            xiaoquImage = (ImageView) view.findViewById(R.id.xiaoquImage);
            zixunzhuanjia = (RelativeLayout) view.findViewById(R.id.zixunzhuanjia);
            zixunzhuanjiaLable = (TextView) view.findViewById(R.id.zixunzhuanjiaLable);
            wntuijian =(TextView) view.findViewById(R.id.wntuijian);

        }
    }
}
