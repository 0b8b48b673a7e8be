/*
 * Extends NewsCache with poster and image data, and defines identity by article Id alone.
 * Collections that rely on equals and hashCode treat two News with the same Id as one item.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsbean;

import java.util.List;

public class News extends NewsCache{
    public String uid;//题主ID
    public String head;
    public String nickname;//题主昵称
    public List<String> photoList;//图片
    public List<String> lable;//标签

    /**
     * Matches any NewsCache, not only News, whenever the Ids are equal; every other field is
     * ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof NewsCache)
            if (((NewsCache) o).Id==this.Id)
                return true;
        return false;
    }

    /**
     * Hashes the decimal text of Id, so equal Ids give equal hashes as equals requires; for
     * example, Id 42 hashes as "42".hashCode().
     */
    @Override
    public int hashCode() {
        return String.valueOf(Id).hashCode();
    }

    /**
     * Leaves out read, photoCache, uid, head and nickname.
     */
    @Override
    public String toString() {
        return "News{" +
                "Id=" + Id +
                ", type=" + type +
                ", source='" + source + '\'' +
                ", title='" + title + '\'' +
                ", readnum=" + readnum +
                ", reviewnum=" + reviewnum +
                ", crtime='" + crtime + '\'' +
                ", zannum=" + zannum +
                ", collectnum=" + collectnum +
                ", ident='" + ident + '\'' +
                ", playnum=" + playnum +
                ", filename='" + filename + '\'' +
                ", filephoto='" + filephoto + '\'' +
                ", timer='" + timer + '\'' +
                ", photoList=" + photoList +
                ", lable=" + lable +
                '}';
    }

    /**
     * Returns this same object typed as NewsCache, so edits made through the result change this
     * News.
     */
    public NewsCache getNewsCache() {
        return this;
    }
}
