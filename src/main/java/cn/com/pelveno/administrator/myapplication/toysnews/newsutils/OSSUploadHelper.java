package cn.com.pelveno.administrator.myapplication.toysnews.newsutils;

import android.net.Uri;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Uploads the pictures and videos of news posts and feedback, and answers the address each upload
 * has, which the callers send to the server. The cloud store can't be reached here, so an upload
 * keeps the file on this machine under the temporary directory (the app's cache dir on a device),
 * named by the MD5 of its content, and answers that file's URL. Uploads run on the calling thread;
 * a failed one answers null.
 */
public class OSSUploadHelper {

    private static final String TAG = "OSSUploadHelper";

    /**
     * Callers hand PNG-compressed bitmaps.
     */
    public static String uploadImageBytes(byte[] data) {
        return upload(new ByteArrayInputStream(data), ".png");
    }

    /**
     * Uploads the file at path (a recorded or picked video), keeping its extension.
     */
    public static String uploadAudio(String path) {
        if (path == null) {
            return null;
        }
        int dot = path.lastIndexOf('.');
        String ext = dot > path.lastIndexOf('/') ? path.substring(dot) : "";
        try {
            return upload(new FileInputStream(path), ext);
        } catch (IOException e) {
            Log.e(TAG, "upload of " + path + " failed", e);
            return null;
        }
    }

    private static String upload(InputStream in, String ext) {
        File dir = new File(System.getProperty("java.io.tmpdir"), "oss");
        File part = null;
        try (InputStream source = in) {
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            part = File.createTempFile("upload", ".part", dir);
            try (InputStream digestIn = new DigestInputStream(source, md5);
                 OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = digestIn.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            StringBuilder name = new StringBuilder();
            for (byte b : md5.digest()) {
                name.append(String.format("%02x", b));
            }
            File stored = new File(dir, name + ext);
            if (stored.exists()) {
                part.delete();
            } else if (!part.renameTo(stored)) {
                throw new IOException("cannot store " + stored);
            }
            return Uri.fromFile(stored).toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            Log.e(TAG, "upload failed", e);
            if (part != null) {
                part.delete();
            }
            return null;
        }
    }
}
