package cn.com.pelveno.administrator.myapplication.toysnews.pickphoto;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

/**
 * Opens the full-screen preview of picked photos for request code {@link #REQUEST_CODE}. With
 * the delete button, the photos the user keeps come back (RESULT_OK) under
 * {@link PhotoPicker#KEY_SELECTED_PHOTOS}.
 */
public class PhotoPreview {
    public static final int REQUEST_CODE = 666;
    static final String EXTRA_PHOTOS = "PHOTOS";
    static final String EXTRA_CURRENT_ITEM = "CURRENT_ITEM";
    static final String EXTRA_SHOW_DELETE = "SHOW_DELETE";

    private final Intent mIntent = new Intent();

    public static PhotoPreview builder() {
        return new PhotoPreview();
    }

    public PhotoPreview setPhotos(ArrayList<String> photos) {
        mIntent.putStringArrayListExtra(EXTRA_PHOTOS, photos);
        return this;
    }

    public PhotoPreview setCurrentItem(int currentItem) {
        mIntent.putExtra(EXTRA_CURRENT_ITEM, currentItem);
        return this;
    }

    public PhotoPreview setShowDeleteButton(boolean show) {
        mIntent.putExtra(EXTRA_SHOW_DELETE, show);
        return this;
    }

    public void start(Activity activity) {
        mIntent.setClass(activity, PhotoPreviewActivity.class);
        activity.startActivityForResult(mIntent, REQUEST_CODE);
    }
}
