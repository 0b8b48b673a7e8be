// Stand-in for the social SDK's shared music link.
package com.umeng.socialize.media;

public class UMusic extends BaseMediaObject {
    public UMusic(String url) {
        mSource = url;
    }
}
