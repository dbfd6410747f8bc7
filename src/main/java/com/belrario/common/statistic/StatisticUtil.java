/*
 * A static front end for user-behaviour tracking that passes every call to the DSAgent statistics
 * SDK or its helper classes and keeps no state of its own. Click and custom events go straight
 * through. Tab layouts, dialogs, popup windows and alert dialogs are handed to SDK helpers so
 * their interactions get tracked. Two phone-call reporters build the call details, the listing ids
 * and the current user id, serialize them to JSON with fastjson and send the text as the label of
 * event AGG0001. getChannel resolves a non-empty channel name from Api.BUILD_TYPE and the channel
 * read from the installed package, and the constants at the end give callers the event id strings.
 */
package com.belrario.common.statistic;

import android.app.Dialog;
import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.http.Api;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.mobile.datastatistics.marquee.Navigator;
import com.belrario.mobile.datastatistics.utils.TabLayoutOnClickerUtils;
import com.leon.channel.helper.ChannelReaderUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户行为统计工具
 */
public class StatisticUtil {

    /**
     * Hands the View object itself to the SDK, so the SDK works out what identifies the click from
     * the view. The caller supplies no id or label.
     */
    public static void onClickEvent(View view) {
        DSAgent.viewRecordClick(view);
    }

    /**
     * Identifies the click by a resource id and a free-form label instead of a View, so it can be
     * called where only the id is known. The context is forwarded unchanged with the other two
     * arguments.
     */
    public static void onClickEvent(Context context, int viewId, String label) {
        DSAgent.onClickEvent(context, viewId, label);
    }

    /**
     * Sends a custom event whose payload is a map with values of any type. The map reference goes
     * to the SDK under eventId with no checks or changes here.
     */
    public static void onSpecialEvent(String eventId, Map<String, ?> map) {
        DSAgent.onEvent(eventId, map);
    }

    /**
     * Label-only form of a custom event. Callers that need structured data either use the map
     * overload or pack it into the label, as the phone-call reporters below do with JSON text.
     */
    public static void onSpecialEvent(String eventId, String label) {
        DSAgent.onEvent(eventId, label);
    }

    /**
     * Same call as onSpecialEvent(eventId, "") and reaches the same SDK label overload. It only
     * spares callers from passing the empty label themselves.
     */
    public static void onSpecialEvent(String eventId) {
        DSAgent.onEvent(eventId, "");
    }

    /**
     * Builds an AGG0001 object for a phone call and sends it as JSON. Its num, type, did, wid and
     * userId fields are read from the arguments and the login state. Every argument may be null or
     * empty, because each is either tested with TextUtils.isEmpty, which accepts null, or copied
     * without being read.
     */
    public static void on400Event(String oldPhone, String mainNumber, String extNumber, String did, String ftype, String wid) {
        // Here AGG0001 is a type name, because it follows new. In the onEvent call below the same
        // name is an expression, so Java resolves it to the String constant declared in this
        // class.
        AGG0001 event = new AGG0001();
        // The combined number needs both parts. A main number with an empty extension falls back
        // to oldPhone, not to the main number alone. For example, main "400100", extension "" and
        // oldPhone "800" give num "800". If oldPhone is empty as well, num keeps whatever default
        // the AGG0001 type gives it.
        if (!TextUtils.isEmpty(mainNumber) && !TextUtils.isEmpty(extNumber)) {
            // The inner parentheses only build ",extension" first, and the result equals plain
            // concatenation. For example, main "400100" and extension "12" give "400100,12", so
            // the comma separates the two parts inside one string.
            event.num = mainNumber + ("," + extNumber);
        } else if (!TextUtils.isEmpty(oldPhone)) {
            event.num = oldPhone;
        }
        // type and did are copied as given, even when null or empty, unlike wid below.
        event.type = ftype;
        event.did = did;
        // An empty wid is not copied, so the field keeps its default rather than taking the empty
        // string.
        if (!TextUtils.isEmpty(wid)) {
            event.wid = wid;
        }
        // Login state and id are read through the application singleton, so this works without a
        // caller-supplied context but needs BaseApplication to be initialised. Appending "" turns
        // whatever getId returns into text, for example 42 becomes "42".
        if (UserInfoUtil.isLogin(BaseApplication.getInstance())) {
            event.userId = UserInfoUtil.getId(BaseApplication.getInstance()) + "";
        } else {
            // When logged out, userId is set to the empty string rather than left unset, so this
            // field is assigned on every call.
            event.userId = "";
        }
        // The whole object travels as one JSON string in the label argument, so whatever reads
        // these events has to parse the label back into fields.
        DSAgent.onEvent(AGG0001, JSON.toJSONString(event));
    }

    /**
     * Registration is done entirely by the SDK helper. This class keeps no reference to the tab
     * layout.
     */
    public static void initTabListener(TabLayout tabLayout) {
        TabLayoutOnClickerUtils.initTabListener(tabLayout);
    }

    /**
     * Reports a phone call about a specific listing. It uses the same number fallback as
     * on400Event but builds a plain string map, so it can carry keys the AGG0001 type lacks: adid,
     * adType, the raw mainNumber and extNumber, houseType, comId and fhId. HashMap does not keep
     * insertion order, so the order of keys in the JSON is not fixed.
     */
    public static void on400EventHouse(String oldPhone, String mainNumber, String extNumber, String did, String ftype, String wid, String adType, String realHouseId, String comId) {
        Map<String, String> stringMap = new HashMap<>();
        // Same rule as on400Event: both parts produce "main,extension", otherwise a non-empty
        // oldPhone is used. When all three are empty the "num" key is never put.
        if (!TextUtils.isEmpty(mainNumber) && !TextUtils.isEmpty(extNumber)) {
            stringMap.put("num", mainNumber + ("," + extNumber));
        } else if (!TextUtils.isEmpty(oldPhone)) {
            stringMap.put("num", oldPhone);
        }
        // type, did and adid (taken from realHouseId) are put unconditionally, so they are present
        // in the map even when their values are null.
        stringMap.put("type", ftype);
        stringMap.put("did", did);
        stringMap.put("adid", realHouseId);
        // wid is the only argument value that is left out of the map when it is empty.
        if (!TextUtils.isEmpty(wid)) {
            stringMap.put("wid", wid);
        }
        // Same login-dependent userId as on400Event. The empty string is stored when logged out,
        // so the key is always put.
        if (UserInfoUtil.isLogin(BaseApplication.getInstance())) {
            stringMap.put("userId", UserInfoUtil.getId(BaseApplication.getInstance()) + "");
        } else {
            stringMap.put("userId", "");
        }
        stringMap.put("adType", adType);
        // The raw parts are stored even when num came from oldPhone. For example, main "400100",
        // extension "" and oldPhone "800" give num "800", mainNumber "400100" and extNumber "".
        stringMap.put("mainNumber", mainNumber);
        stringMap.put("extNumber", extNumber);
        // The literal sits on the left of equals, so a null ftype does not throw and falls to "1".
        // Only an exact match of that literal yields "2", and every other value, including null
        // and empty, yields "1".
        if ("二手房".equals(ftype)) {
            stringMap.put("houseType", "2");
        } else {
            stringMap.put("houseType", "1");
        }
        // fhId repeats the did argument, so the map holds the same value under both "did" and
        // "fhId".
        stringMap.put("comId", comId);
        stringMap.put("fhId", did);
        // Uses the same event id as on400Event, so both payload shapes arrive under AGG0001. This
        // one has more keys, and its key order follows the HashMap.
        DSAgent.onEvent(AGG0001, JSON.toJSONString(stringMap));
    }

    /**
     * Resolves the channel name in three cases. An empty or null BUILD_TYPE gives "lyj". "qq_cpd"
     * in any letter case gives lowercase "qq_cpd", so "QQ_CPD" also yields "qq_cpd". Any other
     * BUILD_TYPE, for example "release", gives the channel read from the package, or "release"
     * itself when that read comes back empty. The result is therefore never null or empty.
     */
    public static String getChannel() {
        // Every branch below assigns channel, so this initial value never reaches the return on
        // its own.
        String channel = "lyj";
        // TextUtils.isEmpty treats null as empty, so the later branches can call methods on
        // BUILD_TYPE without a null check.
        if (TextUtils.isEmpty(Api.BUILD_TYPE)) {
            channel = "lyj";
        } else if ("qq_cpd".equalsIgnoreCase(Api.BUILD_TYPE)) {
            channel = "qq_cpd";
        } else {
            // Reads the channel stored in the installed package through the application context,
            // so the value can differ between builds of the same code.
            channel = ChannelReaderUtil.getChannel(BaseApplication.getInstance());
            // The fallback uses BUILD_TYPE, which is known to be non-empty at this point, so an
            // unreadable or empty package channel still yields a usable name.
            if (TextUtils.isEmpty(channel)) {
                channel = Api.BUILD_TYPE;
            }
        }
        return channel;
    }

    //Dialog页面统计动态配置
    public static void initDialog(Dialog dialog) {
        // Navigator does the work. Callers of these three hooks import only this class and not the
        // SDK's Navigator.
        Navigator.initDialog(dialog);
    }

    //popupWindow页面统计动态配置
    public static void initPopupWindow(PopupWindow popupWindow) {
        // Same delegation for a PopupWindow. It goes through a separate Navigator entry point
        // because a PopupWindow is not a Dialog.
        Navigator.initPopupWindow(popupWindow);
    }

    //alertDialog页面统计动态配置
    public static void initAlertDialog(AlertDialog alertDialog) {
        // This AlertDialog is the support-library type, which is also a Dialog, but it goes to
        // Navigator's dedicated alert-dialog entry point rather than the one initDialog uses.
        Navigator.initAlertDialog(alertDialog);
    }

    /**
     * Event id strings passed as eventId to the methods above. Each value equals its own field
     * name except ABottom006, so most ids can be matched to their constant by text. The list is in
     * character order of the names, so a new id placed by that order lands next to any name it
     * duplicates.
     */
    public static final String A00307968 = "A00307968";
    public static final String A00600320 = "A00600320";
    public static final String A01125120 = "A01125120";
    public static final String A01324544 = "A01324544";
    public static final String A01336576 = "A01336576";
    public static final String A01373696 = "A01373696";
    public static final String A01410304 = "A01410304";
    public static final String A01420544 = "A01420544";
    public static final String A01778176 = "A01778176";
    public static final String A02138112 = "A02138112";
    public static final String A02250496 = "A02250496";
    public static final String A02422528 = "A02422528";
    public static final String A02493184 = "A02493184";
    public static final String A02510592 = "A02510592";
    public static final String A03371776 = "A03371776";
    public static final String A03593472 = "A03593472";
    public static final String A03635200 = "A03635200";
    public static final String A03711488 = "A03711488";
    public static final String A03723776 = "A03723776";
    public static final String A03744000 = "A03744000";
    public static final String A03799040 = "A03799040";
    public static final String A03874048 = "A03874048";
    public static final String A04751616 = "A04751616";
    public static final String A04790272 = "A04790272";
    public static final String A04886784 = "A04886784";
    public static final String A04920320 = "A04920320";
    public static final String A05267968 = "A05267968";
    public static final String A05972224 = "A05972224";
    public static final String A07344384 = "A07344384";
    public static final String A07383296 = "A07383296";
    public static final String A07698432 = "A07698432";
    public static final String A07758592 = "A07758592";
    public static final String A07984128 = "A07984128";
    public static final String A08439040 = "A08439040";
    public static final String A08451584 = "A08451584";
    public static final String A08488704 = "A08488704";
    public static final String A08948736 = "A08948736";
    public static final String A08981248 = "A08981248";
    public static final String A09454080 = "A09454080";
    public static final String A09484800 = "A09484800";
    public static final String A09679616 = "A09679616";
    public static final String A09904640 = "A09904640";
    public static final String A10101248 = "A10101248";
    public static final String A10159360 = "A10159360";
    public static final String A10782720 = "A10782720";
    public static final String A11752960 = "A11752960";
    public static final String A12231936 = "A12231936";
    public static final String A12427008 = "A12427008";
    public static final String A12779008 = "A12779008";
    public static final String A13525248 = "A13525248";
    public static final String A13748736 = "A13748736";
    public static final String A13785088 = "A13785088";
    public static final String A14283520 = "A14283520";
    public static final String A14410752 = "A14410752";
    public static final String A14432768 = "A14432768";
    public static final String A15081984 = "A15081984";
    public static final String A15790848 = "A15790848";
    public static final String A15904000 = "A15904000";
    public static final String A16035584 = "A16035584";
    public static final String A16160000 = "A16160000";
    public static final String A16731648 = "A16731648";
    public static final String A17345792 = "A17345792";
    public static final String A17393920 = "A17393920";
    public static final String A17630976 = "A17630976";
    public static final String A17662464 = "A17662464";
    public static final String A17665024 = "A17665024";
    public static final String A17857280 = "A17857280";
    public static final String A18544384 = "A18544384";
    public static final String A18767872 = "A18767872";
    public static final String A19048960 = "A19048960";
    public static final String A19096320 = "A19096320";
    public static final String A19149568 = "A19149568";
    public static final String A19634432 = "A19634432";
    public static final String A19735552 = "A19735552";
    public static final String A20003840 = "A20003840";
    public static final String A20039680 = "A20039680";
    public static final String A20501504 = "A20501504";
    public static final String A20687616 = "A20687616";
    public static final String A21231616 = "A21231616";
    public static final String A21245440 = "A21245440";
    public static final String A21353984 = "A21353984";
    public static final String A21539584 = "A21539584";
    public static final String A21883904 = "A21883904";
    public static final String A22454016 = "A22454016";
    public static final String A22548736 = "A22548736";
    public static final String A22906112 = "A22906112";
    public static final String A23388928 = "A23388928";
    public static final String A23504128 = "A23504128";
    public static final String A23562752 = "A23562752";
    public static final String A23788800 = "A23788800";
    public static final String A24015104 = "A24015104";
    public static final String A24070400 = "A24070400";
    public static final String A24882944 = "A24882944";
    public static final String A24930048 = "A24930048";
    public static final String A25134336 = "A25134336";
    public static final String A25382656 = "A25382656";
    public static final String A25435648 = "A25435648";
    public static final String A25655808 = "A25655808";
    public static final String A25980928 = "A25980928";
    public static final String A26640384 = "A26640384";
    public static final String A26774272 = "A26774272";
    public static final String A26841600 = "A26841600";
    public static final String A26860544 = "A26860544";
    public static final String A26867712 = "A26867712";
    public static final String A27153920 = "A27153920";
    public static final String A27323904 = "A27323904";
    public static final String A27625216 = "A27625216";
    public static final String A28006144 = "A28006144";
    public static final String A28332544 = "A28332544";
    public static final String A28745472 = "A28745472";
    public static final String A28830976 = "A28830976";
    public static final String A29305088 = "A29305088";
    public static final String A29730048 = "A29730048";
    public static final String A29855488 = "A29855488";
    public static final String A30048256 = "A30048256";
    public static final String A30106624 = "A30106624";
    public static final String A30183424 = "A30183424";
    public static final String A30536192 = "A30536192";
    public static final String A30731008 = "A30731008";
    public static final String A30760704 = "A30760704";
    public static final String A31259392 = "A31259392";
    public static final String A31498752 = "A31498752";
    public static final String A32337152 = "A32337152";
    public static final String A32508416 = "A32508416";
    public static final String A32806400 = "A32806400";
    public static final String A32868608 = "A32868608";
    public static final String A33075968 = "A33075968";
    public static final String A33563904 = "A33563904";
    public static final String A33612800 = "A33612800";
    public static final String A34017536 = "A34017536";
    public static final String A34030848 = "A34030848";
    public static final String A34839808 = "A34839808";
    public static final String A34872064 = "A34872064";
    public static final String A35203840 = "A35203840";
    public static final String A35857664 = "A35857664";
    public static final String A35990784 = "A35990784";
    public static final String A36852224 = "A36852224";
    public static final String A37129728 = "A37129728";
    public static final String A37369344 = "A37369344";
    public static final String A37591552 = "A37591552";
    public static final String A37784320 = "A37784320";
    public static final String A37834496 = "A37834496";
    public static final String A37910016 = "A37910016";
    public static final String A38141184 = "A38141184";
    public static final String A38210816 = "A38210816";
    public static final String A38215680 = "A38215680";
    public static final String A38487552 = "A38487552";
    public static final String A38536960 = "A38536960";
    public static final String A38585088 = "A38585088";
    public static final String A38869760 = "A38869760";
    public static final String A39135232 = "A39135232";
    public static final String A39202304 = "A39202304";
    public static final String A39342848 = "A39342848";
    public static final String A39859200 = "A39859200";
    public static final String A39981824 = "A39981824";
    public static final String A40045824 = "A40045824";
    public static final String A40059136 = "A40059136";
    public static final String A40285184 = "A40285184";
    public static final String A40376576 = "A40376576";
    public static final String A40391168 = "A40391168";
    public static final String A40686848 = "A40686848";
    public static final String A40749312 = "A40749312";
    public static final String A40805632 = "A40805632";
    public static final String A41014272 = "A41014272";
    public static final String A41098752 = "A41098752";
    public static final String A41338112 = "A41338112";
    public static final String A41347840 = "A41347840";
    public static final String A41563392 = "A41563392";
    public static final String A42802432 = "A42802432";
    public static final String A42880000 = "A42880000";
    public static final String A42981376 = "A42981376";
    public static final String A43183616 = "A43183616";
    public static final String A43440384 = "A43440384";
    public static final String A43862272 = "A43862272";
    public static final String A44091392 = "A44091392";
    public static final String A44127232 = "A44127232";
    public static final String A44596992 = "A44596992";
    public static final String A44649984 = "A44649984";
    public static final String A45181696 = "A45181696";
    public static final String A45462784 = "A45462784";
    public static final String A45532672 = "A45532672";
    public static final String A45901568 = "A45901568";
    public static final String A45924096 = "A45924096";
    public static final String A46490624 = "A46490624";
    public static final String A46523904 = "A46523904";
    public static final String A46893824 = "A46893824";
    public static final String A47379456 = "A47379456";
    public static final String A47483136 = "A47483136";
    public static final String A47570944 = "A47570944";
    public static final String A48196864 = "A48196864";
    public static final String A48281600 = "A48281600";
    public static final String A48323328 = "A48323328";
    public static final String A48470272 = "A48470272";
    public static final String A48603392 = "A48603392";
    public static final String A48722688 = "A48722688";
    public static final String A49201152 = "A49201152";
    public static final String A49218048 = "A49218048";
    public static final String A49381632 = "A49381632";
    public static final String A50184192 = "A50184192";
    public static final String A50207232 = "A50207232";
    public static final String A50446336 = "A50446336";
    public static final String A51175936 = "A51175936";
    public static final String A51367424 = "A51367424";
    public static final String A51501056 = "A51501056";
    public static final String A51580672 = "A51580672";
    public static final String A52175104 = "A52175104";
    public static final String A52577280 = "A52577280";
    public static final String A52591872 = "A52591872";
    public static final String A52745984 = "A52745984";
    public static final String A53000448 = "A53000448";
    public static final String A53152256 = "A53152256";
    public static final String A53634048 = "A53634048";
    public static final String A53737216 = "A53737216";
    public static final String A54161920 = "A54161920";
    public static final String A54213888 = "A54213888";
    public static final String A54643968 = "A54643968";
    public static final String A54800384 = "A54800384";
    public static final String A54979072 = "A54979072";
    public static final String A55199744 = "A55199744";
    public static final String A55402240 = "A55402240";
    public static final String A55504896 = "A55504896";
    public static final String A56008704 = "A56008704";
    public static final String A56419584 = "A56419584";
    public static final String A56779776 = "A56779776";
    public static final String A56907520 = "A56907520";
    public static final String A57196032 = "A57196032";
    public static final String A57218048 = "A57218048";
    public static final String A57843200 = "A57843200";
    public static final String A58109184 = "A58109184";
    public static final String A58213888 = "A58213888";
    public static final String A58550016 = "A58550016";
    public static final String A58580480 = "A58580480";
    public static final String A58949120 = "A58949120";
    public static final String A59066112 = "A59066112";
    public static final String A59243008 = "A59243008";
    public static final String A59608576 = "A59608576";
    public static final String A59684608 = "A59684608";
    public static final String A59811072 = "A59811072";
    public static final String A60019200 = "A60019200";
    public static final String A60033792 = "A60033792";
    public static final String A60201984 = "A60201984";
    public static final String A60234496 = "A60234496";
    public static final String A60268544 = "A60268544";
    public static final String A60381440 = "A60381440";
    public static final String A60635648 = "A60635648";
    public static final String A60854528 = "A60854528";
    public static final String A61100288 = "A61100288";
    public static final String A61307136 = "A61307136";
    public static final String A61417472 = "A61417472";
    public static final String A61475840 = "A61475840";
    public static final String A61679872 = "A61679872";
    public static final String A61755904 = "A61755904";
    public static final String A61862400 = "A61862400";
    public static final String A62011392 = "A62011392";
    public static final String A62240768 = "A62240768";
    public static final String A62352128 = "A62352128";
    public static final String A63069696 = "A63069696";
    public static final String A63298816 = "A63298816";
    public static final String A63905536 = "A63905536";
    public static final String A64051968 = "A64051968";
    public static final String A64353792 = "A64353792";
    public static final String A64755968 = "A64755968";
    public static final String A65092096 = "A65092096";
    public static final String A65477376 = "A65477376";
    public static final String A66076672 = "A66076672";
    public static final String A66184448 = "A66184448";
    public static final String A66195968 = "A66195968";
    public static final String A67042560 = "A67042560";
    public static final String A67170048 = "A67170048";
    public static final String A67276800 = "A67276800";
    public static final String A67568896 = "A67568896";
    public static final String A67951360 = "A67951360";
    public static final String A68287744 = "A68287744";
    public static final String A68688384 = "A68688384";
    public static final String A68916992 = "A68916992";
    public static final String A69135616 = "A69135616";
    public static final String A69548288 = "A69548288";
    public static final String A69929984 = "A69929984";
    public static final String A70141696 = "A70141696";
    public static final String A70285312 = "A70285312";
    public static final String A70440960 = "A70440960";
    public static final String A70474752 = "A70474752";
    public static final String A70770432 = "A70770432";
    public static final String A70816000 = "A70816000";
    public static final String A71111168 = "A71111168";
    public static final String A71142400 = "A71142400";
    public static final String A71235328 = "A71235328";
    public static final String A71291392 = "A71291392";
    public static final String A71690240 = "A71690240";
    public static final String A71749376 = "A71749376";
    public static final String A71788288 = "A71788288";
    public static final String A71992832 = "A71992832";
    public static final String A72227840 = "A72227840";
    public static final String A72676352 = "A72676352";
    public static final String A72912896 = "A72912896";
    public static final String A73031936 = "A73031936";
    public static final String A73429504 = "A73429504";
    public static final String A74046464 = "A74046464";
    public static final String A74097920 = "A74097920";
    public static final String A74186496 = "A74186496";
    public static final String A74252544 = "A74252544";
    public static final String A74315264 = "A74315264";
    public static final String A74856192 = "A74856192";
    public static final String A75172864 = "A75172864";
    public static final String A75195136 = "A75195136";
    public static final String A75202304 = "A75202304";
    public static final String A75373056 = "A75373056";
    public static final String A75689216 = "A75689216";
    public static final String A76321024 = "A76321024";
    public static final String A76385280 = "A76385280";
    public static final String A76516608 = "A76516608";
    public static final String A76637440 = "A76637440";
    public static final String A76891648 = "A76891648";
    public static final String A76920576 = "A76920576";
    public static final String A76954112 = "A76954112";
    public static final String A77037056 = "A77037056";
    public static final String A77061888 = "A77061888";
    public static final String A77111552 = "A77111552";
    public static final String A77259520 = "A77259520";
    public static final String A77339648 = "A77339648";
    public static final String A77959168 = "A77959168";
    public static final String A78171136 = "A78171136";
    public static final String A78433536 = "A78433536";
    public static final String A78444544 = "A78444544";
    public static final String A78553600 = "A78553600";
    public static final String A78643456 = "A78643456";
    public static final String A78715648 = "A78715648";
    public static final String A78903040 = "A78903040";
    public static final String A78981888 = "A78981888";
    public static final String A79182848 = "A79182848";
    public static final String A79235328 = "A79235328";
    public static final String A79312896 = "A79312896";
    public static final String A79664896 = "A79664896";
    public static final String A79840000 = "A79840000";
    public static final String A79907072 = "A79907072";
    public static final String A80054528 = "A80054528";
    public static final String A80376320 = "A80376320";
    public static final String A80451072 = "A80451072";
    public static final String A80646400 = "A80646400";
    public static final String A81039872 = "A81039872";
    public static final String A81121792 = "A81121792";
    public static final String A81630976 = "A81630976";
    public static final String A81735168 = "A81735168";
    public static final String A81766400 = "A81766400";
    public static final String A81784064 = "A81784064";
    public static final String A82050560 = "A82050560";
    public static final String A82171136 = "A82171136";
    public static final String A82348800 = "A82348800";
    public static final String A82398720 = "A82398720";
    public static final String A82457600 = "A82457600";
    public static final String A82642944 = "A82642944";
    public static final String A82680576 = "A82680576";
    public static final String A82733824 = "A82733824";
    public static final String A82743552 = "A82743552";
    public static final String A82941952 = "A82941952";
    public static final String A83616512 = "A83616512";
    public static final String A83655680 = "A83655680";
    public static final String A83980800 = "A83980800";
    public static final String A84289536 = "A84289536";
    public static final String A84625920 = "A84625920";
    public static final String A84717312 = "A84717312";
    public static final String A85044992 = "A85044992";
    public static final String A85095168 = "A85095168";
    public static final String A85146368 = "A85146368";
    public static final String A85163008 = "A85163008";
    public static final String A85166080 = "A85166080";
    public static final String A85544704 = "A85544704";
    public static final String A85869568 = "A85869568";
    public static final String A86191104 = "A86191104";
    public static final String A86391552 = "A86391552";
    public static final String A86930944 = "A86930944";
    public static final String A86934528 = "A86934528";
    public static final String A87508224 = "A87508224";
    public static final String A87641088 = "A87641088";
    public static final String A87796480 = "A87796480";
    public static final String A87977472 = "A87977472";
    public static final String A88268032 = "A88268032";
    public static final String A88274176 = "A88274176";
    public static final String A88612608 = "A88612608";
    public static final String A89268736 = "A89268736";
    public static final String A89395456 = "A89395456";
    public static final String A89506048 = "A89506048";
    public static final String A89823232 = "A89823232";
    public static final String A89957120 = "A89957120";
    public static final String A90060800 = "A90060800";
    public static final String A90361088 = "A90361088";
    public static final String A90409728 = "A90409728";
    public static final String A90775040 = "A90775040";
    public static final String A90791680 = "A90791680";
    public static final String A90922496 = "A90922496";
    public static final String A91166720 = "A91166720";
    public static final String A91552512 = "A91552512";
    public static final String A92437248 = "A92437248";
    public static final String A92519680 = "A92519680";
    public static final String A92645888 = "A92645888";
    public static final String A92987904 = "A92987904";
    public static final String A93048576 = "A93048576";
    public static final String A93054208 = "A93054208";
    public static final String A93312512 = "A93312512";
    public static final String A93320448 = "A93320448";
    public static final String A93657088 = "A93657088";
    public static final String A94217984 = "A94217984";
    public static final String A94269440 = "A94269440";
    public static final String A94289408 = "A94289408";
    public static final String A94844928 = "A94844928";
    public static final String A94907904 = "A94907904";
    public static final String A95076096 = "A95076096";
    public static final String A95264768 = "A95264768";
    public static final String A95377408 = "A95377408";
    public static final String A95627008 = "A95627008";
    public static final String A95634176 = "A95634176";
    public static final String A95677696 = "A95677696";
    public static final String A96005376 = "A96005376";
    public static final String A96047872 = "A96047872";
    public static final String A96384512 = "A96384512";
    public static final String A96414464 = "A96414464";
    public static final String A96716032 = "A96716032";
    public static final String A96959744 = "A96959744";
    public static final String A97128960 = "A97128960";
    public static final String A97495040 = "A97495040";
    public static final String A98224128 = "A98224128";
    public static final String A98231296 = "A98231296";
    public static final String A98898432 = "A98898432";
    public static final String A99036160 = "A99036160";
    public static final String A99108096 = "A99108096";
    public static final String A99180544 = "A99180544";
    public static final String A99253760 = "A99253760";
    public static final String A99723520 = "A99723520";
    public static final String A99771648 = "A99771648";
    /**
     * A family of ids with a shared prefix and numeric suffix. The values repeat the names
     * exactly, as in the numeric block above.
     */
    public static final String AAndroidImpower001 = "AAndroidImpower001";
    public static final String AAndroidImpower002 = "AAndroidImpower002";
    public static final String AAndroidImpower003 = "AAndroidImpower003";
    public static final String AAndroidImpower004 = "AAndroidImpower004";
    public static final String AAndroidImpower005 = "AAndroidImpower005";
    public static final String AAndroidImpower006 = "AAndroidImpower006";
    public static final String AAndroidImpower007 = "AAndroidImpower007";
    /**
     * Shorter letter-code ids begin here and sit among the word-style ones, all still in character
     * order.
     */
    public static final String ABG0001 = "ABG0001";
    public static final String ABottom001 = "ABottom001";
    public static final String ABottom002 = "ABottom002";
    public static final String ABottom003 = "ABottom003";
    public static final String ABottom004 = "ABottom004";
    public static final String ABottom005 = "ABottom005";
    /**
     * Unlike its neighbours, this constant's value is not its own name. Events sent through it
     * carry "A31232256", so searching recorded events for "ABottom006" finds nothing.
     */
    public static final String ABottom006 = "A31232256";
    /**
     * Upper-case letters sort before lower-case ones in character order, so "ACS0001" comes before
     * "ACommunityList001".
     */
    public static final String ACS0001 = "ACS0001";
    public static final String ACommunityList001 = "ACommunityList001";
    public static final String ACommunityList002 = "ACommunityList002";
    public static final String ACommunityList004 = "ACommunityList004";
    public static final String ACommunityList005 = "ACommunityList005";
    public static final String ADTU002 = "ADTU002";
    public static final String ADTU003 = "ADTU003";
    public static final String ADTU004 = "ADTU004";
    public static final String ADTU005 = "ADTU005";
    public static final String ADTU006 = "ADTU006";
    public static final String ADTU007 = "ADTU007";
    public static final String ADTU009 = "ADTU009";
    public static final String ADTU010 = "ADTU010";
    public static final String ADTU011 = "ADTU011";
    public static final String ADTU012 = "ADTU012";
    public static final String AEL0001 = "AEL0001";
    public static final String AEL0002 = "AEL0002";
    public static final String AEL0003 = "AEL0003";
    public static final String AExitApp001 = "AExitApp001";
    public static final String AFYH002 = "AFYH002";
    public static final String AFYH003 = "AFYH003";
    /**
     * The event id both phone-call reporters send. on400Event and on400EventHouse label it with
     * JSON text of different shapes.
     */
    public static final String AGG0001 = "AGG0001";
    public static final String AGG0002 = "AGG0002";
    public static final String AGG0003 = "AGG0003";
    public static final String AGG0004 = "AGG0004";
    public static final String AGZXX001 = "AGZXX001";
    public static final String AGZXX002 = "AGZXX002";
    public static final String AGZXX003 = "AGZXX003";
    /**
     * The suffixes skip some numbers, and each constant stands only for the exact string it holds.
     */
    public static final String AHomePage001 = "AHomePage001";
    public static final String AHomePage002 = "AHomePage002";
    public static final String AHomePage004 = "AHomePage004";
    public static final String ALSQY007 = "ALSQY007";
    public static final String ALSQY008 = "ALSQY008";
    public static final String ALSQY009 = "ALSQY009";
    public static final String ALSQY010 = "ALSQY010";
    public static final String ALSQY011 = "ALSQY011";
    public static final String ALSQY012 = "ALSQY012";
    public static final String ANewDetail001 = "ANewDetail001";
    public static final String ANewDetail002 = "ANewDetail002";
    public static final String ANewDetail009 = "ANewDetail009";
    public static final String ANewList001 = "ANewList001";
    public static final String ANewList002 = "ANewList002";
    public static final String ANewList004 = "ANewList004";
    public static final String ANewList005 = "ANewList005";
    /**
     * One id per suffix number within each family, so checking a family for repeats means
     * comparing only the suffixes.
     */
    public static final String ARentDetail001 = "ARentDetail001";
    public static final String ARentDetail002 = "ARentDetail002";
    public static final String ARentDetail003 = "ARentDetail003";
    public static final String ARentDetail004 = "ARentDetail004";
    public static final String ARentDetail005 = "ARentDetail005";
    public static final String ARentDetail006 = "ARentDetail006";
    public static final String ARentDetail007 = "ARentDetail007";
    public static final String ARentDetail008 = "ARentDetail008";
    public static final String ARentDetail009 = "ARentDetail009";
    public static final String ARentDetail010 = "ARentDetail010";
    public static final String ARentDetail011 = "ARentDetail011";
    public static final String ARentDetail012 = "ARentDetail012";
    public static final String ARentDetail013 = "ARentDetail013";
    public static final String ARentDetail015 = "ARentDetail015";
    public static final String ARentList001 = "ARentList001";
    public static final String ARentList002 = "ARentList002";
    public static final String ARentList004 = "ARentList004";
    public static final String ARentList005 = "ARentList005";
    public static final String ASFYS001 = "ASFYS001";
    public static final String ASS0001 = "ASS0001";
    public static final String ASY0001 = "ASY0001";
    public static final String ASY0002 = "ASY0002";
    public static final String ASY0004 = "ASY0004";
    /**
     * "ASoldDetail" sorts after "ASY" because lower-case 'o' follows upper-case 'Y', so the list
     * is not in dictionary order.
     */
    public static final String ASoldDetail001 = "ASoldDetail001";
    public static final String ASoldDetail003 = "ASoldDetail003";
    public static final String ASoldDetail004 = "ASoldDetail004";
    public static final String ASoldDetail005 = "ASoldDetail005";
    public static final String ASoldDetail006 = "ASoldDetail006";
    public static final String ASoldDetail007 = "ASoldDetail007";
    public static final String ASoldDetail008 = "ASoldDetail008";
    public static final String ASoldDetail009 = "ASoldDetail009";
    public static final String ASoldDetail010 = "ASoldDetail010";
    public static final String ASoldDetail011 = "ASoldDetail011";
    public static final String ASoldDetail012 = "ASoldDetail012";
    public static final String ASoldDetail013 = "ASoldDetail013";
    public static final String ASoldDetail014 = "ASoldDetail014";
    public static final String ASoldDetail015 = "ASoldDetail015";
    public static final String ASoldDetail018 = "ASoldDetail018";
    public static final String ASoldDetail019 = "ASoldDetail019";
    public static final String ASoldDetail020 = "ASoldDetail020";
    public static final String ASoldList001 = "ASoldList001";
    public static final String ASoldList002 = "ASoldList002";
    public static final String ASoldList004 = "ASoldList004";
    public static final String ASoldList005 = "ASoldList005";
    /**
     * Listed first in its family because "AXXF0010" and "AXXF002" are compared character by
     * character, and '1' sorts before '2' at the first place they differ.
     */
    public static final String AXXF0010 = "AXXF0010";
    public static final String AXXF002 = "AXXF002";
    public static final String AXXF003 = "AXXF003";
    public static final String AXXF004 = "AXXF004";
    public static final String AXXF005 = "AXXF005";
    public static final String AXXF006 = "AXXF006";
    public static final String AXXF007 = "AXXF007";
    public static final String AXXF008 = "AXXF008";
    public static final String AXXF009 = "AXXF009";
    public static final String AZBPT001 = "AZBPT001";
    public static final String AZX0001 = "AZX0001";
    /**
     * The only id here that does not start with "A". Its value matches its name like the others.
     */
    public static final String ST0001 = "ST0001";

}
