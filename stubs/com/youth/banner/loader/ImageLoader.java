// Replacement for the image banner library com.youth.banner, written for this app:
// only the members the app calls.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/** Puts one banner item (as given to Banner.setImages) into the ImageView of its page. */
public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
