/*
 * Callbacks that open settings, building-selection, options, help and house-rules screens, and
 * that pass on-off values for three settings.
 */
package unnamed

interface SettingsListener {
    fun openSettingsModule()
    fun openBuildingSelection()
    fun updatePrimarySetting(enabled: Boolean)
    fun openBuildingSelectionFromDialog()
    fun openOptions(firstOption: Boolean, secondOption: Boolean, thirdOption: Boolean, useSimpleOptions: Boolean)
    fun updateSecondarySetting(enabled: Boolean)
    fun updateTertiarySetting(enabled: Boolean)
    fun openHelpCenter()
    fun openHouseRules()
}
