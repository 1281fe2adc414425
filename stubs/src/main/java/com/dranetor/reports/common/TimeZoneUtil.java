/* Stand-in for the report engine common library (outside library, not available here): time zone helpers; the string form of a time zone is its offset from GMT as it stands now, such as "GMT+02:00". */
package com.dranetor.reports.common;

import java.util.TimeZone;
import java.util.regex.Pattern;

public final class TimeZoneUtil
{
    private static final Pattern GMT_OFFSET = Pattern.compile("GMT[+-]\\d{1,2}(:?\\d{2})?");

    private TimeZoneUtil()
    {
    }

    /**
     * @return the offset of the time zone from GMT at the present time, as "GMT+hh:mm" or "GMT-hh:mm"
     */
    public static String getTimeZoneString(TimeZone timeZone)
    {
        int offsetMinutes = timeZone.getOffset(System.currentTimeMillis()) / 60000;
        char sign = offsetMinutes < 0 ? '-' : '+';
        offsetMinutes = Math.abs(offsetMinutes);
        return String.format("GMT%c%02d:%02d", Character.valueOf(sign), Integer.valueOf(offsetMinutes / 60),
                             Integer.valueOf(offsetMinutes % 60));
    }

    /**
     * @return the time zone of a string that getTimeZoneString gives, or null when the string is not one
     */
    public static TimeZone getTimeZone(String timeZoneString)
    {
        if (timeZoneString == null || !GMT_OFFSET.matcher(timeZoneString).matches())
        {
            return null;
        }
        return TimeZone.getTimeZone(timeZoneString);
    }
}
