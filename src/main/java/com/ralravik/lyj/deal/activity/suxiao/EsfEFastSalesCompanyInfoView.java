/*
 * Custom view for the company part of the quick-sale form, with two image grids: one for
 * business-licence pictures and one for legal-person proof pictures. Each grid has its own list
 * and EsfESXPicAdapter. Tapping the cell just after the last picture asks the host's
 * FastSalespersonInfoImpl to pick images (code 3 or 4). Tapping an existing picture opens the
 * picture viewer route with all pictures of that grid. The host fills the lists through
 * setYyzzList and setFrzmsList and reads them back through the getters, and deletions go through a
 * confirmation dialog.
 */
package com.ralravik.lyj.deal.activity.suxiao;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belrario.common.widget.MyGridView;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.common.BasicMyDialog;
import com.ralravik.lyj.deal.R;
import com.ralravik.lyj.deal.adapter.EsfESXPicAdapter;
import com.ralravik.lyj.deal.entity.EInitData;
import com.ralravik.lyj.deal.entity.ESXPicUpload;
import com.ralravik.lyj.deal.entity.EsfSXPersonInfo;
import com.ralravik.lyj.deal.utils.FastSalespersonInfoImpl;

import java.util.ArrayList;
import java.util.List;

public class EsfEFastSalesCompanyInfoView extends FrameLayout implements View.OnClickListener {

    private Context mContext;
    private MyGridView mPicYyzzGridView;
    private TextView mTvPicYyzzTips;
    private MyGridView mPicFrsfzmsGridView;
    private TextView mTvPicFrsfzmsTips;
    private EsfESXPicAdapter mYyzzAdapter;
    private EsfESXPicAdapter mFrzmsAdapter;
    /**
     * These lists are handed to the adapters, so they must be changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<ESXPicUpload> mYyzzList = new ArrayList<>();
    private List<ESXPicUpload> mFrzmsList = new ArrayList<>();
    /**
     * Stays null until setImpl is called; until then, taps on the add cell do nothing.
     */
    private FastSalespersonInfoImpl mImpl;

    public EsfEFastSalesCompanyInfoView(Context context) {
        super(context);
        initView(context);
    }

    public EsfEFastSalesCompanyInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public EsfEFastSalesCompanyInfoView(Context context, AttributeSet attrs, int
            defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * All three constructors come through here. The layout is inflated into this frame before
     * initV looks up its children.
     */
    private void initView(Context context) {
        mContext = context;
        View.inflate(context, R.layout.efast_sales_company_data, this);
        initV();
    }

    /**
     * A null argument keeps the default limit of 5 in the tips. For example, yyzzMaxNumber 3 makes
     * the licence tip show 3 instead. Only the text changes; the adapters are still built with 5.
     */
    public void setEInitData(EInitData mInitData) {
        if (mInitData != null) {
            mTvPicYyzzTips.setText(Html.fromHtml("请上传<font color='#E03236'>营业执照</font>，不超过"
                    + mInitData.yyzzMaxNumber + "张 "));
            mTvPicFrsfzmsTips.setText(Html.fromHtml("请上传<font color='#E03236'>法人身份证明书</font>，不超过" + mInitData.frsfMaxNumber
                    + "张 <br>法人身份证明书：须盖公司章，否则协议无效"));
        }
    }

    public void setData(EsfSXPersonInfo data) {
        initData();
    }

    public void setImpl(FastSalespersonInfoImpl impl) {
        mImpl = impl;
    }

    private void initV() {
        mTvPicYyzzTips = findViewById(R.id.tv_pic_yyzz_tips);
        mPicYyzzGridView = findViewById(R.id.pic_yyzz_gridView);
        mTvPicFrsfzmsTips = findViewById(R.id.tv_pic_frsfzms_tips);
        mPicFrsfzmsGridView = findViewById(R.id.pic_frsfzms_gridView);
        mTvPicYyzzTips.setText(Html.fromHtml("请上传<font color='#E03236'>营业执照</font>，不超过5张 "));
        mTvPicFrsfzmsTips.setText(Html.fromHtml("请上传<font color='#E03236'>法人身份证明书</font>，不超过5张 <br>法人身份证明书：须盖公司章，否则协议无效"));
        // The delete callbacks pass 1 for the licence list and 2 for the proof list, so
        // showDeleteDialog knows which list and adapter to update.
        mYyzzAdapter = new EsfESXPicAdapter(mContext, mYyzzList, new EsfESXPicAdapter.DelListener() {

            @Override
            public void deleteListener(final int position) {
                showDeleteDialog(1, position);
            }
        }, 5, false);
        mFrzmsAdapter = new EsfESXPicAdapter(mContext, mFrzmsList, new EsfESXPicAdapter.DelListener() {

            @Override
            public void deleteListener(final int position) {
                showDeleteDialog(2, position);
            }
        }, 5, false);

        mPicYyzzGridView.setAdapter(mYyzzAdapter);
        mPicFrsfzmsGridView.setAdapter(mFrzmsAdapter);
        mPicYyzzGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mPicFrsfzmsGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));


        mPicYyzzGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DSAgent.onAdapterClickView(parent, view, position);
            // A position equal to the list size is treated as the add cell. With 2 pictures,
            // positions 0 and 1 open the viewer and position 2 asks the host to pick images.
            if (position == mYyzzList.size()) {
                if (mImpl != null) mImpl.showViewImgSelect(view, 3);
            } else {
                List<String> picList = new ArrayList<>();
                for (ESXPicUpload picUpload : mYyzzList) {
                    // The remote URL is used when present; otherwise the local path is shown.
                    picList.add(TextUtils.isEmpty(picUpload.getFullUrl()) ? picUpload.getLocalPath() :
                            picUpload.getFullUrl());
                }

                // The viewer receives every picture of this grid and opens at the tapped index.
                ARouter.getInstance()
                        .build("/basic/pic/BasicPicActivity")
                        .withStringArrayList("picList", (ArrayList<String>) picList)
                        .withInt("position", position)
                        .navigation();
            }

            }
        });
        mPicFrsfzmsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DSAgent.onAdapterClickView(parent, view, position);

            if (position == mFrzmsList.size()) {
                // Code 4 tells the host that the proof grid, not the licence grid (3), asked for
                // images.
                if (mImpl != null) mImpl.showViewImgSelect(view, 4);
            } else {
                List<String> picList = new ArrayList<>();
                for (ESXPicUpload picUpload : mFrzmsList) {
                    picList.add(TextUtils.isEmpty(picUpload.getFullUrl()) ? picUpload.getLocalPath() :
                            picUpload.getFullUrl());
                }

                ARouter.getInstance()
                        .build("/basic/pic/BasicPicActivity")
                        .withStringArrayList("picList", (ArrayList<String>) picList)
                        .withInt("position", position)
                        .navigation();
            }

            }
        });
    }

    /**
     * Appends rather than replaces, so passing the same items twice shows them twice.
     */
    public void setYyzzList(List<ESXPicUpload> list) {
        mYyzzList.addAll(list);
        mYyzzAdapter.notifyDataSetChanged();
    }

    public void setFrzmsList(List<ESXPicUpload> list) {
        mFrzmsList.addAll(list);
        mFrzmsAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the live list, so changes made by the caller also change what the grid shows once it
     * is refreshed.
     */
    public List<ESXPicUpload> getYyzzList() {
        return mYyzzList == null ? new ArrayList<ESXPicUpload>() : mYyzzList;
    }

    public List<ESXPicUpload> getFrzmsList() {
        return mFrzmsList == null ? new ArrayList<ESXPicUpload>() : mFrzmsList;
    }

    /**
     * Only button value 1 removes the picture; any other button closes the dialog and leaves both
     * lists unchanged.
     */
    private void showDeleteDialog(final int deleteType, final int position) {
        BasicMyDialog dialog = new BasicMyDialog(mContext);
        dialog.setCancelable(false);
        dialog.setEanbleBackKey(true);
        dialog.setMsg("是否确认删除?");
        dialog.setCancelText("取消");
        dialog.setOkText("确定");
        dialog.setOkTextColor(Color.parseColor("#E03236"));
        dialog.setCancelTextColor(Color.parseColor("#000000"));
        dialog.setOnDialogBtnListener(new BasicMyDialog.OnDialogBtnListener() {
            @Override
            public void onClick(int which, BasicMyDialog dialog) {
                if (which == 1) {
                    if (deleteType == 1) {
                        // The position is the one captured when delete was tapped, and the adapter
                        // is refreshed right after removal so later positions match the list.
                        mYyzzList.remove(position);
                        mYyzzAdapter.notifyDataSetChanged();
                    } else if (deleteType == 2) {
                        mFrzmsList.remove(position);
                        mFrzmsAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        dialog.show();
    }

    private void initData() {


    }

    public boolean checkData() {
        return true;
    }

    /**
     * Only reports the click to DSAgent; no other action is taken.
     */
    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);
    }
}
