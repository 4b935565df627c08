/*
 * Holds one stored location row as a plain bean whose six nullable fields map one-to-one, in the
 * same order, to the LOCATION columns that LocationDao creates, binds and reads back.
 */
package com.zenbero.android.mconnectv3.dao.entity;

import java.io.Serializable;

/**
 * Entity mapped to table "LOCATION". Passed in Intent extras, hence Serializable. locationId may
 * repeat (eConnect gives -1 to every location), so the key is the separate id.
 */
public class Location implements Serializable {

    /**
     * Kept fixed so that Java serialization does not derive a value from the class shape; changing
     * it makes instances serialized under the old value fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Table key in the _id column; it is null on an instance from the no-arg constructor until
     * LocationDao.updateKeyAfterInsert sets it to the inserted row id.
     */
    private Long id;
    private Long locationId;
    private String locationCode;
    private String name;
    private String floorId;
    private String buildingId;

    public Location() {
    }

    public Location(Long id, Long locationId, String locationCode, String name, String floorId, String buildingId) {
        this.id = id;
        this.locationId = locationId;
        this.locationCode = locationCode;
        this.name = name;
        this.floorId = floorId;
        this.buildingId = buildingId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getLocationId() {
        return locationId;
    }

    public void setLocationId(Long locationId) {
        this.locationId = locationId;
    }

    public String getLocationCode() {
        return locationCode;
    }

    public void setLocationCode(String locationCode) {
        this.locationCode = locationCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFloorId() {
        return floorId;
    }

    public void setFloorId(String floorId) {
        this.floorId = floorId;
    }

    public String getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }
}
