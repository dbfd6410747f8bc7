/*
 * Drives the AI assistant screen under Robolectric against a local backend started once for the
 * class, and checks what the screen shows rather than its internals. Each test builds a fresh
 * AIPropertiesActivity and uses SignedInUser.waitFor to wait until an expected text appears. It
 * then taps views and inspects the next started Intent, the sheet fragment found by its tag,
 * toasts, or the backend's recorded reports. The sheet tests first sync the city's districts,
 * because the sheet's district page lists them. One test seeds the saved search choices through
 * AppSettingUtil before the screen opens.
 */
package com.ralravik.lyj.chat.ui.ai;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.db.AreaRecord;
import com.belrario.common.db.PlaceRecord;
import com.belrario.common.h5.CommonH5Activity;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.uilibrary.bottomSheet.BottomSheetFragment;
import com.garraro.android.butler.backend.BackendServer;
import com.garraro.android.butler.host.AppHost;
import com.garraro.android.butler.host.SignedInUser;
import com.garraro.android.butler.utils.SyncCityInfoUtil;
import com.ralravik.lyj.chat.R;
import com.ralravik.lyj.chat.ui.fragment.ChatAIFindHouseFragment;
import com.ralravik.lyj.searchhouse.activity.ESFHouseDetailsActivity;
import com.ralravik.lyj.searchhouse.activity.ZFHouseDetailsActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The AI assistant opens with its five entries (最低首付 opens its page on this server), answers a
 * question its table knows, and says it has no answer for one it doesn't, with nothing of an
 * answer (its 更多) in that reply. Its 推荐找房 sheet stands on a phone's screen page by page
 * and finds the homes that meet the choices made on it. Its 优质房源 card lists the city's rentals
 * and second-hand homes a page at a time, each opening its own detail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class AIPropertiesActivityTest {

    /**
     * The full answer expected for the rent-costs question. It is matched as one whole shown text,
     * so any change to the answer's wording fails the tests that wait on it.
     */
    private static final String RENT_COSTS = "租房一般需要支付押金（通常为一个月租金）、首期租金（按合同约定付款方式，如押一付三）、中介服务费，以及入住后的水电燃气、物业和网络费用。";
    /**
     * The reply shown for a question the assistant cannot answer. It must be absent after a known
     * question and present after an unknown one.
     */
    private static final String NO_ANSWER = "抱歉，小乐暂时回答不了这个问题，您可以选择区域，请专业经纪人为您解答~";

    /**
     * Set once in backend() and shared by every test, for the page URL prefix, sign-in with a
     * code, and the statistic reports.
     */
    private static BackendServer backend;

    @BeforeClass
    public static void backend() throws Exception {
        backend = AppHost.startBackend();
    }

    @Test
    public void answersKnownQuestionsOnly() throws Exception {
        // setup() takes the activity through create, start and resume, so the opening menu is on
        // screen for the wait below.
        AIPropertiesActivity activity = Robolectric.buildActivity(AIPropertiesActivity.class).setup().get();
        // the opening menu's entries have their words and a height
        List<String> entries = SignedInUser.waitFor(activity, shown -> shown.contains("推荐找房"));
        // The texts returned by the wait are asserted again, with the list itself as the message,
        // so a failure shows what the screen held.
        assertTrue(entries.toString(), entries.contains("推荐找房"));
        // ids and words are parallel arrays: index i pairs an entry's view with the word it must
        // show, so index 3 pairs layout_ai_min_down_payment with 最低首付.
        int[] ids = {R.id.layout_ai_find_house, R.id.layout_ai_cfj, R.id.layout_ai_find_house_help, R.id.layout_ai_min_down_payment, R.id.layout_ai_buy_house_qualification};
        String[] words = {"推荐找房", "查房价", "找房神器", "最低首付", "买房资质"};
        for (int i = 0; i < ids.length; i++) {
            View entry = SignedInUser.layout(activity).findViewById(ids[i]);
            // All three conditions sit in one assert with the word as its message, so a failure
            // names the entry but not the condition that failed.
            assertTrue(words[i], entry.isShown() && entry.getHeight() > 0 && SignedInUser.withText(entry, words[i]) != null);
        }
        // tap returns the Intent the tap started; this entry opens the shared H5 page rather than
        // a native screen.
        Intent page = SignedInUser.tap(activity.findViewById(R.id.layout_ai_min_down_payment));
        assertEquals(CommonH5Activity.class.getName(), page.getComponent().getClassName());
        // The URL must be the backend's own address plus this path and source query, so the page
        // opens on the test server.
        assertEquals(backend.url() + "/wap/ai/minDownPayment?source=znxl", page.getStringExtra("url"));
        ((EditText) activity.findViewById(R.id.edt_ai_input)).setText("租房要交什么费用");
        // The wait ends once the whole RENT_COSTS text is among the shown texts.
        activity.findViewById(R.id.iv_ai_send).performClick();
        List<String> texts = SignedInUser.waitFor(activity, shown -> shown.contains(RENT_COSTS));
        assertTrue(texts.toString(), texts.contains(RENT_COSTS));
        // A known question must not also produce the fallback reply.
        assertFalse(texts.toString(), texts.contains(NO_ANSWER));

        ((EditText) activity.findViewById(R.id.edt_ai_input)).setText("明天天气怎么样");
        activity.findViewById(R.id.iv_ai_send).performClick();
        texts = SignedInUser.waitFor(activity, shown -> shown.contains(NO_ANSWER));
        // The unknown question must show as the user's own message, followed by NO_ANSWER.
        assertTrue(texts.toString(), texts.contains("明天天气怎么样") && texts.contains(NO_ANSWER));
        View reply = SignedInUser.withText(activity.getWindow().getDecorView(), NO_ANSWER);
        // Climbs from the reply's text view up to the row that is a direct child of the
        // RecyclerView, so the 更多 search below covers the whole reply and no other row.
        while (!(reply.getParent() instanceof RecyclerView)) {
            reply = (View) reply.getParent();
        }
        // withText gives null when no view in the row carries 更多, which tells the fallback reply
        // apart from a real answer.
        assertNull(SignedInUser.withText(reply, "更多"));
    }

    @Test
    public void aSignedOutUserSeesTheAnswersMoreAfterSigningIn() throws Exception {
        // No sign-in happens before this point, so tapping the answer's 更多 leads to the sign-in
        // screen instead of the answer.
        AIPropertiesActivity activity = Robolectric.buildActivity(AIPropertiesActivity.class).setup().get();
        SignedInUser.waitFor(activity, shown -> shown.contains("推荐找房"));
        ((EditText) activity.findViewById(R.id.edt_ai_input)).setText("租房要交什么费用");
        activity.findViewById(R.id.iv_ai_send).performClick();
        SignedInUser.waitFor(activity, shown -> shown.contains(RENT_COSTS));
        // signed out, the answer's 更多 asks for the sign-in; once signed in, the answer opens
        Intent login = SignedInUser.nextScreen(SignedInUser.tap(SignedInUser.withText(activity.getWindow().getDecorView(), "更多")));
        // The sign-in screen is opened from that Intent and completed with a code for the test
        // mobile number against the backend.
        SignedInUser.signInWithCode(SignedInUser.open(login), backend, SignedInUser.MOBILE);
        // After sign-in the pending 更多 goes on by itself: the answer's bottom sheet must appear
        // under the tag BottomSheetFragment's simple name.
        assertTrue(SignedInUser.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(BottomSheetFragment.class.getSimpleName()) != null));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void findsHousesThroughTheSheet() throws Exception {
        // the start's sync of the city's districts (SplashActivity's DailyTask), which the district page lists
        SyncCityInfoUtil.getCityInfo(AppSettingUtil.getCityNo(RuntimeEnvironment.getApplication()));
        // The screen opens only after at least one area is stored, because the district list below
        // is filled from that table.
        SignedInUser.waitFor(() -> BaseApplication.getInstance().getDaoSession().getAreaRecordDao().count() > 0);
        AIPropertiesActivity activity = Robolectric.buildActivity(AIPropertiesActivity.class).setup().get();
        SignedInUser.waitFor(activity, shown -> shown.contains("推荐找房"));
        SignedInUser.tap(activity.findViewById(R.id.layout_ai_find_house));
        SignedInUser.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(BottomSheetFragment.class.getSimpleName()) != null);
        // The fragment under that tag is cast to ChatAIFindHouseFragment, so a different sheet
        // under the same tag fails here.
        ChatAIFindHouseFragment sheet = (ChatAIFindHouseFragment) activity.getSupportFragmentManager().findFragmentByTag(BottomSheetFragment.class.getSimpleName());
        ViewPager pager = sheet.getView().findViewById(R.id.contentViewPager);
        // Screen height in pixels under this test's 360x640dp xxhdpi config. The pager must lie
        // wholly inside it: top at or below 0 and bottom at or above the screen's end.
        int screen = activity.getResources().getDisplayMetrics().heightPixels;
        assertTrue(pager.getHeight() > 0 && SignedInUser.top(pager) >= 0 && SignedInUser.bottom(pager) <= screen);
        // the district page has its districts (loaded from the synced table) by the time a user has set the budget
        SignedInUser.waitFor(() -> ((ListView) pager.findViewById(R.id.select_distrct_area)).getCount() > 0);
        // the budget's right end dragged from 500万 to 800万 (its track: 0-2000万, 12dp in from each end)
        View budget = pager.findViewById(R.id.rsb_chat_price);
        // Worked numbers: at xxhdpi the density is 3, so inset is 36px. x maps linearly along
        // track, so track/4 is 500万 of 2000万 and 2*track/5 is 800万. y sits 12dp above the budget
        // view's bottom.
        float inset = 12 * budget.getResources().getDisplayMetrics().density, track = budget.getWidth() - 2 * inset, y = budget.getHeight() - inset;
        long now = SystemClock.uptimeMillis();
        // Down on the right thumb at 500万, a move to 800万, and up there, all with one timestamp.
        // The left thumb is never touched, so the low end stays at the slider's starting value,
        // which the asserts below expect to be 100万.
        budget.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, inset + track / 4, y, 0));
        budget.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, inset + track * 2 / 5, y, 0));
        budget.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, inset + track * 2 / 5, y, 0));
        // Each page's 确定 must advance the pager, so the currentItem check at the next index proves
        // the previous tap was accepted. Pages 1 to 3 take the districts, the room tags and the
        // fitment tag.
        for (int i = 0; i < 4; i++) {
            View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
            View ok = page.findViewById(R.id.tv_chat_ok);
            // Each page's 确定 must also end within the screen height, so it can be reached without
            // scrolling.
            assertTrue("page " + i, pager.getCurrentItem() == i && SignedInUser.bottom(ok) <= screen);
            if (i == 1) {
                // On the district page 确定 is tapped first with no place chosen. That must raise
                // the toast asking for a district and leave the pager on page 1.
                SignedInUser.tap(ok);
                assertTrue(SignedInUser.texts(ShadowToast.getLatestToast().getView()).contains("请先选择您的意向区域"));
                ListView places = page.findViewById(R.id.select_distrct_pleace);
                // Picks the list items at positions 1 and 2, passing each position as the id as
                // well. The expected summary reads 科技园 and 蛇口 from these two.
                places.performItemClick(places.getChildAt(1), 1, 1);
                places.performItemClick(places.getChildAt(2), 2, 2);
            }
            // Page 2 taps 两室 and 三室 and page 3 taps 精装修; pages 0 and 1 get an empty array and tap
            // no tags.
            for (String tag : i == 2 ? new String[]{"两室", "三室"} : i == 3 ? new String[]{"精装修"} : new String[0]) {
                SignedInUser.tap(SignedInUser.withText(page, tag));
            }
            SignedInUser.tap(ok);
        }
        // the seven 精装 homes of 科技园 and 蛇口 with two or three rooms at 100-800万 (精装修 read from the home's fitment)
        List<String> texts = SignedInUser.waitFor(activity, shown -> shown.contains("海月花园 南北三房 视野开阔"));
        // The summary joins budget, places, rooms and fitment with full-width commas. Seven titles
        // are expected, the one waited on plus six more.
        assertTrue(texts.toString(), texts.contains("100-800万，南山区-科技园、南山区-蛇口，两室、三室，精装修") && texts.containsAll(Arrays.asList("海月花园 望海三房 满五唯一",
                "海月花园 南三房 业主诚心卖", "海月花园 东南三房 看房方便", "海月花园 南北两房 业主诚心卖", "海月花园 南两房 看房方便", "海月花园 东南三房 楼层好")));
        // A home outside these choices must be absent, and sheet.isAdded() must be false because
        // the last 确定 closes the sheet.
        assertFalse(texts.toString(), texts.contains("科兴花园 南北通透三房 满五唯一") || sheet.isAdded());
        // the budget's statistic names its low end minPrice and its high end maxPrice
        assertTrue(SignedInUser.waitFor(() -> {
            // Only the first report with this eventId is checked. Its label JSON must name 100万 as
            // minPrice and 800万 as maxPrice, otherwise the lambda returns false.
            for (BackendServer.Report report : backend.reports()) {
                if ("A43440384".equals(report.params.get("eventId"))) {
                    JSONObject label = JSON.parseObject(report.params.get("label"));
                    return "100万".equals(label.getString("minPrice")) && "800万".equals(label.getString("maxPrice"));
                }
            }
            return false;
        }));
        // the card's home rows are as tall as their content, the row's first child (they stood a screen tall)
        SignedInUser.layout(activity);
        RecyclerView homes = activity.findViewById(R.id.rv_ai_house_list);
        // More than one row is required, so the height check below covers several rows and not
        // just one.
        assertTrue(homes.getChildCount() > 1);
        for (int i = 0; i < homes.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) homes.getChildAt(i);
            assertEquals("row " + i, row.getChildAt(0).getHeight(), row.getHeight());
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void findsAgainWithTheChoicesOfTheLastSearch() throws Exception {
        SyncCityInfoUtil.getCityInfo(AppSettingUtil.getCityNo(RuntimeEnvironment.getApplication()));
        // Same district sync and wait as the sheet test, because the saved 科技园 is looked up among
        // the synced area records.
        SignedInUser.waitFor(() -> BaseApplication.getInstance().getDaoSession().getAreaRecordDao().count() > 0);
        // the choices a last search saved: 100-800万, 南山区-科技园, 两室, 精装修
        GuideEntity guide = new GuideEntity();
        guide.cityCode = AppSettingUtil.getCityNo(RuntimeEnvironment.getApplication());
        // The numeric slider ends 100 and 800 go with the display strings 100万, 800万 and 100-800万
        // that the summary repeats.
        guide.price.leftValue = 100;
        guide.price.rightValue = 800;
        guide.price.startPrice = "100万";
        guide.price.endPrice = "800万";
        guide.price.priceDesc = "100-800万";
        for (AreaRecord area : BaseApplication.getInstance().getDaoSession().getAreaRecordDao().loadAll()) {
            // Only 南山区's child regions are searched; other areas give an empty list. So just 科技园
            // under 南山区 is added, with its area and place codes taken from the synced records.
            for (PlaceRecord place : "南山区".equals(area.getName()) ? area.getChildRegions() : new ArrayList<PlaceRecord>()) {
                if ("科技园".equals(place.getName())) {
                    GuideEntity.NewDistrictInfo district = new GuideEntity.NewDistrictInfo();
                    district.areaCode = area.getCode();
                    district.areaName = area.getName();
                    district.recordCode = place.getCode();
                    district.recordName = place.getName();
                    guide.districtSelected.add(district);
                }
            }
        }
        // Each tag is stored as an id and a name pair; the expected summary below shows only the
        // names.
        guide.roomTags.add(new GuideEntity.TagInfo("2", "两室"));
        guide.likeTags.add(new GuideEntity.TagInfo("3", "精装修"));
        AppSettingUtil.setAiFindHouseData(RuntimeEnvironment.getApplication(), JSON.toJSONString(guide));
        AIPropertiesActivity activity = Robolectric.buildActivity(AIPropertiesActivity.class).setup().get();
        SignedInUser.waitFor(activity, shown -> shown.contains("推荐找房"));
        SignedInUser.tap(activity.findViewById(R.id.layout_ai_find_house));
        SignedInUser.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(BottomSheetFragment.class.getSimpleName()) != null);
        ChatAIFindHouseFragment sheet = (ChatAIFindHouseFragment) activity.getSupportFragmentManager().findFragmentByTag(BottomSheetFragment.class.getSimpleName());
        ViewPager pager = sheet.getView().findViewById(R.id.contentViewPager);
        SignedInUser.waitFor(() -> ((ListView) pager.findViewById(R.id.select_distrct_area)).getCount() > 0);
        // each page shows the saved choices, so each 确定 goes on without a tap
        for (int i = 0; i < 4; i++) {
            // Each page must be reached by the previous tap alone. That holds only if every page
            // accepts its restored choices; the district page would otherwise stop on its toast.
            assertEquals("page " + i, i, pager.getCurrentItem());
            SignedInUser.tap(((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView().findViewById(R.id.tv_chat_ok));
        }
        List<String> texts = SignedInUser.waitFor(activity, shown -> shown.contains("100-800万，南山区-科技园，两室，精装修"));
        // The summary holds only 科技园 and 两室, so the saved choices were used, and the sheet must be
        // closed after the last page.
        assertTrue(texts.toString(), texts.contains("100-800万，南山区-科技园，两室，精装修") && !sheet.isAdded());
    }

    @Test
    public void listsGoodHousesOfTheCity() throws Exception {
        // Switches the city before the screen opens; the homes checked below are the ones expected
        // for this city number.
        AppSettingUtil.setCityNo(RuntimeEnvironment.getApplication(), "000003");
        AIPropertiesActivity activity = Robolectric.buildActivity(AIPropertiesActivity.class).setup().get();
        SignedInUser.waitFor(activity, shown -> shown.contains("优质房源"));
        SignedInUser.tap(SignedInUser.withText(activity.getWindow().getDecorView(), "优质房源"));
        SignedInUser.waitFor(activity, shown -> shown.contains("以下是小乐为您精心推荐的房源，请点击查看"));
        // 广州's rentals per month and second-hand homes in 万 in turn, without an empty 地铁 line
        String[][] rows = {{"珠江新城花园 江景两房 精装拎包入住", "9800", "元/月"}, {"珠江新城花园 东南三房 看房方便", "879", "万", "97667元/m²"}, {"天河北苑 板楼一房 近体育中心", "4200", "元/月"}};
        RecyclerView homes = (RecyclerView) SignedInUser.layout(activity).findViewById(R.id.rv_ai_house_list);
        for (int i = 0; i < rows.length; i++) {
            // Only the first three RecyclerView children are checked, in order. Each must also
            // show the 90 % match and keep its subway distance hidden.
            List<String> texts = SignedInUser.texts(homes.getChildAt(i));
            assertTrue(texts.toString(), texts.containsAll(Arrays.asList(rows[i])) && texts.contains("匹配度：90 %"));
            assertFalse(homes.getChildAt(i).findViewById(R.id.tv_subway_distance).isShown());
        }
        // tv_update fetches the next batch, and the wait ends when a title from that batch shows.
        SignedInUser.tap(activity.findViewById(R.id.tv_update));
        SignedInUser.waitFor(activity, shown -> shown.contains("东山口雅居 三房合租 主卧带阳台"));
        homes = (RecyclerView) SignedInUser.layout(activity).findViewById(R.id.rv_ai_house_list);
        // In the new batch child 0 is a sale and child 1 a rental; tapping each row's info block
        // must open the matching detail screen.
        Intent sale = SignedInUser.nextScreen(SignedInUser.tap(homes.getChildAt(0).findViewById(R.id.cl_esf_info)));
        // Class name and houseId are compared as one string, so a mismatch shows both.
        assertEquals(ESFHouseDetailsActivity.class.getName() + " 2042", sale.getComponent().getClassName() + " " + sale.getStringExtra("houseId"));
        Intent rental = SignedInUser.nextScreen(SignedInUser.tap(homes.getChildAt(1).findViewById(R.id.cl_esf_info)));
        assertEquals(ZFHouseDetailsActivity.class.getName() + " 3007", rental.getComponent().getClassName() + " " + rental.getStringExtra("houseId"));
    }
}
