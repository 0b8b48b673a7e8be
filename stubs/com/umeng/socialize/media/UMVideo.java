// Stand-in for the social SDK's shared video link.
package com.umeng.socialize.media;

public class UMVideo extends BaseMediaObject {
    public UMVideo(String url) {
        mSource = url;
    }
}
