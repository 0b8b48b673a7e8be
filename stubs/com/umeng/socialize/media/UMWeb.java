// Stand-in for the social SDK's shared web link.
package com.umeng.socialize.media;

public class UMWeb extends BaseMediaObject {
    public UMWeb(String url) {
        mSource = url;
    }
}
