package com.welravia.mainapp.login.view.viewcontrollers.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ListView
import com.welravia.elle.R
import com.welravia.mainapp.buildings.model.BuildingRepository
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import unnamed.SimpleScreenActivity
import unnamed.screenIntent
import unnamed.showItems

/**
 * The buildings the resident is authorized for (name, unit, the current one marked); tapping one makes
 * it the only current building and closes the screen.
 */
class BuildingSelectionActivity : SimpleScreenActivity("Select a building") {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showItems(findViewById<ListView>(R.id.screen_list)!!, BuildingRepository.getUserAuthorizationObserver().map { it.buildings },
                { "${it.name}, ${it.occupancy}" + if (it.isCurrent == true) " (current)" else "" },
                { building ->
                    // null clears every current flag first, so only the picked building stays current
                    Completable.fromAction { BuildingRepository.setCurrentAuthorizedBuilding(null); BuildingRepository.setCurrentAuthorizedBuilding(building) }
                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ finish() }, { })
                })
    }

    companion object {
        fun newIntent(
            context: Context
        ): Intent = screenIntent<BuildingSelectionActivity>(context)
    }
}
