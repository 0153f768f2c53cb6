/*
 * Shows one scene with a favourite button, or lists the names of the unit's scenes. With a
 * sceneId, onCreate adds the button and showScene loads the scene, setting the button label and
 * the rows from each loaded value. A tap toggles the favourite flag and loads the scene again only
 * when the returned LiveData gives true.
 */
package com.welravia.mainapp.sollarix.view.viewcontrollers.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import com.sollarix.core.repository.scene.SceneRepository
import org.koin.android.ext.android.get
import unnamed.SimpleScreenActivity
import unnamed.addButton
import unnamed.screenIntent

/**
 * The scene it was opened for (sceneId), or else the unit's scenes, from the smart-home server. The scene's
 * button marks it a favourite or not (SceneRepository.toggleFavoriteScene), then shows it again.
 */
class SollarixSceneDetailsActivity : SimpleScreenActivity("Scenes") {
    private val scenes: SceneRepository by lazy { get<SceneRepository>() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val sceneId = intent.extras?.get("sceneId") as Long?
        if (sceneId != null) {
            // toggleFavoriteScene takes only the id, so the screen keeps no copy of the flag. A
            // false result leaves the shown rows as they were.
            val favourite = addButton("Favourite or not") { button ->
                scenes.toggleFavoriteScene(sceneId).observe(this) { taken -> if (taken) showScene(sceneId, button) }
            }
            showScene(sceneId, favourite)
        } else {
            showResource(scenes.getScenesForCurrentUnit()) { list -> list.map { it.name } }
        }
    }

    private fun showScene(sceneId: Long, favourite: Button) = showResource(scenes.getScene(sceneId, false)) { scene ->
        favourite.text = if (scene.favorite) "Remove from favourites" else "Mark as favourite"
        // After the name and the favourite state, each action string becomes its own row.
        listOf(scene.name, if (scene.favorite) "Favourite" else "Not a favourite") + scene.actions
    }

    companion object {
        fun newIntent(
            context: Context,
            sceneId: Long? = null
        ): Intent = screenIntent<SollarixSceneDetailsActivity>(context, "sceneId" to sceneId)
    }
}
