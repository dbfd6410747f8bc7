package com.garraro.android.butler.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belrario.common.entity.NewEsHouseDetailsInfoResult;
import com.belrario.common.entity.XQDetailsResult;
import com.belrario.common.houseinfo.entity.ESFEntity;
import com.belrario.common.houseinfo.entity.ESFListResult;
import com.belrario.common.houseinfo.entity.MyAddHouseListResult;
import com.garraro.android.butler.host.AppHost;
import com.ralravik.lyj.searchhouse.event.OwenerAddHouseResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Rules of the second-hand and community paths that the screens' job tests don't reach: filters together, paging, unknown ids, the user's own homes. */
public class EsfAreaTest {

    private BackendServer backend;

    @Before
    public void setUp() throws IOException {
        backend = new BackendServer().start(0);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void listsFilterAndPageAndUnknownIdsFail() throws IOException {
        ESFListResult filtered = JSON.parseObject(post("/esf/queryEsfList", "areaCode=2&priceTags=0-700@1000-0&tags=5", null), ESFListResult.class);
        assertEquals(6, filtered.data.esfs.totalRecord);
        List<Integer> ids = new ArrayList<>();
        for (ESFEntity home : filtered.data.esfs.data) {
            ids.add(home.houseId);
        }
        assertEquals(Arrays.asList(2004, 2005, 2008, 2016, 2024, 2040), ids);

        ESFListResult last = JSON.parseObject(post("/esf/queryEsfList", "orderField=1&pageNo=5&pageSize=10", null), ESFListResult.class);
        assertEquals(5, last.data.esfs.totalPage);
        assertEquals(6, last.data.esfs.data.size());
        assertEquals(2026, last.data.esfs.data.get(5).houseId);
        ESFListResult beyond = JSON.parseObject(post("/esf/queryEsfList", "pageNo=6&pageSize=10", null), ESFListResult.class);
        assertTrue(beyond.success);
        assertEquals(0, beyond.data.esfs.data.size());

        NewEsHouseDetailsInfoResult home = JSON.parseObject(post("/esf/queryEsfDetailV2", "houseId=9999", null), NewEsHouseDetailsInfoResult.class);
        assertFalse(home.success);
        assertEquals("房源不存在或已下架", home.errorMsg);
        XQDetailsResult community = JSON.parseObject(post("/community/queryDetailBase", "comId=1003", null), XQDetailsResult.class);
        assertEquals("香蜜湖新村", community.data.community.name);
        assertEquals(85000, community.data.community.avgPriceNum);
        assertFalse(JSON.parseObject(post("/community/queryDetailBase", "comId=1", null), XQDetailsResult.class).success);
    }

    @Test
    public void ownHomesAreTheSignedInUsersOnly() throws IOException {
        JSONObject user = new JSONObject();
        user.put("id", 7101);
        user.put("mobile", "13800007101");
        user.put("token", "token-7101");
        backend.db().insert("users", user);
        assertFalse(JSON.parseObject(post("/userHouse/houseList", "", null), MyAddHouseListResult.class).success);

        OwenerAddHouseResult saved = JSON.parseObject(post("/userHouse/saveAndUpdate",
                "comId=1001&buildArea=89&room=3&fitment=3&orientation=5&dgName=2栋&fhName=1801", "token-7101"), OwenerAddHouseResult.class);
        MyAddHouseListResult mine = JSON.parseObject(post("/userHouse/houseList", "", "token-7101"), MyAddHouseListResult.class);
        assertEquals(1, mine.data.houseInfoList.size());
        assertEquals("科兴花园", mine.data.houseInfoList.get(0).comName);
        assertEquals(872.2, mine.data.houseInfoList.get(0).assessPrice, 0.001);

        post("/userHouse/saveAndUpdate", "id=" + saved.data.id + "&comId=1001&buildArea=100&room=3", "token-7101");
        assertEquals(980.0, JSON.parseObject(post("/userHouse/houseList", "", "token-7101"), MyAddHouseListResult.class).data.houseInfoList.get(0).assessPrice, 0.001);
        assertFalse(JSON.parseObject(post("/userHouse/remove", "id=2101", "token-7101"), OwenerAddHouseResult.class).success);
        assertTrue(JSON.parseObject(post("/userHouse/remove", "id=" + saved.data.id, "token-7101"), OwenerAddHouseResult.class).success);
        assertTrue(JSON.parseObject(post("/userHouse/houseList", "", "token-7101"), MyAddHouseListResult.class).data.houseInfoList.isEmpty());
    }

    private String post(String path, String form, String token) throws IOException {
        return AppHost.post(backend, Area.FEATURE + path, form, token);
    }
}
