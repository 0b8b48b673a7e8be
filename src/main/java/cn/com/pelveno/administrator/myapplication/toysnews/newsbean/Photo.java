/*
 * Image bean holding an address string with its width and height.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsbean;

public class Photo {
    //正文图片
    public String photo;
    public int width, height;

    public Photo(String photo, int width, int height) {
        this.photo = photo;
        this.width = width;
        this.height = height;
    }

    public Photo() {
    }
}
