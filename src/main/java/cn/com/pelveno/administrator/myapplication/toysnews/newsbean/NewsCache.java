/*
 * Flat record of an article's list data, including a read flag and the pictures kept as one JSON
 * string in photoCache. Every field is both public and wrapped by a getter/setter pair, so both
 * paths touch the same storage. News extends it and inherits all these members.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsbean;

public class NewsCache {
    public long Id;//文章ID
    public int type;//文章类型
    /**
     * Exposed through getRead and setRead rather than an isRead accessor.
     */
    public boolean read;
    public String source;//作者昵称
    public String title;//题目
    public int readnum;//已读数
    public int reviewnum;//评论数量
    public String crtime;//创建时间
    public int zannum;
    public int collectnum;
    public String ident;//图鉴ID
    public int playnum;
    public String filename;//视频小图地址
    public String filephoto;//视频文件地址
    public String timer;//视频时长
    /**
     * Holds the pictures as text, unlike News.photoList, which holds a List; nothing here converts
     * between the two.
     */
    public String photoCache;//图片json数组

    /**
     * Takes every field in declaration order, id first. The order matters because many arguments
     * share a type: readnum, reviewnum, zannum, collectnum and playnum are all int, and most
     * others are String, so a swap would compile without error.
     */
    public NewsCache(long id, int type, boolean read, String source, String title, int readnum, int reviewnum, String crtime, int zannum, int collectnum, String ident, int playnum, String filename, String filephoto, String timer, String photoCache) {
        Id = id;
        this.type = type;
        this.read = read;
        this.source = source;
        this.title = title;
        this.readnum = readnum;
        this.reviewnum = reviewnum;
        this.crtime = crtime;
        this.zannum = zannum;
        this.collectnum = collectnum;
        this.ident = ident;
        this.playnum = playnum;
        this.filename = filename;
        this.filephoto = filephoto;
        this.timer = timer;
        this.photoCache = photoCache;
    }

    /**
     * Leaves every field at its default of 0, false or null, so an instance can be created empty
     * and filled field by field.
     */
    public NewsCache() {
    }

    /**
     * The Id accessors map to the capitalised field Id.
     */
    public long getId() {
        return Id;
    }

    public void setId(long id) {
        Id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean getRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getReadnum() {
        return readnum;
    }

    public void setReadnum(int readnum) {
        this.readnum = readnum;
    }

    public int getReviewnum() {
        return reviewnum;
    }

    public void setReviewnum(int reviewnum) {
        this.reviewnum = reviewnum;
    }

    public String getCrtime() {
        return crtime;
    }

    public void setCrtime(String crtime) {
        this.crtime = crtime;
    }

    public int getZannum() {
        return zannum;
    }

    public void setZannum(int zannum) {
        this.zannum = zannum;
    }

    public int getCollectnum() {
        return collectnum;
    }

    public void setCollectnum(int collectnum) {
        this.collectnum = collectnum;
    }

    public String getIdent() {
        return ident;
    }

    public void setIdent(String ident) {
        this.ident = ident;
    }

    public int getPlaynum() {
        return playnum;
    }

    public void setPlaynum(int playnum) {
        this.playnum = playnum;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getFilephoto() {
        return filephoto;
    }

    public void setFilephoto(String filephoto) {
        this.filephoto = filephoto;
    }

    public String getTimer() {
        return timer;
    }

    public void setTimer(String timer) {
        this.timer = timer;
    }

    public String getPhotoCache() {
        return photoCache;
    }

    public void setPhotoCache(String photoCache) {
        this.photoCache = photoCache;
    }
}
