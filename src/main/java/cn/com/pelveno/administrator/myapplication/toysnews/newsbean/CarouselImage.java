/*
 * CarouselImage holds one background string for a carousel item.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsbean;

public class CarouselImage {
    public String background;
}
