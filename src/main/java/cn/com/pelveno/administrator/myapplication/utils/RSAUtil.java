/*
 * Turns a built-in Base64 X.509 RSA public key into a PublicKey and uses it for
 * RSA/ECB/PKCS1Padding work on strings. encryptByPublic encrypts UTF-8 text in a single cipher
 * call and returns Base64 text. decryptByPublic Base64-decodes its input, decrypts it in 128-byte
 * blocks and joins the results as UTF-8. Both public methods rebuild the key on every call and
 * return null if any step throws.
 */
package cn.com.pelveno.administrator.myapplication.utils;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * 基于内置公钥的RSA加密、解密
 */
public class RSAUtil {
    /**
     * 算法
     */
    private static final String ALGORITHM = "RSA";
    //base64编码的X509公钥
    private static final String RSA_PUBLICE = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCsjEccJWGfX0NZvp8j/cCuUDtSD0fPE251wpmFzvdSxcCDzsC2csUz8/C4mnrgGTINX5VXZP2irY3wl0un/BIfIroSUT4aT/WIkXsjgsAD0Z7HCETrOBBEvnPC5iZQxM9Rs0nXU3L5LqhwPEkBX07B0u+ArolgP7n4hNimv5pGpwIDAQAB";


    /**
     * 将base64编码后的公钥字符串转成PublicKey实例
     */
    private static PublicKey getPublicKeyFromX509(String algorithm, String publicKey) throws NoSuchAlgorithmException, Exception {
        // The key string is decoded and parsed again on each call; nothing is cached between
        // calls.
        byte[] keyBytes = Base64.decode(publicKey, Base64.DEFAULT);

        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(algorithm);

        return keyFactory.generatePublic(keySpec);
    }

    /**
     * 公钥加密
     */
    public static String encryptByPublic(String data) {
        byte[] buffer = new byte[128];

        try {

            PublicKey publicKey = RSAUtil.getPublicKeyFromX509(ALGORITHM, RSA_PUBLICE);

            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(cipher.ENCRYPT_MODE, publicKey);

            // The whole UTF-8 byte array goes through one doFinal call, so the input is not split
            // into blocks here; on success buffer is replaced by the cipher output.
            buffer = cipher.doFinal(data.getBytes("UTF-8"));

        } catch (Exception e) {
            return null;
        }
        // Base64.DEFAULT inserts line breaks into longer output, so the returned string may
        // contain newlines.
        return new String(Base64.encode(buffer, Base64.DEFAULT));
    }

    /**
     * 公钥解密
     */
    public static String decryptByPublic(String data) {
        int MAX_DECRYPT_BLOCK = 128;

        try {
            PublicKey publicKey = RSAUtil.getPublicKeyFromX509(ALGORITHM, RSA_PUBLICE);

            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(cipher.DECRYPT_MODE, publicKey);

            InputStream ins = new ByteArrayInputStream(Base64.decode(data, Base64.DEFAULT));
            ByteArrayOutputStream writer = new ByteArrayOutputStream();
            //rsa解密的字节大小最多是128，将需要解密的内容，按128字节拆开解密
            byte[] buf = new byte[MAX_DECRYPT_BLOCK];
            int bufl;
            while ((bufl = ins.read(buf)) != -1) {
                byte[] block = null;
                // A full read reuses buf directly, which works because doFinal consumes it before
                // the next read overwrites it. A shorter final read is copied into an exact-size
                // array so that stale bytes from the previous block are not decrypted; for
                // example, 300 decoded bytes give blocks of 128, 128 and 44.
                if (buf.length == bufl) {
                    block = buf;
                } else {
                    block = new byte[bufl];
                    for (int i = 0; i < bufl; i++) {
                        block[i] = buf[i];
                    }
                }
                writer.write(cipher.doFinal(block));
            }
            return new String(writer.toByteArray(), "utf-8");

        } catch (Exception e) {
            return null;
        }
    }
}
