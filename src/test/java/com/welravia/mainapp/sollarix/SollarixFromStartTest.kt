package com.welravia.mainapp.sollarix

import android.view.View
import android.widget.ListView
import com.welravia.elle.R
import com.welravia.mainapp.AppStart
import com.welravia.mainapp.BLApplication
import com.welravia.mainapp.sollarix.view.viewcontrollers.activities.SollarixGuestActivity
import com.welravia.mainapp.sollarix.view.viewcontrollers.activities.SollarixRoutineDetailsActivity
import com.welravia.mainapp.sollarix.view.viewcontrollers.activities.SollarixSceneDetailsActivity
import com.welravia.mainapp.sollarix.view.viewcontrollers.activities.SollarixThermostatActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import unnamed.SollarixFragment

/** The smart-home screens from the app's start: the signed-in resident's token reaches the smart-home server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BLApplication::class)
class SollarixFromStartTest {
    private fun rows(root: View): List<String> {
        val list = root.findViewById<ListView>(R.id.screen_list)!!
        return (0 until list.adapter.count).map { list.adapter.getItem(it).toString() }
    }

    @Test
    fun smartHomeFromTheHomeScreenShowsTheRoomsThenEachDetailScreen() = AppStart().use { start ->
        val home = start.home()
        home.openSollarix()
        start.idle()
        val smartHome = home.supportFragmentManager.findFragmentByTag(SollarixFragment.tag())!!
        start.await { rows(smartHome.requireView()).isNotEmpty() }
        assertEquals(listOf("Living room: Ceiling light, Thermostat", "Bedroom: Bedside lamp"), rows(smartHome.requireView()))

        home.openDeviceControlDetails(5L)
        assertEquals("Dana Reyes", rows(start.opened<SollarixGuestActivity>(home).window.decorView)[1])
        home.openDeviceControlRoutine(7L)
        assertEquals("Good night", rows(start.opened<SollarixRoutineDetailsActivity>(home).window.decorView)[1])
        home.openDeviceControlScene(9L)
        assertEquals("Movie time", rows(start.opened<SollarixSceneDetailsActivity>(home).window.decorView)[1])
        home.openDeviceControlThermostatDetails(12L)
        assertEquals("heat_set_point: 22", rows(start.opened<SollarixThermostatActivity>(home).window.decorView)[3])
    }
}
