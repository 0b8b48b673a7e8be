package cn.com.pelveno.administrator.myapplication.toysnews.pickphoto;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

/**
 * Starts the photo picker for a result. The result (RESULT_OK) carries the picked file paths
 * under {@link #KEY_SELECTED_PHOTOS}: the photos passed in as selected plus the new ones, at most
 * photoCount (the oldest give way first).
 */
public class PhotoPicker {
    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";
    static final String EXTRA_PHOTO_COUNT = "PHOTO_COUNT";
    static final String EXTRA_SHOW_CAMERA = "SHOW_CAMERA";
    static final String EXTRA_SHOW_GIF = "SHOW_GIF";

    private final int mRequestCode;
    private final Intent mIntent = new Intent();

    private PhotoPicker(int requestCode) {
        mRequestCode = requestCode;
        mIntent.putExtra(EXTRA_PHOTO_COUNT, 9);
    }

    public static PhotoPicker builder(int requestCode) {
        return new PhotoPicker(requestCode);
    }

    public PhotoPicker setPhotoCount(int count) {
        mIntent.putExtra(EXTRA_PHOTO_COUNT, count);
        return this;
    }

    /** Offers the camera beside the gallery. */
    public PhotoPicker setShowCamera(boolean showCamera) {
        mIntent.putExtra(EXTRA_SHOW_CAMERA, showCamera);
        return this;
    }

    public PhotoPicker setSelected(ArrayList<String> selected) {
        mIntent.putStringArrayListExtra(KEY_SELECTED_PHOTOS, selected);
        return this;
    }

    public void start(Activity activity) {
        mIntent.setClass(activity, PhotoPickerActivity.class);
        activity.startActivityForResult(mIntent, mRequestCode);
    }
}
