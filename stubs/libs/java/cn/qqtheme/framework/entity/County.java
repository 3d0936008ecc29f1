/*
 * Stand-in for cn.qqtheme.framework.entity.County of AndroidPicker 1.x, which no registry here
 * serves.
 */
package cn.qqtheme.framework.entity;

/**
 * A county (district) of a city.
 */
public class County extends Area {

    public County() {
    }

    public County(String areaId, String areaName) {
        super(areaId, areaName);
    }
}
