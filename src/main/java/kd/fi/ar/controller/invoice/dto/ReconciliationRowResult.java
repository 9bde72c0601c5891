/*
 * Holds one bill's reconciliation totals: the invoiced amount, the received amount and the
 * invoiced-but-unreceived amount, each starting at BigDecimal.ZERO.
 */
package kd.fi.ar.controller.invoice.dto;

import java.io.Serializable;
import java.math.BigDecimal;

import kd.bos.openapi.common.custom.annotation.ApiParam;

public class ReconciliationRowResult implements Serializable {


    private String billno;
    //已开票总金额
    @ApiParam("已开票金额（含税）")
    private BigDecimal invoiceAmount = BigDecimal.ZERO;
    //已收款总金额
    @ApiParam("已收款金额")
    private BigDecimal receivedAmount = BigDecimal.ZERO;
    //已开票未收款金额
    @ApiParam("配置id")
    private BigDecimal invoiceUnReceivedAmount = BigDecimal.ZERO;

    public BigDecimal getInvoiceUnReceivedAmount() {
        return invoiceUnReceivedAmount;
    }

    /**
     * Unlike the other two amount setters, this one keeps a null argument as null instead of
     * turning it into zero.
     */
    public void setInvoiceUnReceivedAmount(BigDecimal invoiceUnReceivedAmount) {
        this.invoiceUnReceivedAmount = invoiceUnReceivedAmount;
    }

    public String getBillno() {
        return billno;
    }

    public void setBillno(String billno) {
        this.billno = billno;
    }

    public BigDecimal getInvoiceAmount() {
        return invoiceAmount;
    }

    /**
     * Maps null to BigDecimal.ZERO, so getInvoiceAmount never returns null and sums over rows can
     * add it directly; for example, setInvoiceAmount(null) followed by getInvoiceAmount() yields
     * 0.
     */
    public void setInvoiceAmount(BigDecimal invoiceAmount) {
        if (invoiceAmount == null) {
            invoiceAmount = BigDecimal.ZERO;
        }
        this.invoiceAmount = invoiceAmount;
    }

    public BigDecimal getReceivedAmount() {
        return receivedAmount;
    }

    /**
     * Applies the same null-to-zero rule as setInvoiceAmount, which keeps getReceivedAmount
     * non-null.
     */
    public void setReceivedAmount(BigDecimal receivedAmount) {
        if (receivedAmount == null) {
            receivedAmount = BigDecimal.ZERO;
        }
        this.receivedAmount = receivedAmount;
    }
}
