// Part of the stand-in for the app's backend server (see BackendServer): sign-in and the user's own record.
package com.garraro.android.butler.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;

/**
 * Sign-in as the app runs it and the user/* paths, over data/users.json (table "users"; the
 * password field holds the MD5 hex of the password).
 * <ul>
 * <li>user/queryKeyPair: an RSA key pair per mobile, made once; the public key (X.509, Base64)
 * is handed out, the private key stays here.</li>
 * <li>user/queryCaptchaMsg: the token is the mobile encrypted with that key (URL-encoded by the
 * app); when it decrypts to the mobile, a 6-digit code is made, kept and printed on the server's
 * output (the stand-in of the SMS gateway): "[backend] SMS code for &lt;mobile&gt;: &lt;code&gt;".</li>
 * <li>user/login: the mobile comes as 4 salt characters + Base64; loginType 2 checks the code,
 * loginType 1 the password encrypted with the mobile's key. A mobile new to the server gets a
 * user record (SMS code only). Success hands out a new token.</li>
 * <li>WeChat and one-tap sign-in are outside sign-in services: declined.</li>
 * </ul>
 */
class UserArea extends Area {

    /** mobile -> the last code "sent" to it. */
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    /** mobile -> its key pair. */
    private final Map<String, KeyPair> keys = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    UserArea(BackendServer server) {
        super(server);
    }

    @Override
    protected void register(Map<String, Handler> routes) {
        routes.put(FEATURE + "/user/queryKeyPair", this::keyPair);
        routes.put(FEATURE + "/user/queryCaptchaMsg", this::sendCode);
        routes.put(FEATURE + "/captcha/queryCaptchaImage", this::captchaImage);
        routes.put(FEATURE + "/user/checkCaptcha", this::checkCode);
        routes.put(FEATURE + "/user/checkRegistered", this::registered);
        routes.put(FEATURE + "/user/login", this::login);
        routes.put(FEATURE + "/user/register", this::register);
        routes.put(FEATURE + "/user/findPassword", this::findPassword);
        routes.put(FEATURE + "/user/resetPassword", this::resetPassword);
        routes.put(FEATURE + "/user/updatePassword", this::updatePassword);
        routes.put(FEATURE + "/user/closeAccount", this::closeAccount);
        routes.put(FEATURE + "/user/updateUserInfo", this::updateInfo);
        routes.put(FEATURE + "/user/getSwitchInfo", this::switches);
        routes.put(FEATURE + "/user/updateSwitch", this::updateSwitch);
        routes.put(FEATURE + "/user/saveUserRecord", this::saveRecord);
        routes.put(FEATURE + "/user/getUserWeiXin", this::weixin);
        routes.put(FEATURE + "/user/updateWeiXin", this::updateWeixin);
        routes.put(FEATURE + "/user/workerAuthentication", this::workerAuthentication);
        routes.put(FEATURE + "/user/addFriend", this::addFriend);
        routes.put(FEATURE + "/user/getImBlackeywordList", this::blackKeywords);
        routes.put(FEATURE + "/user/updateImTriggerBlackout", this::blackout);
        routes.put(FEATURE + "/user/getPersonalCenterBannerAndCommodities", this::personalCentre);
        routes.put(FEATURE + "/user/getRecommedHouses", this::recommendHouses);
        routes.put(FEATURE + "/user/queryPhoneCode", this::phoneCodes);
        for (String path : new String[]{"/user/bindUserWeixin", "/user/queryByOpenId", "/user/queryMobileByOpenId", "/weixin/queryAppAccessToken"}) {
            routes.put(FEATURE + path, req -> fail("暂不支持微信登录，请使用手机号登录"));
        }
        routes.put(FEATURE + "/user/oneLoginCheck", req -> fail("暂不支持一键登录，请使用手机号登录"));
    }

    String lastCode(String mobile) {
        return codes.get(mobile);
    }

    private KeyPair keyOf(String mobile) throws Exception {
        KeyPair pair = keys.get(mobile);
        if (pair == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024, random);
            keys.putIfAbsent(mobile, generator.generateKeyPair());
            pair = keys.get(mobile);
        }
        return pair;
    }

    /** The text the app encrypted with the mobile's public key, or null when it does not decrypt. */
    String decrypt(String mobile, String secret) {
        try {
            if (secret.contains("%")) {
                secret = URLDecoder.decode(secret, "UTF-8");
            }
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, keyOf(mobile).getPrivate());
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(secret)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    private static boolean validMobile(String mobile, String phoneCode) {
        return mobile != null && (phoneCode == null || "86".equals(phoneCode) ? mobile.matches("1\\d{10}") : mobile.matches("\\d{6,15}"));
    }

    private boolean rightCode(String mobile, String code) {
        return mobile != null && code != null && code.equals(codes.get(mobile));
    }

    private JSONObject keyPair(Request req) throws Exception {
        return ok(wrap("publicKeyString", Base64.getEncoder().encodeToString(keyOf(req.str("mobile", "")).getPublic().getEncoded())));
    }

    private JSONObject sendCode(Request req) {
        String mobile = req.str("mobile");
        if (!validMobile(mobile, req.str("phoneCode"))) {
            return fail("请输入正确的手机号");
        }
        String token = req.str("token");
        if (token == null || !mobile.equals(decrypt(mobile, token))) {
            JSONObject result = fail("验证码发送失败，请重新获取");
            result.put("errorCode", "SMS_GET_WRONG");
            return result;
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, code);
        System.out.println("[backend] SMS code for " + mobile + ": " + code);
        return ok(null);
    }

    /** A picture captcha: a small image of this server, Base64. */
    private JSONObject captchaImage(Request req) throws Exception {
        return ok(wrap("yzmBase64", Base64.getEncoder().encodeToString(BackendServer.placeholderPng("/captcha/" + req.str("mobile", "") + random.nextInt()))));
    }

    private JSONObject checkCode(Request req) {
        return rightCode(req.str("mobile"), req.str("captcha")) ? ok(null) : fail("验证码错误，请重新输入");
    }

    private JSONObject registered(Request req) {
        return ok(wrap("registered", db.find("users", "mobile", req.str("mobile")) != null));
    }

    /** The user of a mobile, made when new (id from 7002, IM account "user" + id). */
    private JSONObject userOf(String mobile, String phoneCode) {
        synchronized (db.table("users")) {
            JSONObject user = db.find("users", "mobile", mobile);
            if (user == null) {
                user = new JSONObject(true);
                long id = Math.max(7002, db.nextId("users", "id"));
                user.put("id", id);
                user.put("mobile", mobile);
                user.put("phoneCode", phoneCode == null ? "86" : phoneCode);
                user.put("nickName", "");
                user.put("registerTime", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                user.put("imid", "user" + id);
                user.put("integral", 0);
                user.put("houseDynamicSwitch", 1);
                user.put("disturbStatus", 0);
                user.put("isNew", true);
                // registered in this run: the tickets granted to users not registered (grantUsers 1) are its
                user.put("registeredHere", true);
                db.insert("users", user);
            }
            return user;
        }
    }

    /** The profile the app stores (UserInfoEntity). */
    static JSONObject userInfo(JSONObject user) {
        JSONObject info = new JSONObject(true);
        for (String field : new String[]{"id", "userName", "nickName", "portrait", "sex", "birthday", "mobile", "registerTime",
                "workerAuth", "imid", "phoneCode", "integral"}) {
            info.put(field, user.get(field));
        }
        return info;
    }

    private JSONObject login(Request req) throws Exception {
        String mobile;
        try {
            mobile = new String(Base64.getMimeDecoder().decode(req.str("mobile", "").substring(4)), StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            return fail("手机号有误");
        }
        if (!validMobile(mobile, req.str("phoneCode"))) {
            return fail("请输入正确的手机号");
        }
        JSONObject user;
        String type = req.str("loginType", "");
        if ("2".equals(type)) {
            if (!rightCode(mobile, req.str("captcha"))) {
                return fail("验证码错误，请重新输入");
            }
            user = userOf(mobile, req.str("phoneCode"));
        } else if ("1".equals(type)) {
            user = db.find("users", "mobile", mobile);
            if (user == null) {
                return fail("该手机号未注册，请使用验证码登录");
            }
            String password = req.str("pwd") == null ? null : decrypt(mobile, req.str("pwd"));
            if (password == null || user.getString("password") == null || !md5(password).equals(user.getString("password"))) {
                return fail("账号或密码错误");
            }
        } else {
            return fail("不支持的登录方式");
        }
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        user.put("token", token);
        JSONObject data = new JSONObject(true);
        data.put("checkSuccess", true);
        data.put("token", token);
        data.put("serverTime", System.currentTimeMillis());
        data.put("newUser", Boolean.TRUE.equals(user.remove("isNew")) ? 1 : 0);
        data.put("userInfo", userInfo(user));
        return ok(data);
    }

    /** Sets the user's password from what the app encrypted with the mobile's key; false when it does not decrypt. */
    private boolean setPassword(JSONObject user, String encrypted) throws Exception {
        String password = encrypted == null ? null : decrypt(user.getString("mobile"), encrypted);
        if (password == null || password.isEmpty()) {
            return false;
        }
        user.put("password", md5(password));
        return true;
    }

    private JSONObject register(Request req) throws Exception {
        String mobile = req.str("mobile");
        if (!validMobile(mobile, req.str("phoneCode"))) {
            return fail("请输入正确的手机号");
        }
        if (!rightCode(mobile, req.str("captcha"))) {
            return fail("验证码错误，请重新输入");
        }
        if (db.find("users", "mobile", mobile) != null) {
            return fail("手机号已注册");
        }
        if (req.str("pwd") == null || decrypt(mobile, req.str("pwd")) == null) {
            return fail("密码格式有误");
        }
        JSONObject user = userOf(mobile, req.str("phoneCode"));
        setPassword(user, req.str("pwd"));
        return ok(null);
    }

    private JSONObject findPassword(Request req) throws Exception {
        String mobile = req.str("mobile");
        if (!rightCode(mobile, req.str("captcha"))) {
            return fail("验证码错误，请重新输入");
        }
        JSONObject user = required(db.find("users", "mobile", mobile), "该手机号未注册");
        return setPassword(user, req.str("newPassword")) ? ok(null) : fail("密码格式有误");
    }

    /** The signed-in user's new password; the old one must match when the user has one. */
    private JSONObject resetPassword(Request req) throws Exception {
        JSONObject user = signedIn(req);
        if (user.getString("password") != null) {
            String old = req.str("oldPassword") == null ? null : decrypt(user.getString("mobile"), req.str("oldPassword"));
            if (old == null || !md5(old).equals(user.getString("password"))) {
                return fail("原密码错误");
            }
        }
        return setPassword(user, req.str("newPassword")) ? ok(null) : fail("密码格式有误");
    }

    /** The signed-in user's password set with an SMS code; the app sends it as MD5 hex. */
    private JSONObject updatePassword(Request req) {
        JSONObject user = signedIn(req);
        if (!rightCode(user.getString("mobile"), req.str("captcha"))) {
            return fail("验证码错误，请重新输入");
        }
        String password = req.str("newPassword");
        if (password == null || !password.matches("[0-9a-f]{32}")) {
            return fail("密码格式有误");
        }
        user.put("password", password);
        return ok(null);
    }

    private JSONObject closeAccount(Request req) {
        JSONObject user = signedIn(req);
        if (!rightCode(user.getString("mobile"), req.str("captcha"))) {
            return fail("验证码错误，请重新输入");
        }
        db.delete("users", user);
        codes.remove(user.getString("mobile"));
        return ok(null);
    }

    private JSONObject updateInfo(Request req) {
        JSONObject user = signedIn(req);
        String nickName = req.str("nickName");
        if (nickName != null && (nickName.length() > 20 || nickName.matches("\\d+"))) {
            return fail("昵称格式有误");
        }
        for (String field : new String[]{"nickName", "userName", "birthday", "sex"}) {
            if (req.str(field) != null) {
                user.put(field, "sex".equals(field) ? req.intParam(field, 0) : req.str(field));
            }
        }
        if (req.any("imageUrl", "portrait") != null) {
            user.put("portrait", req.any("imageUrl", "portrait"));
        }
        JSONObject data = new JSONObject(true);
        data.put("userInfo", userInfo(user));
        data.put("agentInfo", myAgent(user));
        data.put("collectionCount", own("favourites", user).size());
        data.put("cardCount", own("ticketClaims", user).size());
        return ok(data);
    }

    private JSONObject switches(Request req) {
        JSONObject user = signedIn(req);
        JSONObject entry = new JSONObject(true);
        entry.put("id", user.get("id"));
        entry.put("userId", user.get("id"));
        entry.put("name", "房产动态");
        entry.put("mobile", user.get("mobile"));
        entry.put("type", 1);
        entry.put("status", user.getIntValue("houseDynamicSwitch"));
        return ok(wrap("list", new JSONArray(new ArrayList<Object>(java.util.Collections.singletonList(entry)))));
    }

    private JSONObject updateSwitch(Request req) {
        JSONObject user = signedIn(req);
        if (!"1".equals(req.str("type")) || (!"0".equals(req.str("status")) && !"1".equals(req.str("status")))) {
            return fail("开关参数有误");
        }
        user.put("houseDynamicSwitch", req.intParam("status", 1));
        return ok(null);
    }

    /** Keeps one record a device (uuid) a day, with the user when signed in. */
    private JSONObject saveRecord(Request req) {
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        for (JSONObject row : db.where("userRecords", "uuid", req.str("uuid", ""))) {
            if (day.equals(row.getString("day"))) {
                row.put("userId", req.str("userId", row.getString("userId")));
                return ok(null);
            }
        }
        JSONObject row = new JSONObject(true);
        row.put("uuid", req.str("uuid", ""));
        row.put("ssid", req.str("ssid"));
        row.put("userId", req.str("userId"));
        row.put("phone", req.str("phone"));
        row.put("day", day);
        db.insert("userRecords", row);
        return ok(null);
    }

    private JSONObject weixin(Request req) {
        JSONObject user = signedIn(req);
        return ok(wrap("weiXin", user.getString("weiXin") == null ? "" : user.getString("weiXin")));
    }

    private JSONObject updateWeixin(Request req) {
        JSONObject user = signedIn(req);
        String weixin = req.str("weiXin");
        if (weixin == null || !weixin.matches("[a-zA-Z][-_a-zA-Z0-9]{5,19}|1\\d{10}")) {
            return fail("请输入正确的微信号");
        }
        user.put("weiXin", weixin);
        return ok(null);
    }

    /** A worker number of the agents table (its workerNo, or its id) marks the user as staff. */
    private JSONObject workerAuthentication(Request req) {
        JSONObject user = signedIn(req);
        JSONObject worker = db.find("agents", "workerNo", req.str("workerNo"));
        if (worker == null) {
            worker = db.find("agents", "id", req.str("workerNo"));
        }
        if (worker == null) {
            return fail("工号不存在，请核对后重试");
        }
        user.put("workerAuth", 1);
        return ok(null);
    }

    private JSONObject addFriend(Request req) {
        if (req.str("accid") == null || req.str("faccid") == null) {
            return fail("缺少账号");
        }
        for (JSONObject row : db.where("imFriends", "accid", req.str("accid"))) {
            if (Db.same(row.get("faccid"), req.str("faccid"))) {
                return ok("已是好友");
            }
        }
        JSONObject row = new JSONObject(true);
        row.put("accid", req.str("accid"));
        row.put("faccid", req.str("faccid"));
        row.put("type", req.str("type"));
        db.insert("imFriends", row);
        return ok("添加成功");
    }

    private JSONObject blackKeywords(Request req) {
        JSONArray keywords = new JSONArray();
        for (JSONObject row : db.where("blackKeywords", "status", 1)) {
            keywords.add(copy(row));
        }
        return ok(wrap("keywords", keywords));
    }

    /** Keeps that the user's chat with the worker tripped the keyword block. */
    private JSONObject blackout(Request req) {
        JSONObject user = signedIn(req);
        JSONObject row = new JSONObject(true);
        row.put("userId", user.get("id"));
        row.put("hxId", req.str("hxId"));
        row.put("workerNo", req.str("workerNo"));
        row.put("time", System.currentTimeMillis());
        db.insert("imBlackouts", row);
        return ok(null);
    }

    /** The rows of a table that belong to the user (by userId, or by userMobile). */
    private List<JSONObject> own(String table, JSONObject user) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject row : db.rows(table)) {
            if (Db.same(row.get("userId"), user.get("id")) || Db.same(row.get("userMobile"), user.get("mobile"))) {
                found.add(row);
            }
        }
        return found;
    }

    /** The agent of the user's latest deal, as the app's AgentEntity, or null. */
    private JSONObject myAgent(JSONObject user) {
        List<JSONObject> deals = own("deals", user);
        if (deals.isEmpty()) {
            return null;
        }
        JSONObject agent = db.find("agents", "id", deals.get(deals.size() - 1).get("agentId"));
        if (agent == null) {
            return null;
        }
        JSONObject entity = copy(agent);
        entity.put("workerId", agent.getString("id"));
        if (entity.get("portrait") == null) {
            entity.put("portrait", agent.get("photo"));
        }
        JSONObject shop = db.find("shops", "id", agent.get("shopId"));
        if (shop != null) {
            entity.put("storePlace", shop.get("name"));
        }
        entity.put("headTag", "我的经纪人");
        return entity;
    }

    /**
     * The Me tab's settings: the waist banners of the city and, for a signed-in user, the agent,
     * the counts of the user's favourites (communities apart), homes and claimed tickets.
     */
    private JSONObject personalCentre(Request req) {
        JSONObject data = new JSONObject(true);
        JSONArray banners = new JSONArray();
        for (JSONObject row : db.where("personalBanners", "cityCode", req.str("cityCode", "000002"))) {
            banners.add(copy(row));
        }
        data.put("waistBanner", banners);
        JSONObject user = req.user();
        int houses = 0;
        int communities = 0;
        int esfTickets = 0;
        int zfTickets = 0;
        if (user != null) {
            for (JSONObject favourite : own("favourites", user)) {
                if ("xq".equals(favourite.getString("houseType")) || "4".equals(favourite.getString("houseType"))) {
                    communities++;
                } else {
                    houses++;
                }
            }
            for (JSONObject claim : own("ticketClaims", user)) {
                String trade = claim.getString("suitTradeTypes");
                esfTickets += "0".equals(trade) || "2".equals(trade) ? 1 : 0;
                zfTickets += "0".equals(trade) || "3".equals(trade) ? 1 : 0;
            }
            data.put("myAgent", myAgent(user));
            data.put("conponCount", own("ticketClaims", user).size());
            data.put("houseCount", own("userHouses", user).size());
            data.put("identityTagName", user.get("identityTagName"));
        }
        data.put("userCollectorCount", houses);
        data.put("xqCount", communities);
        data.put("esfHappyTicket", esfTickets);
        data.put("zfHappyTicket", zfTickets);
        return ok(data);
    }

    /** Homes of the city for the Me tab: second-hand and rentals, newest first, at most 6 each. */
    private JSONObject recommendHouses(Request req) {
        JSONObject data = new JSONObject(true);
        data.put("esfs", newest(CoreHouses.esf(db), req.str("cityCode")));
        data.put("zfs", newest(CoreHouses.zf(db), req.str("cityCode")));
        return ok(data);
    }

    private static List<JSONObject> newest(List<JSONObject> cards, String city) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject card : cards) {
            if (city == null || card.get("cityCode") == null || Db.same(card.get("cityCode"), city)) {
                found.add(card);
            }
        }
        found.sort((a, b) -> Long.compare(b.getLongValue("houseId"), a.getLongValue("houseId")));
        return new ArrayList<>(found.subList(0, Math.min(6, found.size())));
    }

    private JSONObject phoneCodes(Request req) {
        return ok(wrap("phoneCodes", db.where("phoneCodes", "status", 1)));
    }
}
