package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;

/**
 * The checked state of one cart item, sent to the backend as JSON.
 */
public class Params implements Serializable {

    private String basketId;
    private int checkSts;

    public String getBasketId() {
        return basketId;
    }

    public void setBasketId(String basketId) {
        this.basketId = basketId;
    }

    public int getCheckSts() {
        return checkSts;
    }

    public void setCheckSts(int checkSts) {
        this.checkSts = checkSts;
    }
}
