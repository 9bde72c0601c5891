/*
 * Bundles reconciliation output into a list of per-bill amount rows and a list of invoice details.
 * Both lists start as empty ArrayLists, so callers can add to them right away without a null
 * check.
 */
package kd.fi.ar.controller.invoice.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kd.bos.openapi.common.custom.annotation.ApiParam;

public class ReconciliationResult implements Serializable {

    @ApiParam("对账信息-合同相关金额")
    private List<ReconciliationRowResult> reconciliationRowResultList = new ArrayList<>();

    @ApiParam("开票明细信息")
    private List<ReconciliationInvoice> invoices = new ArrayList<>();

    public List<ReconciliationRowResult> getReconciliationRowResultList() {
        return reconciliationRowResultList;
    }

    public void setReconciliationRowResultList(List<ReconciliationRowResult> reconciliationRowResultList) {
        this.reconciliationRowResultList = reconciliationRowResultList;
    }

    /**
     * Returns the live list, not a copy, so adding to it changes this result; setInvoices replaces
     * the whole list, and a null argument is stored as is.
     */
    public List<ReconciliationInvoice> getInvoices() {
        return invoices;
    }

    public void setInvoices(List<ReconciliationInvoice> invoices) {
        this.invoices = invoices;
    }
}
