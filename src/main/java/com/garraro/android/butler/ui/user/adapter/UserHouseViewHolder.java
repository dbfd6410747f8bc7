/*
 * Renders one "my houses" card in a banner-style pager from a MyHouseAndAddHouseEntity. initView
 * looks up every child view once, and updateUI picks one of three layouts from item.type: 1 shows
 * an added house that is not yet entrusted, 2 shows an entrusted listing with its auth and sale
 * state, and any other value shows an empty "add your house" prompt. The constructor supplies
 * count, which decides whether the card width is adjusted, and a listener that the card buttons
 * report their adapter position to. Each branch sets the visibility and text of the views it uses,
 * so values from an earlier bind do not linger.
 */
package com.garraro.android.butler.ui.user.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garraro.android.butler.R;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.constant.Consts;
import com.belrario.common.houseinfo.entity.MyAddHouseEntity;
import com.belrario.common.houseinfo.entity.MyHouseAndAddHouseEntity;
import com.belrario.common.houseinfo.entity.MyHouseEntity;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.common.widget.TagGroup;
import com.belrario.common.widget.bannerview.holder.Holder;
import com.belrario.mobile.datastatistics.DSAgent;

/**
 * Description: 我的页面我的房源holder
 */
public class UserHouseViewHolder extends Holder<MyHouseAndAddHouseEntity> {

    private ImageView mIvHouse;
    private ImageView mIvStatus;
    private ImageView mIvHouseChexiao;
    private ImageView mIvVrOrVedio;
    private TextView mTvHouseName;
    private TagGroup mTagGroup;
    private TextView mTvHouseInfo;
    private TextView mTvHousePrice;
    private View mVHouseDivide;
    private RelativeLayout mLyUserHouseBottom;
    private TextView mTvHouseRenzheng;
    private TextView mTvHouseGuanli;

    private RelativeLayout mLyHouseNomarl;
    private RelativeLayout mLyHouseDefault;
    private TextView mTvHouseDefaultTitle;
    private TextView mTvHouseDefaultSubTitle;
    private TextView mTvHouseDefaultAdd;

    /**
     * May be null; every click handler checks it before calling, so a card without a listener
     * still records the click but does nothing else.
     */
    private OnUserHouseItemClickListener mOnUserHouseItemClickListener;
    /**
     * Total number of cards in the pager; updateUI compares it with the layout position, and only
     * a value above 1 triggers the width and margin change.
     */
    private int count;

    /**
     * Only stores its arguments after passing the root view to Holder; neither value is used until
     * updateUI or a click.
     */
    public UserHouseViewHolder(View itemView, int count, OnUserHouseItemClickListener onUserHouseItemClickListener) {
        super(itemView);
        this.count = count;
        this.mOnUserHouseItemClickListener = onUserHouseItemClickListener;
    }

    /**
     * Must have run before updateUI, which dereferences every field set here without null checks.
     */
    @Override
    protected void initView(View itemView) {
        mIvHouse = itemView.findViewById(R.id.iv_house);
        mIvStatus = itemView.findViewById(R.id.iv_house_status);
        mIvVrOrVedio = itemView.findViewById(R.id.iv_house_vr_or_vedio);
        mTvHouseName = itemView.findViewById(R.id.tv_house_name);
        mTagGroup = itemView.findViewById(R.id.tg_house_tag);
        mTvHouseInfo = itemView.findViewById(R.id.tv_house_info);
        mTvHousePrice = itemView.findViewById(R.id.tv_house_price);
        mVHouseDivide = itemView.findViewById(R.id.v_house_divide);
        mLyUserHouseBottom = itemView.findViewById(R.id.ly_user_house_bottom);
        mTvHouseRenzheng = itemView.findViewById(R.id.tv_house_renzheng);
        mTvHouseGuanli = itemView.findViewById(R.id.tv_house_guanli);

        mLyHouseNomarl = itemView.findViewById(R.id.ly_house_nomarl);
        mIvHouseChexiao = itemView.findViewById(R.id.iv_house_chexiao);

        mLyHouseDefault = itemView.findViewById(R.id.ly_house_default);
        mTvHouseDefaultTitle = itemView.findViewById(R.id.tv_house_default_title);
        mTvHouseDefaultSubTitle = itemView.findViewById(R.id.tv_house_default_subtitle);
        mTvHouseDefaultAdd = itemView.findViewById(R.id.tv_house_default_add);
    }

    @Override
    public void updateUI(MyHouseAndAddHouseEntity item) {
        // With several cards, each card is narrowed to the screen width minus 24dp and its content
        // gets 10dp side margins, so neighbouring cards can peek in. For example, on a 1080px
        // screen with a density of 3, the width is 1080 - 72 = 1008px. The first, last and middle
        // branches all apply the same values. With a count of 0 or 1, the layout params keep
        // whatever an earlier bind or the layout file gave them.
        if (count > 1) {
            if (getLayoutPosition() == 0) {
                itemView.getLayoutParams().width = DeviceUtil.getScreenWidth(BaseApplication.getInstance()) - DeviceUtil.dip2px(BaseApplication.getInstance(), 24);
                ((RelativeLayout.LayoutParams) mLyHouseNomarl.getLayoutParams()).leftMargin = DeviceUtil.dip2px(BaseApplication.getInstance(), 10);
                ((RelativeLayout.LayoutParams) mLyHouseNomarl.getLayoutParams()).rightMargin = DeviceUtil.dip2px(BaseApplication.getInstance(), 10);
            } else if (getLayoutPosition() == count - 1) {
                itemView.getLayoutParams().width = DeviceUtil.getScreenWidth(BaseApplication.getInstance()) - DeviceUtil.dip2px(BaseApplication.getInstance(), 24);
                ((RelativeLayout.LayoutParams) mLyHouseNomarl.getLayoutParams()).leftMargin = DeviceUtil.dip2px(BaseApplication.getInstance(), 10);
                ((RelativeLayout.LayoutParams) mLyHouseNomarl.getLayoutParams()).rightMargin = DeviceUtil.dip2px(BaseApplication.getInstance(), 10);

            } else {
                itemView.getLayoutParams().width = DeviceUtil.getScreenWidth(BaseApplication.getInstance()) - DeviceUtil.dip2px(BaseApplication.getInstance(), 24);
                ((RelativeLayout.LayoutParams) mLyHouseNomarl.getLayoutParams()).leftMargin = DeviceUtil.dip2px(BaseApplication.getInstance(), 10);
                ((RelativeLayout.LayoutParams) mLyHouseNomarl.getLayoutParams()).rightMargin = DeviceUtil.dip2px(BaseApplication.getInstance(), 10);
            }
        }

        MyAddHouseEntity myAddHouseEntity;
        MyHouseEntity myHouseEntity;
        String name;

        // A null item changes nothing, so the card keeps what it last showed.
        if (item != null) {
            // Type 1 reads item.houseInfoEntity and dereferences it directly, so that entity must
            // be non-null for this type.
            if (item.type == 1) {
                mLyHouseDefault.setVisibility(View.GONE);
                mLyHouseNomarl.setVisibility(View.VISIBLE);

                myAddHouseEntity = item.houseInfoEntity;
                PictureDisplayerUtil.displayCirclePic(myAddHouseEntity.cover, mIvHouse, PictureDisplayerUtil.DEFAULT_HOUSE_LOADING, PictureDisplayerUtil.DEFAULT_HOUSE_ERROR, 5);

                // Joins the community, building and unit names with single spaces, skipping empty
                // ones. For example, "A", "3" and "101" give "A 3 101". If the community name is
                // empty, the result starts with a space, as in " 3 101".
                if (!TextUtils.isEmpty(myAddHouseEntity.comName))
                    name = myAddHouseEntity.comName;
                else
                    name = "";
                if (!TextUtils.isEmpty(myAddHouseEntity.dgName))
                    name = name + " " + myAddHouseEntity.dgName;
                if (!TextUtils.isEmpty(myAddHouseEntity.fhName))
                    name = name + " " + myAddHouseEntity.fhName;

                mTvHouseName.setText(name);

                // Only isEntrust == 2 hides the status badge; every other value shows the
                // not-entrusted icon.
                if (myAddHouseEntity.isEntrust == 2) {
                    mIvStatus.setVisibility(View.GONE);
                } else {
                    mIvStatus.setImageResource(R.mipmap.icon_wei_weituo);
                    mIvStatus.setVisibility(View.VISIBLE);
                }
                mTvHouseRenzheng.setVisibility(View.INVISIBLE);
                mVHouseDivide.setVisibility(View.VISIBLE);
                mIvHouseChexiao.setVisibility(View.GONE);
                mTvHouseGuanli.setVisibility(View.VISIBLE);
                mTvHouseGuanli.setText("去卖房");
                // The listener is set again on every bind and reads getAdapterPosition() when
                // clicked, not when bound, so the position reported follows the card's current
                // place in the adapter.
                mTvHouseGuanli.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DSAgent.onClickView(view);
                        if (mOnUserHouseItemClickListener != null) {
                            mOnUserHouseItemClickListener.onSellHouse(getAdapterPosition());
                        }
                    }
                });

                // VR takes priority over video: a house flagged as both shows only the VR icon,
                // and the badge is hidden when neither flag is set.
                if (myAddHouseEntity.vrHouse) {
                    mIvVrOrVedio.setImageResource(R.mipmap.icon_xf_huxing_vr);
                    mIvVrOrVedio.setVisibility(View.VISIBLE);
                } else {
                    if (myAddHouseEntity.videoHouse) {
                        mIvVrOrVedio.setImageResource(R.mipmap.ic_video_play);
                        mIvVrOrVedio.setVisibility(View.VISIBLE);
                    } else {
                        mIvVrOrVedio.setVisibility(View.GONE);
                    }
                }

                // Old tag views are cleared first so that tags from the previous bind do not pile
                // up. split drops trailing empty strings, so a tags value of "@@" yields an empty
                // array, and the length check then hides the group; "a@b" yields two tags.
                mTagGroup.removeAllViews();
                String tags = myAddHouseEntity.tags;
                if (TextUtils.isEmpty(tags)) {
                    mTagGroup.setVisibility(View.GONE);
                } else {
                    String[] arr = tags.split("@");
                    if (arr == null || arr.length <= 0) {
                        mTagGroup.setVisibility(View.GONE);
                    } else {
                        mTagGroup.setVisibility(View.VISIBLE);
                        HouseUtil.setLargeListTagFowOwener(mTagGroup.getContext(), arr, mTagGroup, 1, 1);
                    }
                }
                // Builds the info line as room/area/orientation, each part ending in a slash. A
                // room count of 0 is still printed because the test is >= 0. For example, 2 rooms,
                // area 0 and no orientation give "2室/", and the trailing slash is then stripped to
                // leave "2室".
                StringBuilder builder = new StringBuilder();
                if (myAddHouseEntity.room >= 0) {
                    builder.append(myAddHouseEntity.room + "室" + "/");
                }
                if (myAddHouseEntity.buildArea > 0) {
                    builder.append(HouseUtil.formantDot(myAddHouseEntity.buildArea) + BaseApplication.getInstance().getString(R.string.unit) + "/");
                }
                if (!TextUtils.isEmpty(myAddHouseEntity.orientationName)) {
                    builder.append(myAddHouseEntity.orientationName);
                }
                String temp = builder.toString();
                try {
                    if (temp.endsWith("/")) {
                        temp = temp.substring(0, temp.length() - 1);
                    }
                } catch (Exception e) {
                }

                mTvHouseInfo.setText(temp);
                String houseprice;
                // The reference price wins over the assessed price. Only when both are 0 or below
                // does the card show the no-estimate text. The strings are small HTML fragments
                // that Html.fromHtml turns into styled text.
                if (myAddHouseEntity.referencePrice > 0) {
                    houseprice = String.format("<small>参考价：</small><strong>%s</strong><small>万</small>", HouseUtil.formantDot(myAddHouseEntity.referencePrice));
                } else {
                    if (myAddHouseEntity.assessPrice > 0) {
                        houseprice = String.format("<small>房源估价：</small><strong>%s</strong><small>万</small>", HouseUtil.formantDot(myAddHouseEntity.assessPrice));
                    } else {
                        houseprice = String.format("<small>房源估价：</small><strong>暂无</strong>");
                    }
                }

                mTvHousePrice.setText(Html.fromHtml(houseprice));

                // Replaces the INVISIBLE state set earlier in this branch, so a type 1 card always
                // ends up showing the not-entrusted hint.
                mTvHouseRenzheng.setText("您还未委托房源");
                mTvHouseRenzheng.setVisibility(View.VISIBLE);
                ((RelativeLayout.LayoutParams) mTvHousePrice.getLayoutParams()).bottomMargin = DeviceUtil.dip2px(BaseApplication.getInstance(), -3);

            } else if (item.type == 2) {
                mLyHouseDefault.setVisibility(View.GONE);
                mLyHouseNomarl.setVisibility(View.VISIBLE);
                // Type 2 reads item.entrustEntity and dereferences it directly, so that entity
                // must be non-null for this type.
                myHouseEntity = item.entrustEntity;
                PictureDisplayerUtil.displayCirclePic(myHouseEntity.cover, mIvHouse, PictureDisplayerUtil.DEFAULT_HOUSE_LOADING, PictureDisplayerUtil.DEFAULT_HOUSE_ERROR, 2);
                if (!TextUtils.isEmpty(myHouseEntity.comName))
                    name = myHouseEntity.comName;
                else
                    name = "";
                if (!TextUtils.isEmpty(myHouseEntity.dgName))
                    name = name + " " + myHouseEntity.dgName;
                if (!TextUtils.isEmpty(myHouseEntity.fhName))
                    name = name + " " + myHouseEntity.fhName;

                mTvHouseName.setText(name);
                // Only gpState 2 gets the status badge and the manage button. Auth statuses 1 and
                // 3, and any unknown value, share one icon. Status 2 uses another icon, which is
                // hidden when Consts.isShimingRenzheng is true.
                if (myHouseEntity.gpState == 2) {
                    //实名认证
                    if (myHouseEntity.certificateAuthStatus == 1) {
                        mIvStatus.setImageResource(R.mipmap.icon_dairenzheng);
                        mIvStatus.setVisibility(View.VISIBLE);
                    } else if (myHouseEntity.certificateAuthStatus == 3) {
                        mIvStatus.setImageResource(R.mipmap.icon_dairenzheng);
                        mIvStatus.setVisibility(View.VISIBLE);
                    } else if (myHouseEntity.certificateAuthStatus == 2) {
                        mIvStatus.setImageResource(R.mipmap.icon_shangjia);
                        if (Consts.isShimingRenzheng) {
                            mIvStatus.setVisibility(View.GONE);
                        } else {
                            mIvStatus.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mIvStatus.setImageResource(R.mipmap.icon_dairenzheng);
                        mIvStatus.setVisibility(View.VISIBLE);
                    }
                    mVHouseDivide.setVisibility(View.VISIBLE);
                    mIvHouseChexiao.setVisibility(View.GONE);
                    mTvHouseGuanli.setVisibility(View.VISIBLE);
                    mTvHouseGuanli.setText("管理房源");
                    mTvHouseGuanli.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DSAgent.onClickView(view);
                            if (mOnUserHouseItemClickListener != null) {
                                mOnUserHouseItemClickListener.onGuanLiHouse(getAdapterPosition());
                            }
                        }
                    });

                    // The hint depends on the global flag and the auth status. If the flag is true
                    // and the status is 2, the hint is hidden, except for city code "000002" when
                    // lyjWmStatus is not 1 and rsType is 2. If the flag is true and the status is
                    // anything else, the property-auth hint is shown. If the flag is false, status
                    // 2 shows the real-name hint and any other status shows the
                    // auth-before-promotion hint.
                    if (Consts.isShimingRenzheng) {
                        if (myHouseEntity.certificateAuthStatus == 2) {
                            mTvHouseRenzheng.setVisibility(View.INVISIBLE);

                            // When this inner condition fails, the hint stays INVISIBLE with
                            // whatever text it had before; only its visibility matters here.
                            if ("000002".equals(myHouseEntity.cityCode)) {
                                if (myHouseEntity.lyjWmStatus != 1 && myHouseEntity.rsType == 2) {
                                    mTvHouseRenzheng.setText("您还未签署委卖");
                                    mTvHouseRenzheng.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            mTvHouseRenzheng.setText("您还未进行产权认证");
                            mTvHouseRenzheng.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (myHouseEntity.certificateAuthStatus == 2) {
                            mTvHouseRenzheng.setText("您还未进行实名认证");
                            mTvHouseRenzheng.setVisibility(View.VISIBLE);
                        } else {
                            mTvHouseRenzheng.setText("认证后方可推广");
                            mTvHouseRenzheng.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // Any gpState other than 2 marks the listing as closed. A value of 3 gets one
                    // badge, and every other value gets the other badge. The manage button, hint,
                    // status badge and divider are all hidden.
                    if (myHouseEntity.gpState == 3) {
                        mIvHouseChexiao.setImageResource(R.mipmap.icon_house_chengjiao);
                    } else {
                        mIvHouseChexiao.setImageResource(R.mipmap.icon_house_chexiao);
                    }
                    mIvHouseChexiao.setVisibility(View.VISIBLE);
                    mTvHouseGuanli.setVisibility(View.INVISIBLE);
                    mTvHouseRenzheng.setVisibility(View.INVISIBLE);
                    mIvStatus.setVisibility(View.GONE);
                    mVHouseDivide.setVisibility(View.INVISIBLE);
                }

                // Uses the same VR-over-video priority as type 1.
                if (myHouseEntity.vrHouse) {
                    mIvVrOrVedio.setImageResource(R.mipmap.icon_xf_huxing_vr);
                    mIvVrOrVedio.setVisibility(View.VISIBLE);
                } else {
                    if (myHouseEntity.videoHouse) {
                        mIvVrOrVedio.setImageResource(R.mipmap.ic_video_play);
                        mIvVrOrVedio.setVisibility(View.VISIBLE);
                    } else {
                        mIvVrOrVedio.setVisibility(View.GONE);
                    }
                }

                // Unlike type 1, the price text's bottom margin here depends on the tags: -7dp
                // when tags are shown and -3dp when they are not. The same "@@" case as above
                // counts as no tags.
                mTagGroup.removeAllViews();
                String tags = myHouseEntity.tags;
                if (TextUtils.isEmpty(tags)) {
                    mTagGroup.setVisibility(View.GONE);
                    ((RelativeLayout.LayoutParams) mTvHousePrice.getLayoutParams()).bottomMargin = DeviceUtil.dip2px(BaseApplication.getInstance(), -3);

                } else {
                    String[] arr = tags.split("@");
                    if (arr == null || arr.length <= 0) {
                        mTagGroup.setVisibility(View.GONE);
                        ((RelativeLayout.LayoutParams) mTvHousePrice.getLayoutParams()).bottomMargin = DeviceUtil.dip2px(BaseApplication.getInstance(), -3);
                    } else {
                        mTagGroup.setVisibility(View.VISIBLE);
                        HouseUtil.setLargeListTagFowOwener(mTagGroup.getContext(), arr, mTagGroup, 1, 1);
                        ((RelativeLayout.LayoutParams) mTvHousePrice.getLayoutParams()).bottomMargin = DeviceUtil.dip2px(BaseApplication.getInstance(), -7);
                    }
                }
                StringBuilder builder = new StringBuilder();
                // The room and hall counts are printed only when both are 0 or more. For example,
                // 2 and 1 give "2室1厅/" before the trailing slash is trimmed.
                if (myHouseEntity.room >= 0 && myHouseEntity.parlor >= 0) {
                    builder.append(myHouseEntity.room + "室" + myHouseEntity.parlor + "厅" + "/");
                }
                if (myHouseEntity.buildArea > 0) {
                    builder.append(HouseUtil.formantDot(myHouseEntity.buildArea) + BaseApplication.getInstance().getString(R.string.unit) + "/");
                }
                if (!TextUtils.isEmpty(myHouseEntity.orientationString)) {
                    builder.append(myHouseEntity.orientationString);
                }
                String temp = builder.toString();
                try {
                    if (temp.endsWith("/")) {
                        temp = temp.substring(0, temp.length() - 1);
                    }
                } catch (Exception e) {
                }

                mTvHouseInfo.setText(temp);
                String houseprice;
                // rsType 1 shows a monthly rent and rsType 2 shows a sale price in 万. A price of 0
                // or below prints a dash before the unit, and any other rsType gets the fixed
                // no-price text.
                if (myHouseEntity.rsType == 1) {
                    if (myHouseEntity.rentPrice > 0) {
                        houseprice = String.format("<strong>%s</strong><small>元/月</small>", HouseUtil.formantDot(myHouseEntity.rentPrice));
                    } else {
                        houseprice = String.format("-<small>元/月</small>", HouseUtil.formantDot(myHouseEntity.rentPrice));
                    }

                } else if (myHouseEntity.rsType == 2) {
                    if (myHouseEntity.salePrice > 0) {
                        houseprice = String.format("<strong>%s</strong><small>万</small>", HouseUtil.formantDot(myHouseEntity.salePrice));
                    } else {
                        houseprice = String.format("-<small>万</small>");
                    }
                } else {
                    houseprice = "暂无价格";
                }
                mTvHousePrice.setText(Html.fromHtml(houseprice));
            } else {
                // Every type other than 1 or 2, including 0, falls through to the add-house prompt
                // and hides the house layout.
                mLyHouseDefault.setVisibility(View.VISIBLE);
                mLyHouseNomarl.setVisibility(View.GONE);
                // The prompt texts depend on the city number stored in app settings: city code
                // "000002" gets the market-info wording and every other city gets the valuation
                // wording.
                if (AppSettingUtil.getCityNo(BaseApplication.getInstance()).equals("000002")) {
                    mTvHouseDefaultTitle.setText("添加我的房子，了解市场行情");
                    mTvHouseDefaultSubTitle.setText("掌握实时小区政策变化与交易动态");
                    mTvHouseDefaultAdd.setText("+立即添加");
                } else {
                    mTvHouseDefaultTitle.setText("添加我的房子，了解房屋估值");
                    mTvHouseDefaultSubTitle.setText("随时掌握房屋价值和市场行情走势");
                    mTvHouseDefaultAdd.setText("+立即估价");
                }
                // Like the other buttons, this reports the adapter position read at click time.
                mTvHouseDefaultAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DSAgent.onClickView(view);
                        if (mOnUserHouseItemClickListener != null) {
                            mOnUserHouseItemClickListener.onAddHouse(getAdapterPosition());
                        }
                    }
                });
            }
        }
    }

    /**
     * The parameters are named layoutPosition, but every caller in this holder passes
     * getAdapterPosition(). Each callback matches one button: the add prompt, the type 1 sell
     * button and the type 2 manage button.
     */
    public interface OnUserHouseItemClickListener {
        void onAddHouse(int layoutPosition);

        void onSellHouse(int layoutPosition);

        void onGuanLiHouse(int layoutPosition);
    }
}
