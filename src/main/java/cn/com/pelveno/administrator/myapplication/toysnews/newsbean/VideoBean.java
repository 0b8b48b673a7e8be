package cn.com.pelveno.administrator.myapplication.toysnews.newsbean;

/**
 * A video file found in the media store: path, length in ms, date added and display name.
 */
public class VideoBean {
    private String path;
    private long duration;
    private long date;
    private String name;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setName(String name) {
        this.name = name;
    }
}
