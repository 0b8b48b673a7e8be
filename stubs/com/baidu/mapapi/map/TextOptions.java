// Stand-in for the map SDK's text label description.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class TextOptions extends OverlayOptions {
    private String mText;
    private int mBgColor;
    private int mFontColor;
    private int mFontSize;
    private float mRotate;

    public TextOptions text(String text) {
        mText = text;
        return this;
    }

    public TextOptions bgColor(int color) {
        mBgColor = color;
        return this;
    }

    public TextOptions fontColor(int color) {
        mFontColor = color;
        return this;
    }

    public TextOptions fontSize(int size) {
        mFontSize = size;
        return this;
    }

    public TextOptions rotate(float rotate) {
        mRotate = rotate;
        return this;
    }

    public TextOptions position(LatLng position) {
        mPosition = position;
        return this;
    }

    public String getText() {
        return mText;
    }
}
