/*
 * Describes one issued invoice as a serializable bean: its invoice number, the bill number it
 * belongs to, its date and its amount.
 */
package kd.fi.ar.controller.invoice.dto;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import kd.bos.openapi.common.custom.annotation.ApiParam;

public class ReconciliationInvoice implements Serializable {

    @ApiParam("发票号码")
    private String invoiceNumber;
    @ApiParam("合同编号")
    private String billno;

    @ApiParam("开票日期")
    private Date bizdate;

    @ApiParam("开票金额")
    private BigDecimal invoiceAmount = BigDecimal.ZERO;

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public String getBillno() {
        return billno;
    }

    public void setBillno(String billno) {
        this.billno = billno;
    }

    public Date getBizdate() {
        return bizdate;
    }

    public void setBizdate(Date bizdate) {
        this.bizdate = bizdate;
    }

    public BigDecimal getInvoiceAmount() {
        return invoiceAmount;
    }

    /**
     * Stores the argument as given, so passing null replaces the BigDecimal.ZERO default, and
     * arithmetic on getInvoiceAmount would then need its own null check.
     */
    public void setInvoiceAmount(BigDecimal invoiceAmount) {
        this.invoiceAmount = invoiceAmount;
    }
}
