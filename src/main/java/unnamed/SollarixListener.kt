/*
 * Callbacks that SollarixFragment's row taps call to open guest, routine, scene and thermostat
 * screens, passing an item's id where needed.
 */
package unnamed

interface SollarixListener {
    fun openGuestDeviceControl()
    fun openDeviceControlDetails(guestId: Long)
    fun openDeviceControlRoutines()
    fun openDeviceControlRoutine(routineId: Long)
    fun openSollarix()
    fun openDeviceControlThermostatDetails(thermostatId: Long)
    fun openDeviceControlScene(itemId: Long)
    fun openDeviceControlScenes()
}
