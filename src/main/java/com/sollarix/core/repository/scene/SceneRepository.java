package com.sollarix.core.repository.scene;

import androidx.lifecycle.p;

import com.sollarix.core.livedata.api.Resource;
import com.sollarix.core.model.action.PendingSceneAction;
import com.sollarix.core.model.action.PendingSceneActionDeletion;
import com.sollarix.core.model.scene.PendingScene;
import com.sollarix.core.model.scene.Scene;
import com.sollarix.core.model.scene.SceneWithActions;

import java.util.List;

/**
 * Scene lookups and creation work against the current unit, while the by-id methods take an
 * explicit scene id.
 */
public interface SceneRepository {
    p<Resource<List<Scene>>> getScenesForCurrentUnit();

    p<Resource<List<Scene>>> getFavoriteScenesForCurrentUnit();

    /**
     * The caller passes isSceneFavorite together with the id.
     */
    p<Resource<SceneWithActions>> getScene(long sceneId, boolean isSceneFavorite);

    p<Boolean>setScene(long sceneId);

    p<Boolean> toggleFavoriteScene(long sceneId);

    p<Boolean> deleteScene(long sceneId);

    p<PendingScene> getSceneBeingCreated();

    /**
     * Only one scene in progress is held at a time: save takes one PendingScene and delete takes
     * no argument.
     */
    void saveSceneBeingCreatedTemporarily(PendingScene pendingScene);

    void deleteSceneBeingCreated();

    p<Resource<Boolean>> previewPendingScene(PendingScene pendingScene);

    p<Resource<Boolean>> createSceneForCurrentUnit(PendingScene pendingScene);

    /**
     * Creations and deletions go in as separate lists for a single preview of existing scene
     * sceneId.
     */
    p<Resource<Boolean>> previewSceneWithPendingSceneActionsAndDeletions(long sceneId,
                                                                         List<PendingSceneAction> pendingSceneActionsToCreate,
                                                                         List<PendingSceneActionDeletion> pendingSceneActionDeletions);

    /**
     * Answers with a Long inside the Resource, unlike the Boolean results of the other writes.
     */
    p<Resource<Long>> updateNameAndPhotoForScene(long sceneId, String name, String uri);
}
