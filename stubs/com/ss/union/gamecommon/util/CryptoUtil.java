/*
 * Stand-in for the game SDK's decryption (not part of this project): AES/CBC over Base64 with
 * this stand-in's own key (KEY) and a zero IV. It does not know the SDK's cipher.
 */
package com.ss.union.gamecommon.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {
    public static final byte[] KEY = "stand-in-key-128".getBytes(StandardCharsets.UTF_8);

    public static String decrypt(String data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(new byte[16]));
        return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), StandardCharsets.UTF_8);
    }
}
