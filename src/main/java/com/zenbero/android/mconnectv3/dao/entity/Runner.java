/*
 * Plain bean for one stored runner row: a nullable table key, a required runnerId, a name and an
 * optional department id, which RunnerDao maps column for column in this order.
 */
package com.zenbero.android.mconnectv3.dao.entity;

import java.io.Serializable;

/**
 * Entity mapped to table "RUNNER". Returned to callers in Intent extras, hence Serializable.
 */
public class Runner implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    /**
     * Because this is a primitive, it is never null and is 0 on an instance from the no-arg
     * constructor; RunnerDao binds it on every write.
     */
    private long runnerId;
    private String fullname;
    private Long departmentId;

    public Runner() {
    }

    public Runner(Long id, long runnerId, String fullname, Long departmentId) {
        this.id = id;
        this.runnerId = runnerId;
        this.fullname = fullname;
        this.departmentId = departmentId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getRunnerId() {
        return runnerId;
    }

    public void setRunnerId(long runnerId) {
        this.runnerId = runnerId;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public Long getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(Long departmentId) {
        this.departmentId = departmentId;
    }
}
