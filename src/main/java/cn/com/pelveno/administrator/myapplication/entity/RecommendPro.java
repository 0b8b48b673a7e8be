package cn.com.pelveno.administrator.myapplication.entity;

public class RecommendPro {
    /**
     * name : 韩版时尚休闲防晒衣女 亮丝薄外套潮牌
     * city : 佛山
     * price : 79
     * num : 10
     * prodId : 47741777688456
     */

    public String name;
    public String city;
    /**
     * price is a double, so the sample value 79 reads back as 79.0.
     */
    public double price;
    public int num;
    public String prodId;
    public String pic;

    public RecommendPro() {
    }
}
