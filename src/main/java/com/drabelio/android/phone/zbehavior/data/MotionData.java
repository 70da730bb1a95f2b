/*
 * Holds one recorded touch or hover event: its masked action, its event time, and per-pointer
 * position, pressure and size. These are kept in parallel lists where index i belongs to pointer
 * i. The lists start empty rather than null, so callers append to them through the getters.
 * flatData is not overridden, so it still returns null from the base.
 */
package com.drabelio.android.phone.zbehavior.data;

import java.util.ArrayList;
import java.util.List;

public class MotionData extends BehaviorData {
    /**
     * Each inner list is one pointer's [x, y] pair, in the same order as the pressure and size
     * entries.
     */
    private List<List<Float>> coordinate;
    private List<Float> pressure;
    private List<Float> size;
    private int action;
    private Long eventTime;

    public MotionData() {
        coordinate = new ArrayList<>();
        pressure = new ArrayList<>();
        size = new ArrayList<>();
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public List<List<Float>> getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(List<List<Float>> coordinate) {
        this.coordinate = coordinate;
    }

    public List<Float> getPressure() {
        return pressure;
    }

    public void setPressure(List<Float> pressure) {
        this.pressure = pressure;
    }

    public List<Float> getSize() {
        return size;
    }

    public void setSize(List<Float> size) {
        this.size = size;
    }

    public Long getEventTime() {
        return eventTime;
    }

    public void setEventTime(Long eventTime) {
        this.eventTime = eventTime;
    }

    @Override
    public String toString() {
        return "MotionData{" +
                "action=" + action +
                ", coordinate=" + coordinate +
                ", pressure=" + pressure +
                ", size=" + size +
                ", eventTime" + eventTime +
                '}';
    }
}
