/*
 * Symmetric string encryption: text is encrypted with AES in CBC mode with PKCS5 padding and then
 * Base64-encoded, and decodeAndDecrypt reverses both steps. Each call derives the key afresh from
 * the static password and salt with PBKDF2, and uses the fixed IV, so both directions get the same
 * key and IV.
 */
package il.co.evrebex.android;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class EncDec {
    private static String SALT = "YOUR_SALT";
    /**
     * Its UTF-8 bytes must number exactly 16, the AES block size, or Cipher.init throws.
     */
    private static String IV = "YOUR_IV_16_BYTES";
    private static String PASSWORD = "YOUR_PASSWORD";

    public static String encryptAndEncode(final String plainText) {
        try {
            // Any failure is wrapped in an unchecked RuntimeException. The decrypt side throws its
            // checked exceptions instead.
            return getString(Base64.encode(getCipher(Cipher.ENCRYPT_MODE).doFinal(getBytes(plainText)),
                    Base64.DEFAULT));
        } catch (Throwable t) {
            throw new RuntimeException(t);
        }
    }

    public static String decodeAndDecrypt(final String encrypted) throws Exception {
        byte[] e  = Base64.decode(getBytes(encrypted), Base64.DEFAULT);
        byte[] dec = getCipher(Cipher.DECRYPT_MODE).doFinal(e);
        // new String(dec) uses the platform default charset, which is UTF-8 on Android and so
        // matches getBytes.
        return new String(dec);
    }

    private static String getString(byte[] plainText) throws UnsupportedEncodingException {
        return new String(plainText, "UTF-8");
    }

    private static byte[] getBytes(String data) throws UnsupportedEncodingException {
        return data.getBytes("UTF-8");
    }

    private static Cipher getCipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        byte[] ivBytes = getBytes(IV);
        cipher.init(mode, generateKey(), new IvParameterSpec(ivBytes));
        return cipher;
    }

    private static Key generateKey() throws Exception {
        SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        char[] chars = PASSWORD.toCharArray();
        byte[] saltBytes = getBytes(SALT);
        // 65536 PBKDF2 iterations and a 128-bit output give an AES-128 key.
        PBEKeySpec spec = new PBEKeySpec(chars, saltBytes, 65536, 128);
        SecretKey secretKey = factory.generateSecret(spec);
        return new SecretKeySpec(secretKey.getEncoded(), "AES");
    }
}
