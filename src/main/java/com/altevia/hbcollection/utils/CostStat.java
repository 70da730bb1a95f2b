/*
 * Records wall-clock timestamps with tag() and reports the gaps between consecutive ones as a
 * comma-separated string of milliseconds.
 */
package com.altevia.hbcollection.utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CostStat {

    /**
     * Created on the first tag() call, so it stays null until then; toIntervalString treats null
     * the same as having fewer than two points.
     */
    private List<Long> points;
    /**
     * 打点
     */
    public void tag() {
        long point = System.currentTimeMillis();
        if (points == null) {
            points = new ArrayList<Long>();
        }
        points.add(new Long(point));
    }

    /**
     * 返回相邻两点之间的间隔(毫秒),以逗号分隔
     */
    public String toIntervalString() {
        if (points == null || points.size()<2) {
            return "";
        }
        Long p0 = points.get(0); // 第一个点
        Iterator<Long> iterator = points.iterator();
        int idx = 0;
        String interval = "";
        while (iterator.hasNext()) {
            Long p1 = iterator.next();
            if (0 == idx++) { // 原点,跳过
                continue;
            }
            // Example: points 100, 150 and 230 give gaps 50 and 80, so the result is "50,80"; idx
            // equals 2 only at the first gap.
            long elapse = p1 - p0;
            // 第一个间隔前不加逗号
            interval = 2==idx ? (interval + elapse) : (interval + "," + elapse);
            p0 = p1;
        }
        return interval;
    }
}
