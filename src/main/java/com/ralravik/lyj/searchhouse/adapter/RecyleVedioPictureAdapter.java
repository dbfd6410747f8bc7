/*
 * Shows a house's images as a RecyclerView gallery and marks each item as a plain photo, video, VR
 * or HPVR with its own overlays. The constructor fixes the house type and builds a thumbnail
 * suffix that is appended to each HTTPS image URL. Callers set the cover URL, statistic ids and
 * detail entities through setters, which binding and clicks read later. Taps on VR and HPVR items
 * go to a web page or to the listener's VR callback, sometimes behind a non-WiFi dialog. Taps on
 * other items log statistics and open the zoom activity with the whole list. An empty list still
 * yields one item, bound with every overlay hidden and ignoring taps.
 */
package com.ralravik.lyj.searchhouse.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.entity.NewEsHouseDetailsInfoResult;
import com.belrario.common.entity.NewZFHouseDetailsInfoResult;
import com.belrario.common.h5.CommonH5Activity;
import com.belrario.common.houseinfo.entity.PhotoType;
import com.belrario.common.houseinfo.util.MyAnimationDrawable;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.widget.CustomDialog;
import com.belrario.common.widget.GyroscopeManager;
import com.belrario.common.widget.XImageView;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.mobile.datastatistics.utils.DeviceInfo;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.activity.HouseZoomInPhotoActivity;
import com.ralravik.lyj.searchhouse.entity.BaseHouseImagesList;
import com.ralravik.lyj.searchhouse.listener.VrDaiKanBtnListener;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;

public class RecyleVedioPictureAdapter extends RecyclerView.Adapter<RecyleVedioPictureAdapter.PictureVedioViewHolder> {

    private Context context;

    private RecyclerView mRecyclerView;

    /*新房*/
    public static final int NEW_HOUSE = 1;
    /**
     * Only read when a VR or HPVR item is tapped, where it selects the statistic event that sends
     * city code, comId and user id instead of the house-type fields.
     */
    public static final int XQ_HOUSE = 4;

    /*二手房*/
    public static final int ESF_HOUSE = 2;

    /*租房*/
    public static final int RENT_HOUSE = 3;

    public static final int XX_HOUSE = 5;

    /*小区户型*/
    public static final int XQ_HUXING = 6;

    /**
     * Source-retained marker on the houseType parameter; it lists no allowed values, so it does
     * not restrict what callers pass.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ImagesHouseType {
    }

    /**
     * Comes from the constructor and is cleared and refilled in place by addItems. Its size drives
     * getItemCount, and the whole list is passed to the zoom activity.
     */
    private ArrayList<BaseHouseImagesList.BaseHouseImages> imagesList;

    /**
     * One of the house constants above; it decides the overlays, whether the first photo uses the
     * cover variant, and which statistic fields are sent.
     */
    private int mHouseType;

    private VrDaiKanBtnListener vrDaiKanBtnListener;

    /**
     * Drawn into ivPhoto under VR items, and passed to the cover-aware loader for item 0 when the
     * type is not NEW_HOUSE.
     */
    private String coverUrl;

    /**
     * fhId and comId come from setStatisticParam. An empty comId skips the VR statistics, an empty
     * fhId skips the video statistics, and fhId is also put into the zoom intent.
     */
    private String fhId, comId, id_2;

    /**
     * Stays null when the app thumbnail setting is empty; image URLs are then used unchanged.
     */
    private String imageThumbnailConfig;

    private GyroscopeManager gyroscopeManager;

    private MyAnimationDrawable mMyAnimationDrawable;

    /**
     * Rebuilt on each tap of a non-web VR item while the network is not WiFi.
     */
    private CustomDialog.Builder builder;

    /**
     * Only forwarded as an extra to the zoom activity, like zfItemEntity below.
     */
    private NewEsHouseDetailsInfoResult.ESFDetail esfItemEntity;

    private NewZFHouseDetailsInfoResult.ZFDetail zfItemEntity;

    public void setVrDaiKanBtnListener(VrDaiKanBtnListener vrDaiKanBtnListener) {
        this.vrDaiKanBtnListener = vrDaiKanBtnListener;
    }

    public RecyleVedioPictureAdapter(Context context, RecyclerView recyclerView) {
        this(context, recyclerView, new ArrayList<>(), ESF_HOUSE, null, null);
    }


    /**
     * gyroscopeManager and myAnimationDrawable may be null; the view holder and the VR icon code
     * both check for that.
     */
    public RecyleVedioPictureAdapter(Context context, RecyclerView recyclerView, ArrayList<BaseHouseImagesList.BaseHouseImages> imagesList, @ImagesHouseType int houseType,
                                     GyroscopeManager gyroscopeManager, MyAnimationDrawable myAnimationDrawable) {
        this.context = context;
        this.mRecyclerView = recyclerView;
        this.imagesList = imagesList;
        this.mHouseType = houseType;
        // The thumbnail is 320dp wide and 3:4 in shape; at a density of 3 this gives 960 by 720
        // pixels.
        int width1 = DeviceUtil.dip2px(context, 320);
        int height1 = (int) (width1 * 3.0d / 4.0d);

        String str = AppSettingUtil.getImgThumbnail(context);
        if (!TextUtils.isEmpty(str)) {
            // Fills the {wide} and {high} placeholders of the configured suffix, so
            // "…{wide}…{high}" becomes "…960…720" in the example above.
            imageThumbnailConfig = str.replace("{wide}", width1 + "").replace("{high}", height1 + "");
        }
        this.gyroscopeManager = gyroscopeManager;
        this.mMyAnimationDrawable = myAnimationDrawable;
    }


    /**
     * Fills the existing list object rather than swapping the reference, so the list given to the
     * constructor changes as well. notifyDataSetChanged then rebinds every item.
     */
    public void addItems(ArrayList<BaseHouseImagesList.BaseHouseImages> images) {
        this.imagesList.clear();
        this.imagesList.addAll(images);
        notifyDataSetChanged();
    }

    @Override
    public PictureVedioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the root layout attributes in the item XML are not resolved
        // against the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.searchhouse_item_detail_images, null);
        return new PictureVedioViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PictureVedioViewHolder holder, final int position) {
        final String url;
        final PhotoType photoType;
        String displayUrl;
        // Placeholder item for an empty list: url stays empty and photoType null, so the image
        // step below loads nothing and the item click returns at once.
        if (imagesList.size() == 0) {
            url = "";
            photoType = null;
            holder.tvVrDaikan.setVisibility(View.GONE);
            holder.ivIcon.setVisibility(View.GONE);
            holder.tvIcon.setVisibility(View.GONE);
            holder.vrTextLayout.setVisibility(View.GONE);
            holder.shadowView.setVisibility(View.GONE);
        } else {
            // The suffix is only added when an HTTPS URL exists. An empty URL stays empty, which
            // makes a non-VR item show the loading drawable instead.
            if (!TextUtils.isEmpty(imagesList.get(position).getHttpsUrl())) {
                displayUrl = imagesList.get(position).getHttpsUrl() + (imageThumbnailConfig == null ? "" : imageThumbnailConfig);
            } else {
                displayUrl = "";
            }

            url = displayUrl;
            BaseHouseImagesList.BaseHouseImages bean = imagesList.get(position);
            photoType = bean.getPhotoType();
            // These two views are reset on every bind because a recycled holder may still show
            // them from an earlier VR item.
            holder.flVrDesc.setVisibility(View.GONE);
            holder.tvVrDaikan.setVisibility(View.GONE);
            if (photoType == null) {
                holder.ivIcon.setVisibility(View.GONE);
                //xinxi_videoPlay_icon
                holder.tvIcon.setVisibility(View.GONE);
                //vr 宽景图
                holder.vrTextLayout.setVisibility(View.GONE);
                //vr 图层
                holder.shadowView.setVisibility(View.GONE);
            } else {
                // Each branch sets all four overlay views, so state from the item a holder showed
                // before does not carry over.
                switch (photoType) {
                    case VIDEO://视频
                        holder.ivIcon.setImageResource(R.mipmap.ic_video_play);
                        holder.ivIcon.setBackgroundResource(0);
                        holder.ivIcon.setVisibility(View.VISIBLE);
                        holder.tvIcon.setVisibility(View.GONE);
                        holder.vrTextLayout.setVisibility(View.GONE);
                        holder.shadowView.setVisibility(View.GONE);
                        break;
                    case VR:
                        // With the animation helper, the frames are driven from the XML resource.
                        // Without it, the same resource becomes the background and the image is
                        // cleared.
                        if (mMyAnimationDrawable != null) {
                            mMyAnimationDrawable.animateRawManuallyFromXML(R.drawable.detail_vr_anim, holder.ivIcon, null, null);
                        } else {
                            holder.ivIcon.setImageDrawable(null);
                            holder.ivIcon.setBackgroundResource(R.drawable.detail_vr_anim);
                        }
                        holder.ivIcon.setVisibility(View.VISIBLE);
                        holder.tvIcon.setVisibility(View.VISIBLE);
                        // vrType 2 shows the text layout and shadow. Any other vrType hides them
                        // and shows the daikan button only for ESF, RENT or NEW houses whose VR
                        // URL contains a set host string.
                        if (bean.getVrType() == 2) {//不是self VR
                            holder.vrTextLayout.setVisibility(View.VISIBLE);
                            holder.shadowView.setVisibility(View.VISIBLE);
                        } else {
                            holder.vrTextLayout.setVisibility(View.GONE);
                            holder.shadowView.setVisibility(View.GONE);
                            if ((mHouseType == ESF_HOUSE || mHouseType == RENT_HOUSE || mHouseType == NEW_HOUSE) && bean.getVrUrl().contains("beyond.3dnest.cn")) {
                                holder.tvVrDaikan.setVisibility(View.VISIBLE);
                            }
                        }
                        // Only new houses show the item description in the VR caption frame.
                        if (mHouseType == NEW_HOUSE) {
                            holder.tvVrDesc.setText(bean.getDesc());
                            holder.flVrDesc.setVisibility(View.VISIBLE);
                        }

                        break;
                    case HPVR:
                        holder.ivIcon.setImageResource(R.mipmap.icon_hp_vr);
                        holder.ivIcon.setBackgroundResource(0);
                        holder.ivIcon.setVisibility(View.VISIBLE);
                        holder.tvIcon.setVisibility(View.GONE);
                        holder.vrTextLayout.setVisibility(View.GONE);
                        holder.shadowView.setVisibility(View.GONE);
                        break;
                    default:
                        holder.ivIcon.setVisibility(View.GONE);
                        holder.tvIcon.setVisibility(View.GONE);
                        holder.vrTextLayout.setVisibility(View.GONE);
                        holder.shadowView.setVisibility(View.GONE);
                        break;
                }
            }
        }

        // Nothing is loaded when photoType is null, which includes the empty-list placeholder.
        int drawableId = PictureDisplayerUtil.DEFAULT_HOUSE_LOADING;
        if (photoType != null) {
            if (photoType == PhotoType.VR) {//VR
                if (!TextUtils.isEmpty(url)) {
                    // The VR size limits follow the screen width: at 1080px width, maxHeight is
                    // 1512 and maxWidth is 1512*4/5 = 1209 after integer division.
                    int maxHeight = (int) (DeviceUtil.getScreenWidth(context) * 1.4);
                    int maxWidth = maxHeight * 4 / 5;
                    if (!TextUtils.isEmpty(coverUrl)) {
                        // The cover goes into ivPhoto behind the VR view, while the VR image
                        // itself goes into ivVr.
                        PictureDisplayerUtil.display(coverUrl, holder.ivPhoto, drawableId, drawableId, maxHeight, maxWidth);
                    }
                    holder.ivVr.setVisibility(View.VISIBLE);
                    PictureDisplayerUtil.displayVRForESFandZFcover(url, holder.ivVr, drawableId, maxHeight, maxWidth);
                } else {
                    holder.ivVr.setVisibility(View.GONE);
                    PictureDisplayerUtil.display(url, holder.ivPhoto, drawableId, drawableId);
                    holder.ivPhoto.setScaleType(ImageView.ScaleType.FIT_XY);
                }
            } else {//不是VR
                holder.ivVr.setVisibility(View.GONE);
                holder.ivPhoto.setScaleType(ImageView.ScaleType.FIT_XY);
                if (!TextUtils.isEmpty(url)) {
                    // Item 0 of every type except NEW_HOUSE uses the cover-aware loader with
                    // coverUrl; all other items load the URL directly.
                    if (position == 0 && mHouseType != NEW_HOUSE) {
                        PictureDisplayerUtil.displayForESFandZFcover(url, holder.ivPhoto, drawableId, drawableId, coverUrl);
                    } else {
                        PictureDisplayerUtil.display(url, holder.ivPhoto, drawableId, drawableId);
                    }
                } else {
                    holder.ivPhoto.setImageResource(drawableId);
                }
            }
        }

        // Listeners are set again on each bind and capture the position of that bind; addItems
        // rebinds all items, so the captured positions follow the new list.
        holder.tvVrDaikan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if (vrDaiKanBtnListener != null)
                    vrDaiKanBtnListener.onItemListener(imagesList.get(position).getVrUrl());
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                //没有显示图片
                if (imagesList.size() == 0) return;
                final BaseHouseImagesList.BaseHouseImages imagesInfo = imagesList.get(position);
                if (imagesInfo == null) return;
                //VR 点击统计
                if (PhotoType.VR == imagesInfo.getPhotoType() || PhotoType.HPVR == imagesInfo.getPhotoType()) {
                    if (!TextUtils.isEmpty(comId)) {
                        if (mHouseType == XQ_HOUSE) {
                            HashMap<String, String> builder = new HashMap<>();
                            builder.put("cityCode", AppSettingUtil.getCityNo(BaseApplication.getInstance()));
                            builder.put("comId", comId);
                            builder.put("userId", String.valueOf(UserInfoUtil.getId(BaseApplication.getInstance())));
                            StatisticUtil.onSpecialEvent("A33563904", builder);
                        } else {
                            HashMap builder = new HashMap<>();
                            builder.put("type", "小图模式");
                            builder.put("fhId", fhId);
                            builder.put("comId", comId);
                            builder.put("userId", "" + UserInfoUtil.getId(context));
                            if (mHouseType == ESF_HOUSE) {
                                builder.put("houseType", "2");
                            } else if (mHouseType == RENT_HOUSE) {
                                builder.put("houseType", "1");
                            }
                            StatisticUtil.onSpecialEvent("A82457600", builder);
                        }
                    }

                    // vrType 2 opens the VR URL in the common H5 page with sharing on. Other VR
                    // items go to the listener's onVrClick.
                    if (imagesInfo.getVrType() == 2) {//不是自己的VR
                        Bundle bundle = new Bundle();
                        bundle.putString("url", imagesInfo.getVrUrl());
                        bundle.putBoolean("showShare", true);
                        CommonH5Activity.start(context, bundle, true);
                    } else {
                        // Calling equalsIgnoreCase on the constant means a null network type
                        // counts as not WiFi and also shows the dialog. Choosing "是" calls
                        // onVrClick, and choosing "否" only closes it.
                        if (!"WIFI".equalsIgnoreCase(DeviceInfo.getCurrentNetType(context))) {
                            builder = new CustomDialog.Builder(context);
                            builder.setTitleStr("提示");
                            builder.setBodysStr("您当前的网络不是wifi，是否继续观看");
                            builder.isSingle(false);
                            builder.setLeftbtnStr("否");
                            builder.setRightbtnStr("是");
                            builder.setLeftBtnColor(R.color.color_0076FF);
                            builder.setrRightBtnColor(R.color.color_0076FF);
                            builder.setOnClickListener(new CustomDialog.DialogOnItemClickListener() {
                                @Override
                                public void rightClick() {
                                    if (vrDaiKanBtnListener != null) {
                                        vrDaiKanBtnListener.onVrClick(imagesInfo.getVrUrl());
                                    }
                                }

                                @Override
                                public void leftClick() {

                                }
                            });
                            builder.create().show();
                        } else {
                            if (vrDaiKanBtnListener != null) {
                                vrDaiKanBtnListener.onVrClick(imagesInfo.getVrUrl());
                            }
                        }
                    }
                } else {
                    // Video statistics need fhId. NEW_HOUSE logs its own event with city code and
                    // fhId. After that, every non-VR item, photo or video, opens the zoom
                    // activity.
                    if (PhotoType.VIDEO == imagesInfo.getPhotoType() && !TextUtils.isEmpty(fhId)) {
                        HashMap builder = new HashMap<>();
                        builder.put("type", "小图模式");
                        builder.put("fhId", fhId);
                        if (mHouseType == ESF_HOUSE) {
                            builder.put("houseType", "2");
                        } else if (mHouseType == RENT_HOUSE) {
                            builder.put("houseType", "1");
                        }
                        builder.put("comId", comId);
                        builder.put("userId", "" + UserInfoUtil.getId(context));
                        StatisticUtil.onSpecialEvent("A54643968", builder);
                    }
                    if (mHouseType == NEW_HOUSE) {
                        HashMap<String, String> builder = new HashMap<String, String>();
                        builder.put("cityCode", AppSettingUtil.getCityNo(BaseApplication.getInstance()));
                        builder.put("xinfangId", fhId);
                        StatisticUtil.onSpecialEvent("A01410304", builder);
                    }
                    int currentImagePosition = position;
                    Intent intent = new Intent(context, HouseZoomInPhotoActivity.class);
                    // Receives the whole list and the tapped position; the house type is sent
                    // under the key "NEW_HOUSE".
                    intent.putParcelableArrayListExtra("images", imagesList);
                    intent.putExtra("currentImagePosition", currentImagePosition);
                    intent.putExtra("NEW_HOUSE", mHouseType);
                    intent.putExtra("esfItemEntity", esfItemEntity);
                    intent.putExtra("zfItemEntity", zfItemEntity);
                    intent.putExtra("fhId", fhId);
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reports at least one item, so 0 images give 1 placeholder and 3 images give 3.
        return imagesList.size() == 0 ? 1 : imagesList.size();
    }

    class PictureVedioViewHolder extends RecyclerView.ViewHolder {

        ImageView ivPhoto, ivIcon;
        TextView tvIcon;
        XImageView ivVr;
        TextView tvVrDaikan;
        LinearLayout vrTextLayout;
        View shadowView;
        TextView tvVrDesc;
        FrameLayout flVrDesc;

        public PictureVedioViewHolder(View itemView) {
            super(itemView);
            ivPhoto = (ImageView) itemView.findViewById(R.id.iv_searchhouse_detail_image);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_searchhouse_detail_video);
            tvIcon = (TextView) itemView.findViewById(R.id.tv_searchhouse_detail_video);
            ivVr = (XImageView) itemView.findViewById(R.id.iv_searchhouse_detail_vr);
            tvVrDaikan = (TextView) itemView.findViewById(R.id.tv_vr_daikan);
            vrTextLayout = (LinearLayout) itemView.findViewById(R.id.ly_vr_text);
            shadowView = itemView.findViewById(R.id.img_shadow);
            tvVrDesc = (TextView) itemView.findViewById(R.id.tv_vr_desc);
            flVrDesc = (FrameLayout) itemView.findViewById(R.id.fl_vr_desc);

            // The gyroscope is attached once, when the holder is created, so it must be given to
            // the constructor before the first onCreateViewHolder.
            if (gyroscopeManager != null) ivVr.setGyroscopeManager(gyroscopeManager);
        }
    }

    /**
     * The parameter order is comId, then fhId, the reverse of the assignments.
     */
    public void setStatisticParam(String comId, String fhId) {
        this.fhId = fhId;
        this.comId = comId;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setEsfItemEntity(NewEsHouseDetailsInfoResult.ESFDetail esfItemEntity) {
        this.esfItemEntity = esfItemEntity;
    }

    public void setZfItemEntity(NewZFHouseDetailsInfoResult.ZFDetail zfItemEntity) {
        this.zfItemEntity = zfItemEntity;
    }
}
