/*
 * Checks RSAUtil's helpers by undoing their output with the platform's own tools. A password
 * encrypted with a Base64-encoded public key must decrypt under the matching private key with
 * PKCS#1 padding. A salted phone string must keep its Base64 body intact after a four-character
 * prefix.
 */
package com.belrario.common.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;

import javax.crypto.Cipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RSAUtilTest {

    /** A password encrypted with the server's Base64 public key decrypts back with its private key. */
    @Test
    public void encryptedPasswordDecryptsWithServerPrivateKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        // NO_WRAP keeps the encoded key as a single unbroken Base64 line.
        String publicKeyString = Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP);

        PublicKey publicKey = RSAUtil.getPublicKeyFromString(publicKeyString);
        String encrypted = RSAUtil.encryptByKey("pass1234", publicKey);

        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        // The encrypted result is read as Base64 text of the ciphertext; decoding and decrypting
        // it must give back the UTF-8 password.
        String decrypted = new String(cipher.doFinal(Base64.decode(encrypted, Base64.DEFAULT)), "UTF-8");
        assertEquals("pass1234", decrypted);
    }

    /** The phone is sent as a 4-character salt followed by its Base64. */
    @Test
    public void saltedPhoneKeepsBase64AfterFourCharacters() {
        // getSalt with length 4 must give four letters or digits, and everything from index 4
        // onward must decode back to the original digits.
        String sent = RSAUtil.getSalt("", 4) + RSAUtil.encodeByBase64("13800138000".getBytes());
        assertTrue(sent.substring(0, 4).matches("[A-Za-z0-9]{4}"));
        assertEquals("13800138000", new String(Base64.decode(sent.substring(4), Base64.DEFAULT)));
    }
}
