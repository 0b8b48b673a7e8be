/*
 * Holds one hall's details as public fields: id, owner id, address, appearance, intro, name, two
 * sign strings, an advert photo list, and follow and lock flags.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;
import java.util.List;

public class EhallDetailsDto implements Serializable {

    public long id;
    public String userId;
    public String hallAddress;
    public String hallAppearance;
    public String hallIntro;
    public String hallName;
    public String hallSign;
    public String hallSmallSign;
    public List<String> hallAdvertPhotos;
    public int isFollow;
    public int isLock;

    /**
     * Builds a one-line debug string of id, userId, the photo list labelled companyRealityPhotos,
     * address, appearance, intro, name, sign and isFollow; string fields are wrapped in single
     * quotes and a null prints as null.
     */
    @Override
    public String toString() {
        return "EhallDetailsDto{" +
                "id=" + id +
                ", userId='" + userId + '\'' +
                ", companyRealityPhotos=" + hallAdvertPhotos +
                ", hallAddress='" + hallAddress + '\'' +
                ", hallAppearance='" + hallAppearance + '\'' +
                ", hallIntro='" + hallIntro + '\'' +
                ", hallName='" + hallName + '\'' +
                ", hallSign='" + hallSign + '\'' +
                ", isFollow=" + isFollow +
                '}';
    }
}
