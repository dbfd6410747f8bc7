package com.garraro.android.butler.backend;

import com.alibaba.fastjson.JSON;
import com.belrario.common.entity.Result;
import com.belrario.common.entity.LoginResult;
import com.garraro.android.butler.host.AppHost;
import com.garraro.android.butler.ui.home.entity.AppInitResult;
import com.ralravik.lyj.login.entity.KeyPairResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class BackendServerTest {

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
    public void initPointsAtItselfAndAnUnknownPathFails() throws IOException {
        AppInitResult init = JSON.parseObject(post(BackendServer.APP_INIT_PATH, "mobileType=1"), AppInitResult.class);
        assertTrue(init.success);
        assertEquals(backend.url(), init.data.domain_app_https);
        assertEquals(backend.url(), init.data.domain_image_https);
        assertEquals(0, init.data.jyLoginType);

        Result unknown = JSON.parseObject(post("/stewardnew/esf/queryNoSuchList", "pageNo=1&pageSize=20"), Result.class);
        assertFalse(unknown.success);
        assertEquals("NOT_FOUND", unknown.errorCode);
        assertTrue(backend.requestPaths().contains("/stewardnew/esf/queryNoSuchList"));
    }

    /** Password sign-in: the password the app encrypts with the mobile's public key, checked against the user's. */
    @Test
    public void passwordSignInDecryptsWithTheMobilesKey() throws Exception {
        String mobile = "13800000001";
        PublicKey key = publicKey(mobile);
        LoginResult signedIn = login(mobile, encrypt("abc12345", key));
        assertTrue(signedIn.errorMsg, signedIn.success);
        assertEquals(7001, signedIn.data.userInfo.id);
        assertEquals("李先生", signedIn.data.userInfo.nickName);
        assertNotNull(signedIn.data.token);

        LoginResult wrong = login(mobile, encrypt("abc12346", key));
        assertFalse(wrong.success);
        assertEquals("账号或密码错误", wrong.errorMsg);

        LoginResult otherKey = login(mobile, encrypt("abc12345", publicKey("13800000002")));
        assertFalse(otherKey.success);
    }

    private PublicKey publicKey(String mobile) throws Exception {
        KeyPairResult pair = JSON.parseObject(post("/stewardnew/user/queryKeyPair", "mobile=" + mobile), KeyPairResult.class);
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(pair.data.publicKeyString)));
    }

    /** As the app's RSAUtil.encryptByKey. */
    private static String encrypt(String text, PublicKey key) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    /** As HalfShowingLoginActivity sends it: 4 salt characters + the mobile in Base64, loginType 1. */
    private LoginResult login(String mobile, String pwd) throws IOException {
        String salted = "aB3x" + Base64.getEncoder().encodeToString(mobile.getBytes(StandardCharsets.UTF_8));
        String form = "loginType=1&phoneCode=86&mobile=" + URLEncoder.encode(salted, "UTF-8") + "&pwd=" + URLEncoder.encode(pwd, "UTF-8");
        return JSON.parseObject(post("/stewardnew/user/login", form), LoginResult.class);
    }

    private String post(String path, String form) throws IOException {
        return AppHost.post(backend, path, form, null);
    }
}
