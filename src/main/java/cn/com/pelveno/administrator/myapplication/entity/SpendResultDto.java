/*
 * Account balance result: available and frozen amounts and an expenses figure kept as strings,
 * plus two paged records, one for cash logs and one for recharges, read and written through plain
 * accessors.
 */
package cn.com.pelveno.administrator.myapplication.entity;

public class SpendResultDto
{
    /**
     * Amounts are Strings, so arithmetic needs parsing first, e.g. new BigDecimal("12.50"); a null
     * or empty value must be handled before that.
     */
    String availablePredeposit;
    String expensesRecord;
    String freezePredeposit;
    /**
     * Fields have package access, so classes in this package can read them without the getters.
     */
    PageSupportDto pdCashLogs;
    PageSupportDto recharges;

    public String getAvailablePredeposit() {
        return availablePredeposit;
    }

    public void setAvailablePredeposit(String availablePredeposit) {
        this.availablePredeposit = availablePredeposit;
    }

    public String getExpensesRecord() {
        return expensesRecord;
    }

    public void setExpensesRecord(String expensesRecord) {
        this.expensesRecord = expensesRecord;
    }

    public String getFreezePredeposit() {
        return freezePredeposit;
    }

    public void setFreezePredeposit(String freezePredeposit) {
        this.freezePredeposit = freezePredeposit;
    }

    public PageSupportDto getPdCashLogs() {
        return pdCashLogs;
    }

    public void setPdCashLogs(PageSupportDto pdCashLogs) {
        this.pdCashLogs = pdCashLogs;
    }

    public PageSupportDto getRecharges() {
        return recharges;
    }

    public void setRecharges(PageSupportDto recharges) {
        this.recharges = recharges;
    }
}
