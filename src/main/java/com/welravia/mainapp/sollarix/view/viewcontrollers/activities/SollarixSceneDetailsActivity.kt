package com.welravia.mainapp.sollarix.view.viewcontrollers.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.sollarix.core.repository.scene.SceneRepository
import org.koin.android.ext.android.get
import unnamed.SimpleScreenActivity
import unnamed.screenIntent

/** The scene it was opened for (sceneId), or else the unit's scenes, from the smart-home server. */
class SollarixSceneDetailsActivity : SimpleScreenActivity("Scenes") {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val scenes = get<SceneRepository>()
        val sceneId = intent.extras?.get("sceneId") as Long?
        if (sceneId != null) {
            showResource(scenes.getScene(sceneId, false)) { scene -> listOf(scene.name) + scene.actions }
        } else {
            showResource(scenes.getScenesForCurrentUnit()) { list -> list.map { it.name } }
        }
    }

    companion object {
        fun newIntent(
            context: Context,
            sceneId: Long? = null
        ): Intent = screenIntent<SollarixSceneDetailsActivity>(context, "sceneId" to sceneId)
    }
}
