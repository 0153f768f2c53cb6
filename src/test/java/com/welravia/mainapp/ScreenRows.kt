package com.welravia.mainapp

import android.widget.ListView
import androidx.fragment.app.Fragment
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.welravia.elle.R
import unnamed.NetworkClient
import java.io.InputStreamReader
import java.net.URL

/** What the server stand-in holds at [path], read as the signed-in resident. */
fun AppStart.serverGet(path: String): JsonElement = URL(server.baseUrl() + path).openConnection().run {
    setRequestProperty("Authorization", "Bearer " + NetworkClient.instance.session!!.accessToken)
    JsonParser.parseReader(InputStreamReader(getInputStream()))
}

/** A simple screen's list of rows. */
fun Fragment.rows(): ListView = requireView().findViewById(R.id.screen_list)!!

fun ListView.texts(): List<String> = (0 until adapter.count).map { adapter.getItem(it) as String }

/** Taps the row that reads [row]. */
fun ListView.tap(row: String) = performItemClick(this, texts().indexOf(row), 0)
