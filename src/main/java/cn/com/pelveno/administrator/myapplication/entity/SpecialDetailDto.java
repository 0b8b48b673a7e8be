/*
 * Pairs a background value with a list of ZhaoToysGuess entries; both are public and null until
 * assigned.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;
import java.util.List;

public class SpecialDetailDto implements Serializable {

    public String background;
    public List<ZhaoToysGuess> list;

}
