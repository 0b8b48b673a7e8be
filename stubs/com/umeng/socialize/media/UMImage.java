// Stand-in for the social SDK's shared image: a path or URL, or an app resource id.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage extends BaseMediaObject {
    public UMImage(Context context, String pathOrUrl) {
        mSource = pathOrUrl;
    }

    public UMImage(Context context, int resId) {
        mSource = "res:" + resId;
    }
}
