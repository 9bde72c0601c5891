/*
 * Holds the two inputs of a reconciliation request, a bill number and an organization id, in a
 * serializable bean whose setters store values unchanged, so either value may stay null.
 */
package kd.fi.ar.controller.invoice.dto;

import java.io.Serializable;

import kd.bos.openapi.common.custom.annotation.ApiParam;

public class ReconciliationInputParam implements Serializable {

    @ApiParam("对账信息-合同相关金额")
    private String billno;

    @ApiParam("匹配的组织ID")
    private Long orgid;


    public String getBillno() {
        return billno;
    }

    public void setBillno(String billno) {
        this.billno = billno;
    }

    public Long getOrgid() {
        return orgid;
    }

    public void setOrgid(Long orgid) {
        this.orgid = orgid;
    }
}
