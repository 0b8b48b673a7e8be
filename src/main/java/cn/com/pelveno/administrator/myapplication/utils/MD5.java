/*
 * Hashes a string's bytes with MD5 and returns the digest as 32 lowercase hex characters, or an
 * empty string if MD5 is unavailable.
 */
package cn.com.pelveno.administrator.myapplication.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {


    public static String getMD5(String value) {
        StringBuffer buf = null;
        try {
            MessageDigest mda = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset.
            mda.update(value.getBytes());
            byte[] b = mda.digest();

            value.getBytes();
            buf = new StringBuffer();
            for (int i = 0; i < b.length; i++) {
                int bt = b[i] & 0xff;
                String itemvalue = Integer.toHexString(bt);
                // Pads each byte to two digits, for example 0x0a becomes "0a", which keeps the
                // output length fixed.
                while (itemvalue.length() < 2) {
                    itemvalue = "0" + itemvalue;
                }
                buf.append(itemvalue);
            }

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
        return buf.toString();
    }
}
