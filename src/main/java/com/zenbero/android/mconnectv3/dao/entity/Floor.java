package com.zenbero.android.mconnectv3.dao.entity;

/**
 * Entity mapped to table "FLOOR". floorId may repeat (eConnect gives -1 to every floor), so the
 * key is the separate id.
 */
public class Floor {

    private Long id;
    private Long floorId;
    private String name;
    private String buildingId;

    public Floor() {
    }

    public Floor(Long id, Long floorId, String name, String buildingId) {
        this.id = id;
        this.floorId = floorId;
        this.name = name;
        this.buildingId = buildingId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getFloorId() {
        return floorId;
    }

    public void setFloorId(Long floorId) {
        this.floorId = floorId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    // Floors are told apart by name only, so a HashSet keeps one floor per name.
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof Floor))
            return false;
        String other = ((Floor) o).name;
        return name == null ? other == null : name.equals(other);
    }

    @Override
    public int hashCode() {
        return name == null ? 0 : name.hashCode();
    }

    // Shown by the floor spinner's ArrayAdapter.
    @Override
    public String toString() {
        return name;
    }
}
