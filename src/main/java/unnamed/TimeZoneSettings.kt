package unnamed

import java.time.ZoneId
import java.util.TimeZone

/** The time zone the dashboard's dates are taken in: the device's. */
object TimeZoneSettings {

    @JvmStatic
    fun getTimeZone(): TimeZone = TimeZone.getDefault()

    @JvmStatic
    fun getZoneId(): ZoneId = getTimeZone().toZoneId()
}
