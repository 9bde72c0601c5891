/*
 * Holds one user's id, name and phone together with an organization's id, number, name, company
 * name, address and postcode in a plain serializable bean. Every accessor reads or writes its own
 * field with no checks or conversion, so callers fill the bean field by field and read the values
 * back unchanged.
 */
package kd.fi.ar.controller.invoice.dto;

import java.io.Serializable;

import kd.bos.openapi.common.custom.annotation.ApiParam;

/**
 * All fields start as null, including the boxed Long ids, so a reader must treat null as "not
 * set". The ApiParam annotations attach a description text to each field.
 */
public class OrgAndUser implements Serializable {
    //用户id
    @ApiParam("制函人ID")
    private Long userId;
    //用户姓名
    @ApiParam("制函人姓名")
    private String userName;
    //手机号码
    @ApiParam("手机号码")
    private String userPhone;

    //组织名称
    @ApiParam("组织名称")
    private String orgName;
    //公司名称
    @ApiParam("公司名称")
    private String orgFirmname;
    //公司地址
    @ApiParam("公司地址")
    private String orgAddress;
    //公司邮编
    @ApiParam("公司邮编")
    private String orgPostcode;
    //组织编码
    @ApiParam("组织编码")
    private String orgNumber;

    //组织id
    @ApiParam("组织ID")
    private Long orgId;

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    /**
     * Returns the boxed id, which stays null until setUserId is called; unboxing it to a long
     * without a null check would throw.
     */
    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getOrgFirmname() {
        return orgFirmname;
    }

    public void setOrgFirmname(String orgFirmname) {
        this.orgFirmname = orgFirmname;
    }

    public String getOrgAddress() {
        return orgAddress;
    }

    public void setOrgAddress(String orgAddress) {
        this.orgAddress = orgAddress;
    }

    public String getOrgPostcode() {
        return orgPostcode;
    }

    public void setOrgPostcode(String orgPostcode) {
        this.orgPostcode = orgPostcode;
    }

    public String getOrgNumber() {
        return orgNumber;
    }

    public void setOrgNumber(String orgNumber) {
        this.orgNumber = orgNumber;
    }

    public Long getOrgId() {
        return orgId;
    }

    public void setOrgId(Long orgId) {
        this.orgId = orgId;
    }
}
