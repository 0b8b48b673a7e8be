/*
 * Holds name, city, product id, count, year, picture, content text and a double price as public
 * serializable fields.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;

public class ZhaoToysGuess implements Serializable{
    public String name;
    public String city;
    public int prodId;
    public int num;
    public int year;
    public String pic;
    public String content;
    public double price;
}
