/*
 * Holds one invoice title record: an id, a numeric title kind, a company name, a number string and
 * a numeric content kind, each with a plain getter and setter.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;

/**
 * An invoice title of the user.
 */
public class InvoiceDto implements Serializable {

    private long id;
    /**
     * titleId and contentId are ints with no named values here. Each reads 0 when never set, and
     * nothing limits its range.
     */
    private int titleId;
    private String company;
    /**
     * Kept as a String, so leading zeros and letters in the number are preserved as given.
     */
    private String invoiceHumNumber;
    private int contentId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getTitleId() {
        return titleId;
    }

    public void setTitleId(int titleId) {
        this.titleId = titleId;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getInvoiceHumNumber() {
        return invoiceHumNumber;
    }

    public void setInvoiceHumNumber(String invoiceHumNumber) {
        this.invoiceHumNumber = invoiceHumNumber;
    }

    public int getContentId() {
        return contentId;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }
}
