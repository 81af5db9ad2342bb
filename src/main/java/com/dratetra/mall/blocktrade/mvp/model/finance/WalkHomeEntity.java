/*
 * Bike travel summary: today's mileage, the day-on-day mileage change with an int marker, the
 * emission reduction and its day-on-day change. The counts are strings, so any arithmetic on them
 * needs parsing first. toString prints every field for logging.
 */
package com.dratetra.mall.blocktrade.mvp.model.finance;

// 单车出行概况
public class WalkHomeEntity {
    private String todayMileageCount;
    private String dayOnDayIncreaseMileageCount;
    /**
     * Marker for the mileage change, an int kept apart from the string change value. It is 0 when
     * the data does not include it.
     */
    private int dayOnDayIncreaseMileageCountMrk;
    private String reduceDischargeCount;
    private String dayOnDayIncreaseDischargeCount;

    public String getTodayMileageCount() {
        return todayMileageCount;
    }

    public String getDayOnDayIncreaseMileageCount() {
        return dayOnDayIncreaseMileageCount;
    }

    public int getDayOnDayIncreaseMileageCountMrk() {
        return dayOnDayIncreaseMileageCountMrk;
    }

    public String getReduceDischargeCount() {
        return reduceDischargeCount;
    }

    public String getDayOnDayIncreaseDischargeCount() {
        return dayOnDayIncreaseDischargeCount;
    }

    @Override
    public String toString() {
        return "WalkHomeEntity{" + "todayMileageCount=" + todayMileageCount + ", dayOnDayIncreaseMileageCount=" + dayOnDayIncreaseMileageCount + ", dayOnDayIncreaseMileageCountMrk=" + dayOnDayIncreaseMileageCountMrk + ", reduceDischargeCount=" + reduceDischargeCount + ", dayOnDayIncreaseDischargeCount=" + dayOnDayIncreaseDischargeCount + "}";
    }
}
