package cn.com.pelveno.administrator.myapplication.toysnews.newsutils;

import android.net.Uri;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import cn.com.pelveno.administrator.myapplication.base.BaseApplication;

/**
 * Uploads the pictures and videos of news posts and feedback to the object store, and answers the
 * address each upload has, which the callers send to the server. An object is named by the MD5 of its
 * content plus the extension. The store's endpoint is the "backend.url" setting when set. Uploads run
 * on the calling thread; a failed one answers null.
 */
public class OSSUploadHelper {

    private static final String TAG = "OSSUploadHelper";

    private static final String ENDPOINT = System.getProperty("backend.url", "http://oss-cn-hangzhou.aliyuncs.com/");
    private static final String BUCKET = "toys-uploads";
    private static final String ACCESS_KEY_ID = "PLACEHOLDER_ACCESS_KEY_ID";
    private static final String ACCESS_KEY_SECRET = "PLACEHOLDER_ACCESS_KEY_SECRET";

    private static OSSClient sClient;

    /**
     * Callers hand PNG-compressed bitmaps.
     */
    public static String uploadImageBytes(byte[] data) {
        try {
            String key = md5(new ByteArrayInputStream(data)) + ".png";
            client().putObject(new PutObjectRequest(BUCKET, key, data));
            return objectUrl(key);
        } catch (IOException | ClientException | ServiceException e) {
            Log.e(TAG, "upload failed", e);
            return null;
        }
    }

    /**
     * Uploads the file at path (a recorded or picked video), keeping its extension.
     */
    public static String uploadVideo(String path) {
        if (path == null) {
            return null;
        }
        int dot = path.lastIndexOf('.');
        String ext = dot > path.lastIndexOf('/') ? path.substring(dot) : "";
        try {
            String key = md5(new FileInputStream(path)) + ext;
            client().putObject(new PutObjectRequest(BUCKET, key, path));
            return objectUrl(key);
        } catch (IOException | ClientException | ServiceException e) {
            Log.e(TAG, "upload of " + path + " failed", e);
            return null;
        }
    }

    private static synchronized OSSClient client() {
        if (sClient == null) {
            sClient = new OSSClient(BaseApplication.getContext(), ENDPOINT,
                    new OSSPlainTextAKSKCredentialProvider(ACCESS_KEY_ID, ACCESS_KEY_SECRET));
        }
        return sClient;
    }

    /** Where the object is read back: endpoint/bucket/key for an IP endpoint, else bucket.host/key. */
    private static String objectUrl(String key) {
        Uri endpoint = Uri.parse(ENDPOINT);
        String authority = endpoint.getEncodedAuthority();
        if (endpoint.getHost().matches("[0-9.]+")) {
            return endpoint.getScheme() + "://" + authority + "/" + BUCKET + "/" + key;
        }
        return endpoint.getScheme() + "://" + BUCKET + "." + authority + "/" + key;
    }

    private static String md5(InputStream in) throws IOException {
        try (InputStream source = in) {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = source.read(buffer)) != -1) {
                md5.update(buffer, 0, n);
            }
            StringBuilder name = new StringBuilder();
            for (byte b : md5.digest()) {
                name.append(String.format("%02x", b));
            }
            return name.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }
}
