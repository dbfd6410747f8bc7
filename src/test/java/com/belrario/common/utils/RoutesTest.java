package com.belrario.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.belrario.common.constant.PathConstant;
import com.ralravik.lyj.chat.impl.ImChatImpl;
import com.ralravik.lyj.searchhouse.activity.ESFHouseDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoutesTest {

    @Before
    public void initRouter() {
        ARouter.init((Application) RuntimeEnvironment.getApplication());
    }

    /** Opening a second-hand house from a list goes by its path to the detail screen. */
    @Test
    public void pathOfTheAppResolvesToItsScreen() {
        Postcard postcard = ArouteGoActivityUtil.getPostcard(PathConstant.HOUSE_ESF_DETAIL);
        LogisticsCenter.completion(postcard);
        assertEquals(ESFHouseDetailsActivity.class, postcard.getDestination());
    }

    /** The chat calls of the other modules get the IM module's implementation. */
    @Test
    public void imInterfaceIsHandedOut() {
        Object provider = ARouterUtil.getInterface(PathConstant.IM_CHATINTERFACE);
        assertTrue(provider instanceof ImChatImpl);
    }
}
