/*
 * Binds the photo, video and VR items of a house detail page to a horizontal RecyclerView and
 * routes taps on them. Each bind first resets and then sets the overlay views (play icon, VR
 * badge, VR text and shadow, guided-VR button, new-house VR caption) from the item's PhotoType,
 * then loads the picture with the thumbnail suffix the constructor built. A tap on a VR or HPVR
 * item sends a statistics event, then opens a web page or asks the VrDaiKanBtnListener to play it,
 * confirming first when not on WIFI. Any other tap opens HouseZoomInPhotoActivity with the whole
 * list. The setters for statistics ids, cover URL and detail entities take effect only on later
 * binds and clicks, since none of them calls notify.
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
import com.belrario.common.widget.TextViewUtils;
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

/**
 * 房源详情中 图片,视频
 */
public class HouseRecyleVedioPictureAdapter extends RecyclerView.Adapter<HouseRecyleVedioPictureAdapter.PictureVedioViewHolder> {
    private Context context;
    /**
     * The list object handed to the constructor is kept and changed in place by addItems; the
     * short constructor starts with a new empty list.
     */
    private ArrayList<BaseHouseImagesList.BaseHouseImages> imagesList;
    private RecyclerView mRecyclerView;
    /**
     * Compared against mHouseType to choose which badges show, whether position 0 uses the cover
     * loader, and which statistics event and houseType key a tap sends.
     */
    public static final int NEW_HOUSE = 1;//新房
    public static final int ESF_HOUSE = 2;//二手房
    public static final int RENT_HOUSE = 3;//租房
    public static final int XQ_HOUSE = 4;// 小区&商圈
    public static final int XX_HOUSE = 5;// 楼盘搜索
    @Retention(RetentionPolicy.SOURCE)
    public @interface ImagesHouseType {

    }

    private int mHouseType;
    /**
     * Drawn under the VR preview and passed to the first non-new-house image loader; null or empty
     * skips the cover.
     */
    private String coverUrl;
    private NewEsHouseDetailsInfoResult.ESFDetail esfItemEntity;
    private NewZFHouseDetailsInfoResult.ZFDetail zfItemEntity;
    /**
     * Suffix appended to every https image URL; stays empty when the app setting has no thumbnail
     * template.
     */
    private String imageThumbnailConfig = "";
    private VrDaiKanBtnListener vrDaiKanBtnListener;
    private String fhId;
    /**
     * With no listener set, taps on the guided-VR button and on non-web VR items only send
     * statistics or show the network dialog.
     */
    public void setVrDaiKanBtnListener(VrDaiKanBtnListener listener) {
        this.vrDaiKanBtnListener = listener;
    }
    private GyroscopeManager gyroscopeManager;
    private MyAnimationDrawable mMyAnimationDrawable;
    /**
     * Replaced with a new builder on each VR tap made off WIFI.
     */
    private CustomDialog.Builder builder;
    public HouseRecyleVedioPictureAdapter(Context context, RecyclerView recyclerView) {
        // Defaults to the second-hand house type with no gyroscope or VR animation helper.
        this(context, recyclerView, new ArrayList<BaseHouseImagesList.BaseHouseImages>(), ESF_HOUSE, null, null);
    }

    public HouseRecyleVedioPictureAdapter(Context context, RecyclerView recyclerView, ArrayList<BaseHouseImagesList.BaseHouseImages> images, int houseType, GyroscopeManager gyroscopeManager, MyAnimationDrawable animationDrawable) {
        this.context = context;
        mRecyclerView = recyclerView;
        imagesList = images;
        mHouseType = houseType;
        // The thumbnail box keeps a 10:7 ratio; if dip2px returns 960, high is 960 * 7 / 10 = 672,
        // and the template's {wide} and {high} become 960 and 672.
        int wide = DeviceUtil.dip2px(context, 320);
        int high = wide * 7 / 10;
        String configStr = AppSettingUtil.getImgThumbnail(context);
        if (!TextUtils.isEmpty(configStr)) {
            imageThumbnailConfig = configStr.replace("{wide}", "" + wide).replace("{high}", "" + high);
        }
        this.gyroscopeManager = gyroscopeManager;
        mMyAnimationDrawable = animationDrawable;
    }

    /**
     * Empties the held list and copies the new items into it, so the adapter keeps its original
     * list object, then redraws every row.
     */
    public void addItems(ArrayList<BaseHouseImagesList.BaseHouseImages> imagesList) {
        this.imagesList.clear();
        this.imagesList.addAll(imagesList);
        notifyDataSetChanged();
    }

    @Override
    public PictureVedioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.searchhouse_item_detail_images, null);
        return new PictureVedioViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PictureVedioViewHolder holder, final int position) {
        // Stays empty when the item has no https URL, which later picks the plain loader or the
        // placeholder image.
        String imgUrl = "";
        int listSize = imagesList.size();
        PhotoType photoType = null;
        // An empty list still gets one row from getItemCount, and this branch hides every overlay
        // for it.
        if (listSize != 0) {
            if (!TextUtils.isEmpty(imagesList.get(position).getHttpsUrl())) {
                imgUrl = imagesList.get(position).getHttpsUrl() + imageThumbnailConfig;
            }
            BaseHouseImagesList.BaseHouseImages images = imagesList.get(position);
            photoType = images.getPhotoType();
            // Reset on every bind because holders are recycled; only the VR case turns these back
            // on.
            holder.flVrDesc.setVisibility(View.GONE);
            holder.tvVrDaikan.setVisibility(View.GONE);
            if (photoType == null) {
                holder.ivIcon.setVisibility(View.GONE);
                holder.tvIcon.setVisibility(View.GONE);
                holder.vrTextLayout.setVisibility(View.GONE);
                holder.shadowView.setVisibility(View.GONE);
            } else {
                switch (photoType) {
                    case VR:
                        // Plays the VR animation through the helper when one was given, otherwise
                        // shows the animation drawable as a static background.
                        if (null != mMyAnimationDrawable)
                            mMyAnimationDrawable.animateRawManuallyFromXML(R.drawable.detail_vr_anim, holder.ivIcon, null, null);
                        else {
                            holder.ivIcon.setImageDrawable(null);
                            holder.ivIcon.setBackgroundResource(R.drawable.detail_vr_anim);
                        }
                        holder.ivIcon.setVisibility(View.VISIBLE);
                        holder.tvIcon.setVisibility(View.VISIBLE);

                        // vrType 2 为网页VR
                        if (images.getVrType() == 2) {
                            holder.vrTextLayout.setVisibility(View.VISIBLE);
                            holder.shadowView.setVisibility(View.VISIBLE);
                        } else {
                            holder.vrTextLayout.setVisibility(View.GONE);
                            holder.shadowView.setVisibility(View.GONE);
                            // The guided-VR button appears only for second-hand and rental houses
                            // whose non-web VR URL contains one fixed host string.
                            if ((mHouseType == ESF_HOUSE || mHouseType == RENT_HOUSE) && images.getVrUrl().contains("beyond.3dnest.cn")) {
                                holder.tvVrDaikan.setVisibility(View.VISIBLE);
                            }
                        }
                        // New houses show the item's description as a caption under the VR badge.
                        if (mHouseType == NEW_HOUSE) {
                            holder.tvVrDesc.setText(images.getDesc());
                            holder.flVrDesc.setVisibility(View.VISIBLE);
                        }
                        break;
                    case VIDEO:
                        holder.ivIcon.setImageResource(R.mipmap.ic_video_play);
                        // Clearing the background removes a VR animation left by an earlier bind
                        // of this recycled holder.
                        holder.ivIcon.setBackgroundResource(0);
                        holder.ivIcon.setVisibility(View.VISIBLE);
                        holder.tvIcon.setVisibility(View.GONE);
                        holder.vrTextLayout.setVisibility(View.GONE);
                        holder.shadowView.setVisibility(View.GONE);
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
        } else {
            holder.tvVrDaikan.setVisibility(View.GONE);
            holder.ivIcon.setVisibility(View.GONE);
            holder.tvIcon.setVisibility(View.GONE);
            holder.vrTextLayout.setVisibility(View.GONE);
            holder.shadowView.setVisibility(View.GONE);
        }
        // Second phase picks the image loader; a null photoType, which includes the empty
        // placeholder row, loads nothing.
        if (photoType != null) {
            // This resource is used as both the loading and error image and as the fallback when
            // there is no URL.
            int size = PictureDisplayerUtil.DEFAULT_HOUSE_LOADING;
            if (photoType == PhotoType.VR) {
                if (!TextUtils.isEmpty(imgUrl)) {
                    // The VR preview is drawn wider than the screen: on a 1080-pixel screen width
                    // is 1512 and smallWidth is 1512 * 4 / 5 = 1209.
                    double screenWidth = DeviceUtil.getScreenWidth(context);
                    int width = (int) (screenWidth * 1.4);
                    int smallWidth = width * 4 / 5;
                    // The cover fills ivPhoto behind the VR view only when setCoverUrl was given a
                    // non-empty URL.
                    if (!TextUtils.isEmpty(coverUrl))
                        PictureDisplayerUtil.display(coverUrl, holder.ivPhoto, size, size, width, smallWidth);
                    holder.ivVr.setVisibility(View.VISIBLE);
                    PictureDisplayerUtil.displayVRForESFandZFcover(imgUrl, holder.ivVr, size, width, smallWidth);
                } else {
                    holder.ivVr.setVisibility(View.GONE);
                    PictureDisplayerUtil.display(imgUrl, holder.ivPhoto, size, size);
                }
            } else {
                holder.ivVr.setVisibility(View.GONE);
                holder.tvVrDaikan.setVisibility(View.GONE);
                holder.ivPhoto.setScaleType(ImageView.ScaleType.FIT_XY);
                if (!TextUtils.isEmpty(imgUrl)) {
                    // Only the first item of a non-new-house list is loaded together with the
                    // cover URL.
                    if (position == 0 && mHouseType != NEW_HOUSE) {
                        PictureDisplayerUtil.displayForESFandZFcover(imgUrl, holder.ivPhoto, size, size, coverUrl);
                    } else {
                        PictureDisplayerUtil.display(imgUrl, holder.ivPhoto, size, size);
                    }
                } else
                    holder.ivPhoto.setImageResource(size);
            }
        }

        // The listener captures the position from bind time, so it reads the item that was at that
        // index when the row was bound.
        holder.tvVrDaikan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DSAgent.onClickView(view);
                if (vrDaiKanBtnListener != null) {
                    vrDaiKanBtnListener.onItemListener(imagesList.get(position).getVrUrl());
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                // The placeholder row shown for an empty list does nothing when tapped.
                if (imagesList.size() == 0) {
                    return;
                }
                final BaseHouseImagesList.BaseHouseImages photo = imagesList.get(position);
                if (photo == null) {
                    return;
                }
                // VR跳转方式
                if (PhotoType.VR == photo.getPhotoType() || PhotoType.HPVR == photo.getPhotoType()) {
                    // VR statistics are sent only when a community id was set through
                    // setStatisticParam.
                    if (!TextUtils.isEmpty(comId)) {
                        if (mHouseType == XQ_HOUSE) {
                            HashMap<String, String> maps = new HashMap<>();
                            maps.put("cityCode",  AppSettingUtil.getCityNo(BaseApplication.getInstance()));
                            maps.put("comId", comId);
                            maps.put("userId", String.valueOf(UserInfoUtil.getId(BaseApplication.getInstance())));
                            StatisticUtil.onSpecialEvent("A33563904", maps);
                        } else {
                            // houseType is 2 for second-hand and 1 for rental; other house types
                            // send the event without that key.
                            HashMap map = new HashMap();
                            map.put("type", "小图模式");
                            map.put("fhId", fhId);
                            map.put("comId", comId);
                            map.put("userId", "" + UserInfoUtil.getId(context));
                            if (mHouseType == ESF_HOUSE) {
                                map.put("houseType", "2");
                            } else if (mHouseType == RENT_HOUSE) {
                                map.put("houseType", "1");
                            }
                            StatisticUtil.onSpecialEvent("A82457600", map);
                        }
                    }
                    // A vrType of 2 opens the VR URL in the shared web activity with sharing
                    // enabled, skipping the network check.
                    if (photo.getVrType() == 2) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", photo.getVrUrl());
                        bundle.putBoolean("showShare", true);
                        CommonH5Activity.start(context, bundle, true);


                    } else {
                        // Off WIFI the user must confirm before the listener plays the VR; on WIFI
                        // it plays at once.
                        if (!"WIFI".equalsIgnoreCase(DeviceInfo.getCurrentNetType(context))) {
                            builder=new CustomDialog.Builder(context);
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
                                        vrDaiKanBtnListener.onVrClick(photo.getVrUrl());
                                    }
                                }

                                // Choosing no only closes the dialog.
                                @Override
                                public void leftClick() {

                                }
                            });
                            builder.create().show();
                        } else {
                            if (vrDaiKanBtnListener != null) {
                                vrDaiKanBtnListener.onVrClick(photo.getVrUrl());
                            }
                        }
                    }
                } else {
                    // Video taps are counted only when a house id was set.
                    if (PhotoType.VIDEO == photo.getPhotoType() && !TextUtils.isEmpty(fhId)) {
                        HashMap map = new HashMap();
                        map.put("type", "小图模式");
                        map.put("fhId", fhId);
                        if (mHouseType == ESF_HOUSE) {
                            map.put("houseType", "2");
                        } else if (mHouseType == RENT_HOUSE) {
                            map.put("houseType", "1");
                        }
                        map.put("comId", comId);
                        map.put("userId", "" + UserInfoUtil.getId(context));
                        StatisticUtil.onSpecialEvent("A54643968", map);
                    }

                    // New-house taps send their own event with the city and the house id.
                    if (mHouseType == NEW_HOUSE) {
                        HashMap<String, String> maps = new HashMap<>();
                        maps.put("cityCode", AppSettingUtil.getCityNo(BaseApplication.getInstance()));
                        maps.put("xinfangId", fhId);
                        StatisticUtil.onSpecialEvent("A01410304", maps);
                    }

                    // The zoom activity gets the full list with the tapped index; the house type
                    // travels under the key "NEW_HOUSE".
                    Intent intent = new Intent(context, HouseZoomInPhotoActivity.class);
                    intent.putParcelableArrayListExtra("images", imagesList);
                    intent.putExtra("currentImagePosition", position);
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
        // Returns at least one so an empty list still shows a placeholder row.
        return imagesList.size() == 0 ? 1 : imagesList.size();
    }

    /**
     * Declared non-static so the constructor can read the adapter's gyroscopeManager.
     */
    class PictureVedioViewHolder extends RecyclerView.ViewHolder {
        ImageView ivPhoto, ivIcon;
        TextView tvIcon, tvVrDaikan, tvVrDesc;
        XImageView ivVr;
        LinearLayout vrTextLayout;
        View shadowView;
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
            TextViewUtils.setBoldText(tvVrDaikan);
            // The gyroscope is attached only when the holder is created, so a manager must be
            // passed to the constructor to reach any row.
            if (gyroscopeManager != null) {
                ivVr.setGyroscopeManager(gyroscopeManager);
            }
        }
    }

    private String comId;/*小区ID*/
    /**
     * The second argument becomes fhId, which goes into statistics and the zoom activity intent;
     * comId gates the VR statistics.
     */
    public void setStatisticParam(String comId,String fhidorfzid){
        fhId = fhidorfzid;
        this.comId = comId;
    }
    /**
     * Takes effect on the next bind, since no notify is called.
     */
    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    /**
     * Both detail entities are only forwarded as extras to the zoom activity.
     */
    public void setEsfItemEntity(NewEsHouseDetailsInfoResult.ESFDetail esfItemEntity) {
        this.esfItemEntity = esfItemEntity;
    }

    public void setZfItemEntity(NewZFHouseDetailsInfoResult.ZFDetail zfItemEntity) {
        this.zfItemEntity = zfItemEntity;
    }
}
