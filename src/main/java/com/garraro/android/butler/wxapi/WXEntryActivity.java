/*
 * Receives WeChat SDK responses, lets the base activity handle them first, and closes itself after
 * a type-19 response by casting it to WXLaunchMiniProgram.Resp and reading extMsg.
 */
package com.garraro.android.butler.wxapi;

import com.belrario.mobile.share.ui.BaseWXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

public class WXEntryActivity extends BaseWXEntryActivity
{
    @Override
    public void onResp(BaseResp resp)
    {
        // Base handling runs before the type check, so every response still reaches it.
        super.onResp(resp);
        // 19: 拉起小程序的返回
        if (resp!=null && resp.getType()==19)
        {
            WXLaunchMiniProgram.Resp launchMiniProResp = (WXLaunchMiniProgram.Resp)resp;
            String extraData =launchMiniProResp.extMsg;
            finish();
        }
    }
}
