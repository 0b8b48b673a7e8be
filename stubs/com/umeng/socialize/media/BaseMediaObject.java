// Stand-in for the social SDK's shared-content base: title, description and thumbnail of what is shared.
package com.umeng.socialize.media;

public abstract class BaseMediaObject {
    protected String mSource;
    private String mTitle;
    private String mDescription;
    private UMImage mThumb;

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public void setThumb(UMImage thumb) {
        mThumb = thumb;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + mSource + ", title=" + mTitle + ", description=" + mDescription
                + ", thumb=" + mThumb + "}";
    }
}
