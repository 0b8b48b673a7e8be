/*
 * Groups inquiry entries under halls: each hall entry holds its id, name and inquiry list, and
 * every entry also inherits the outer flag and isCheck fields.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 询价列表
 */
public class InquiryCataDto implements Serializable {

    public static class InquiryData extends InquiryCataDto {
        public Long hallId;
        public String hallName;
        public List<InquiryBean> inquiryList;
    }

    public static class InquiryBean extends InquiryCataDto {
        public String hallCode;
        public Long inquiryId;
        public Long productId;
        public String productName;
        public String productPic;
    }
    public int flag;
    public boolean isCheck;
}
