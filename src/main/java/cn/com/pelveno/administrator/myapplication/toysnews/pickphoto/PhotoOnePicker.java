package cn.com.pelveno.administrator.myapplication.toysnews.pickphoto;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

/**
 * Starts the photo picker with the request code given at start; the result is the one described
 * at {@link PhotoPicker}. GIFs can be left out of the choice.
 */
public class PhotoOnePicker {
    private final Intent mIntent = new Intent();

    private PhotoOnePicker() {
        mIntent.putExtra(PhotoPicker.EXTRA_PHOTO_COUNT, 1);
        mIntent.putExtra(PhotoPicker.EXTRA_SHOW_GIF, true);
    }

    public static PhotoOnePicker builder() {
        return new PhotoOnePicker();
    }

    /**
     * The picker's own screen shows each picture before it is chosen, so there is no extra
     * preview step either way.
     */
    public PhotoOnePicker setPreviewEnabled(boolean previewEnabled) {
        return this;
    }

    public PhotoOnePicker setPhotoCount(int count) {
        mIntent.putExtra(PhotoPicker.EXTRA_PHOTO_COUNT, count);
        return this;
    }

    public PhotoOnePicker setShowCamera(boolean showCamera) {
        mIntent.putExtra(PhotoPicker.EXTRA_SHOW_CAMERA, showCamera);
        return this;
    }

    public PhotoOnePicker setShowGif(boolean showGif) {
        mIntent.putExtra(PhotoPicker.EXTRA_SHOW_GIF, showGif);
        return this;
    }

    public PhotoOnePicker setSelected(ArrayList<String> selected) {
        mIntent.putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, selected);
        return this;
    }

    public void start(Activity activity, int requestCode) {
        mIntent.setClass(activity, PhotoPickerActivity.class);
        activity.startActivityForResult(mIntent, requestCode);
    }
}
