package com.ralravik.lyj.searchhouse.activity;

import android.app.Dialog;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.houseinfo.entity.ESFEntity;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.VerifyUtil;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.adapter.HelpMeZhaoFangESFAdapter;
import com.ralravik.lyj.searchhouse.adapter.HelpMeZhaoFangXFAdapter;
import com.ralravik.lyj.searchhouse.event.EsAddCollectionResult;
import com.ralravik.lyj.searchhouse.listener.OnDyHouseListener;
import com.ralravik.lyj.searchhouse.listener.OnHelpFindHouseAgentListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class HelpMeFindHouseResultActivityOld extends HelpMeFindHouseBaseActivity implements View.OnClickListener, LoginResultManager.LoginResultListener, OnHelpFindHouseAgentListener, OnDyHouseListener {

    /**
     * Comma-separated house ids from the browse records. It stays null until the task returns a
     * non-empty list.
     */
    private String esfBrowseRecordIds;

    /**
     * 收藏，取消收藏房源
     *
     * @param houseType 房源类型
     */
    private void toCollectionHouse(final RecyclerView rvHousingDetails, String houseId, String houseType, final boolean isShoucangFlag, final int pos) {
        Map<String, String> params = new HashMap<>();
        params.put("houseId", houseId);
        params.put("houseType", houseType);
        VerifyUtil.getKeyMap(this, params);
        // The flag is the row's current state: true means the house is already followed, so this
        // call unfollows it, and false means it follows it.
        if (isShoucangFlag) {
            Util.request("/stewardnew/collection/deleteHouseCollection", params, new CommonResultCallback<EsAddCollectionResult>(EsAddCollectionResult.class) {


                @Override
                public void onError(Call call, Exception e) {
                    // Unlike onResult, this does not check isFinishing, so the error toast can
                    // still appear after the screen closes.
                    CommonUtils.toast(BaseApplication.getInstance(), BaseApplication.getInstance().getString(R.string.service_connect_error), Toast.LENGTH_SHORT);
                }

                @Override
                public void onResult(EsAddCollectionResult obj) {
                    // The reply can arrive after the screen has started closing; returning here
                    // keeps the adapter and toasts from being touched then.
                    if (isFinishing()) {
                        return;
                    }
                    if (obj.success) {
                        HelpMeZhaoFangESFAdapter adapter = null;
                        HelpMeZhaoFangXFAdapter adapter2 = null;
                        // Only these two adapter types get their row label updated; with any other
                        // adapter the success toast still shows but the row is unchanged.
                        if (rvHousingDetails.getAdapter() instanceof HelpMeZhaoFangESFAdapter) {
                            adapter = (HelpMeZhaoFangESFAdapter) rvHousingDetails.getAdapter();
                            // Setting the state to false means the next tap on this row at pos
                            // calls the save request.
                            adapter.setScText("关注该房源", pos, false);
                        } else if (rvHousingDetails.getAdapter() instanceof HelpMeZhaoFangXFAdapter) {
                            adapter2 = (HelpMeZhaoFangXFAdapter) rvHousingDetails.getAdapter();
                            adapter2.setScText("关注该房源", pos, false);
                        }
                        CommonUtils.toast(HelpMeFindHouseResultActivityOld.this,"取消关注成功", Toast.LENGTH_LONG);
                    } else {
                        CommonUtils.toast(HelpMeFindHouseResultActivityOld.this, obj.errorMsg, Toast.LENGTH_SHORT);
                    }
                }
            });
        } else {
            Util.request("/stewardnew/collection/saveHouseCollectionV2", params, new CommonResultCallback<EsAddCollectionResult>(EsAddCollectionResult.class) {


                @Override
                public void onError(Call call, Exception e) {
                    CommonUtils.toast(BaseApplication.getInstance(), BaseApplication.getInstance().getString(R.string.service_connect_error), Toast.LENGTH_SHORT);
                }

                @Override
                public void onResult(EsAddCollectionResult obj) {
                    if (isFinishing()) {
                        return;
                    }
                    if (obj.success) {
                        HelpMeZhaoFangESFAdapter adapter = null;
                        HelpMeZhaoFangXFAdapter adapter2 = null;
                        if (rvHousingDetails.getAdapter() instanceof HelpMeZhaoFangESFAdapter) {
                            adapter = (HelpMeZhaoFangESFAdapter) rvHousingDetails.getAdapter();
                            // Setting the state to true means the next tap on this row at pos
                            // calls the delete request.
                            adapter.setScText("取消关注该房源", pos, true);
                        } else if (rvHousingDetails.getAdapter() instanceof HelpMeZhaoFangXFAdapter) {
                            adapter2 = (HelpMeZhaoFangXFAdapter) rvHousingDetails.getAdapter();
                            adapter2.setScText("取消关注该房源", pos, true);
                        }
                        CommonUtils.toast(HelpMeFindHouseResultActivityOld.this,"关注成功", Toast.LENGTH_LONG);
                    } else {
                        CommonUtils.toast(HelpMeFindHouseResultActivityOld.this, obj.errorMsg, Toast.LENGTH_SHORT);
                    }
                }
            });
        }
    }


    class BrowsingRecordAsyncTask extends AsyncTask<Void, Void, List<ESFEntity>> {

        @Override
        protected List<ESFEntity> doInBackground(Void... voids) {
            return getESFHouseRecordList();
        }

        @Override
        protected void onPostExecute(List<ESFEntity> esfEntities) {
            super.onPostExecute(esfEntities);
            // On a null or empty list, the previously stored ids are kept unchanged.
            if (esfEntities != null && esfEntities.size() > 0) {
                StringBuilder sb = new StringBuilder();
                for (ESFEntity esfEntity : esfEntities) {
                    sb.append(esfEntity.houseId);
                    sb.append(",");
                }
                // Drops the trailing comma; the size check keeps lastIndexOf from returning -1.
                // For example, ids 12 and 34 build "12,34," and become "12,34".
                sb.deleteCharAt(sb.lastIndexOf(","));
                esfBrowseRecordIds = sb.toString();
            }
        }
    }

    //显示乐乐券到账弹窗
    private void showLeLeJuanDzDialog(String lelejuanNum, String message) {
        final Dialog dialog = new Dialog(HelpMeFindHouseResultActivityOld.this, com.belrario.common.R.style.AlertDialogStyle);
        View dzView = LayoutInflater.from(HelpMeFindHouseResultActivityOld.this).inflate(R.layout.dialog_lelejuan_tip_dz, null);
        dialog.addContentView(dzView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setContentView(dzView);
        TextView text = dzView.findViewById(R.id.tv_lelejuan);
        text.setText(lelejuanNum);
        TextView tip = dzView.findViewById(R.id.tv_lelejuan_tip);
        // For example, an amount of "5" shows "5元乐乐券已到账".
        tip.setText(lelejuanNum + "元乐乐券已到账");
        TextView tip1 = dzView.findViewById(R.id.tv_lelejuan_tip1);
        tip1.setText(message);
        ImageView imgClose = dzView.findViewById(R.id.iv_lelejuan_close);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                dialog.dismiss();
            }
        });
        // Back and outside touches do not close the dialog, so the close icon is the only way to
        // dismiss it.
        dialog.setCancelable(false);
        StatisticUtil.initDialog(dialog);
        dialog.show();
    }

}
