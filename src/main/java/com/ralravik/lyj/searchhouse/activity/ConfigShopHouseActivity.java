/*
 * Reuses the search result activity but overrides only the search bar click. That click opens the
 * recommend search page with the current filter and tab. Every other click goes to the parent
 * handler.
 */
package com.ralravik.lyj.searchhouse.activity;

import android.content.Intent;
import android.view.View;

import com.belrario.common.statistic.StatisticUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.R;

/**
 * 商铺办公首页：租商铺、买商铺、租写字楼、买写字楼四个列表，
 * 从这里搜索时打开新的搜索结果页(ConfigShopHouseResultActivity)，本页列表不随搜索改变
 */
public class ConfigShopHouseActivity extends ConfigShopHouseResultActivity {

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_home_search_bg) {
            DSAgent.onClickView(v);
            StatisticUtil.onSpecialEvent("A18252288");
            int index = mFragments.indexOf(mCurrentFragment);
            // Tab index 1 or 3 gives 82 and any other index gives 83, while shopxzlType is the
            // index plus one. For example, index 2 sends 83 and 3. A current fragment missing from
            // the list gives index -1 and sends 83 and 0.
            int whereComeFrom = (index == 1 || index == 3) ? 82 : 83;
            Intent intent = new Intent(ConfigShopHouseActivity.this, RecommendSearchActivity.class);
            intent.putExtra("comId", "");
            intent.putExtra("isRemoveTag", true);
            intent.putExtra("isFromConfigList", true);
            intent.putExtra("whereComeFrom", whereComeFrom);
            intent.putExtra("filterHouseEvent", mFilterEvent);
            intent.putExtra("shopxzlType", index + 1);
            startActivity(intent);
            overridePendingTransition(0, 0);
        } else {
            super.onClick(v);
        }
    }
}
