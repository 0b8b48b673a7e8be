/*
 * Carries one magazine list entry: a string id, a name, a picture reference and two text fields,
 * intro and summary, with plain getters and setters.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;

/**
 * An article in the magazine list.
 */
public class MagazineDto implements Serializable {

    /**
     * A String rather than a number, so it is passed on exactly as received.
     */
    private String id;
    private String name;
    private String pic;
    private String intro;
    private String summary;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
