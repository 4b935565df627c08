/*
 * Department record that is either rebuilt from the database by the five-argument constructor or
 * parsed from a SOAP element by the SoapObject constructor. Both fill the same fields, and
 * DepartmentDao maps them to table columns.
 */
package com.zenbero.android.mconnectv3.dao.entity;

import org.ksoap2.serialization.SoapObject;

import com.zenbero.android.mconnectv3.common.util.SoapHelper;

/**
 * Entity mapped to table "DEPARTMENT".
 */
public class Department {

    /**
     * id is the local row key and stays null in the SOAP constructor, so an insert through
     * DepartmentDao assigns it from the new row id.
     */
    private Long id;
    private Long departmentId;
    private String code;
    private String departmentName;
    private String departmentNameSec;

    public Department() {
    }

    public Department(Long id, Long departmentId, String code, String departmentName, String departmentNameSec) {
        this.id = id;
        this.departmentId = departmentId;
        this.code = code;
        this.departmentName = departmentName;
        this.departmentNameSec = departmentNameSec;
    }

    /**
     * A cConnect row: {@code <department departmentId="N" code="X"><departmentName/><departmentNameSec/></department>}.
     */
    public Department(SoapObject soap) {
        // -1 and "" are passed to SoapHelper as fallbacks for a missing attribute or child, so
        // parsed objects avoid nulls that the DAO would store as NULL.
        this.departmentId = SoapHelper.getLongAttribute(soap, "departmentId", -1L);
        this.code = SoapHelper.getStringAttribute(soap, "code", "");
        this.departmentName = SoapHelper.getStringProperty(soap, "departmentName", "");
        this.departmentNameSec = SoapHelper.getStringProperty(soap, "departmentNameSec", "");
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(Long departmentId) {
        this.departmentId = departmentId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getDepartmentNameSec() {
        return departmentNameSec;
    }

    public void setDepartmentNameSec(String departmentNameSec) {
        this.departmentNameSec = departmentNameSec;
    }
}
