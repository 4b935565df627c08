/*
 * Plain entity holding a local id, a server-side building id and a name. toString returns the
 * name, so lists and spinners show it directly, and it returns null when the name is unset.
 */
package com.zenbero.android.mconnectv3.dao.entity;

/**
 * Entity mapped to table "BUILDING".
 */
public class Building {

    private Long id;
    private Long buildId;
    private String name;

    public Building() {
    }

    public Building(Long id, Long buildId, String name) {
        this.id = id;
        this.buildId = buildId;
        this.name = name;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getBuildId() {
        return buildId;
    }

    public void setBuildId(Long buildId) {
        this.buildId = buildId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    // Shown by the building spinner's ArrayAdapter.
    @Override
    public String toString() {
        return name;
    }
}
