package cn.com.pelveno.administrator.myapplication.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import cn.com.pelveno.administrator.myapplication.utils.BitmapUtils;

import java.io.File;

/**
 * Gets a picture from the camera (request 2107) or the album (2106) and crops it square
 * (request 2108, the bitmap comes back as the "data" extra). The host passes the results of
 * 2106/2107 to {@link #getDataFromAlbum}/{@link #getDataFromCamera}. path is the file the camera
 * picture is kept in.
 */
public class CropHelper {

    public static final int REQUEST_ALBUM = 2106;
    public static final int REQUEST_CAMERA = 2107;
    public static final int REQUEST_CROP = 2108;
    private static final int OUTPUT_SIZE = 300;

    private final Activity mActivity;
    private final String mPath;

    public CropHelper(Activity activity, String path) {
        mActivity = activity;
        mPath = path;
    }

    public void startCamera() {
        mActivity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
    }

    public void startAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        mActivity.startActivityForResult(intent, REQUEST_ALBUM);
    }

    /** Crops the picture picked in the album. */
    public void getDataFromAlbum(Intent data) {
        if (data != null && data.getData() != null) {
            startPhotoCrop(data.getData(), null, REQUEST_CROP, false);
        }
    }

    /** Keeps the camera's picture in path and crops it. */
    public void getDataFromCamera(Intent data) {
        Bitmap bitmap = data == null ? null : (Bitmap) data.getParcelableExtra("data");
        if (bitmap != null && BitmapUtils.saveFile(bitmap, mPath)) {
            startPhotoCrop(Uri.fromFile(new File(mPath)), null, REQUEST_CROP, false);
        }
    }

    /**
     * Opens the square crop of uri.
     *
     * @param output  where the crop is written, or null to get it back as the "data" extra
     * @param bwPhoto crop to grey
     */
    public void startPhotoCrop(Uri uri, Uri output, int requestCode, boolean bwPhoto) {
        Intent intent = new Intent(mActivity, CropImage.class);
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", OUTPUT_SIZE);
        intent.putExtra("outputY", OUTPUT_SIZE);
        intent.putExtra("scale", true);
        intent.putExtra("BWPhoto", bwPhoto);
        if (output != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        }
        mActivity.startActivityForResult(intent, requestCode);
    }

    /** Writes the crop result's "data" bitmap to path. */
    public void savePhoto(Intent data, String path) {
        BitmapUtils.saveFile((Bitmap) data.getParcelableExtra("data"), path);
    }
}
