/*
 * Stand-in for cn.qqtheme.framework.entity.Area of AndroidPicker 1.x (cn.qqtheme.framework), which
 * no registry here serves: the base of Province, City and County.
 */
package cn.qqtheme.framework.entity;

/**
 * A named area with its id. The field names match the JSON the address data is read from.
 */
public abstract class Area {
    private String areaId;
    private String areaName;

    public Area() {
    }

    public Area(String areaId, String areaName) {
        this.areaId = areaId;
        this.areaName = areaName;
    }

    public String getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    @Override
    public String toString() {
        return areaName;
    }
}
