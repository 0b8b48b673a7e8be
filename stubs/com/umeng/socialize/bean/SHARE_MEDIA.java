// Stand-in for the social SDK's platform list (sharing and third-party sign-in can't be reached here).
// Holds the five platforms the app offers, each with the name, board keyword, label and client package it is known by.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("wxsession", "wechat", "微信", "com.tencent.mm"),
    WEIXIN_CIRCLE("wxtimeline", "wxcircle", "微信朋友圈", "com.tencent.mm"),
    QQ("qq", "qq", "QQ", "com.tencent.mobileqq"),
    QZONE("qzone", "qzone", "QQ空间", "com.tencent.mobileqq"),
    SINA("sina", "sina", "新浪微博", "com.sina.weibo");

    private final String mName;
    private final String keyword;
    private final String label;
    private final String clientPackage;

    SHARE_MEDIA(String name, String keyword, String label, String clientPackage) {
        this.mName = name;
        this.keyword = keyword;
        this.label = label;
        this.clientPackage = clientPackage;
    }

    public String getName() {
        return mName;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getLabel() {
        return label;
    }

    public String getClientPackage() {
        return clientPackage;
    }
}
