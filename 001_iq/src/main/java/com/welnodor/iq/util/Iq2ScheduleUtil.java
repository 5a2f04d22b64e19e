/*
 * Formats one day's schedule as a text command that always names exactly three on/off periods.
 */
package com.welnodor.iq.util;

import javax.baja.nre.util.TextUtil;
import javax.baja.schedule.BDaySchedule;
import javax.baja.schedule.BTimeSchedule;
import javax.baja.sys.BTime;

public class Iq2ScheduleUtil {

    /**
     * Builds id,today(E=on,F=off,G=on,H=off,I=on,J=off) from at most the first three periods in
     * time order, filling missing periods with 24:00 pairs. For id S1, today 2 and a single period
     * 08:00 to 00:00, the result is S1,2(E=08:00,F=24:00,G=24:00,H=24:00,I=24:00,J=24:00).
     */
    public static String getIqTimeZoneFormat(String id, BDaySchedule schedule, int today) {
        BTimeSchedule[] time = schedule.getTimesInOrder();
        StringBuffer sb = new StringBuffer(id);
        sb.append("," + today + "(");
        int count = 0;
        for (int i = 0; i < time.length; i++) {
            BTime on = time[i].getStart();
            BTime of = time[i].getFinish();
            if (i > 0) sb.append(",");
            sb.append(SCH_IQ_ON_PARAM[i] + "=" +
                      TextUtil.padZeros("" + on.getHour(), 2) +
                      ":" + TextUtil.padZeros("" + on.getMinute(), 2));

            // A finish hour of 0 is written as 24, so a period ending at midnight reads as the end
            // of the day.
            sb.append("," + SCH_IQ_OF_PARAM[i] + "=" +
                      TextUtil.padZeros("" + (of.getHour() == 0 ? 24 : of.getHour()), 2) +
                      ":" + TextUtil.padZeros("" + of.getMinute(), 2));
            // The loop stops after three periods because only three parameter pairs exist.
            if (++count >= 3) break;
        }
        if (count < 3)
            for (int i = count; i < 3; i++) {
                if (i > 0) sb.append(",");
                sb.append(SCH_IQ_ON_PARAM[i] + "=24:00");
                sb.append("," + SCH_IQ_OF_PARAM[i] + "=24:00");
            }
        sb.append(")");
        return sb.toString();
    }

    private static final String[] SCH_IQ_ON_PARAM = {"E", "G", "I"};
    private static final String[] SCH_IQ_OF_PARAM = {"F", "H", "J"};
}
