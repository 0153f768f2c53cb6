/*
 * Declares the scene operations offered to callers, with results delivered as observable LiveData.
 * Most results are wrapped in Resource; a few are plain Boolean or PendingScene values. Besides
 * reading, favoriting, deleting and renaming stored scenes, it holds one PendingScene in progress.
 * That scene can be saved temporarily, read back, previewed, created for the current unit or
 * discarded.
 */
package com.sollarix.core.repository.scene;

import androidx.lifecycle.LiveData;

import com.sollarix.core.livedata.api.Resource;
import com.sollarix.core.model.action.PendingSceneAction;
import com.sollarix.core.model.action.PendingSceneActionDeletion;
import com.sollarix.core.model.scene.PendingScene;
import com.sollarix.core.model.scene.Scene;
import com.sollarix.core.model.scene.SceneWithActions;

import java.util.List;

public interface SceneRepository {
    LiveData<Resource<List<Scene>>> getScenesForCurrentUnit();

    LiveData<Resource<List<Scene>>> getFavoriteScenesForCurrentUnit();

    LiveData<Resource<SceneWithActions>> getScene(long sceneId, boolean isSceneFavorite);

    LiveData<Boolean>setScene(long sceneId);

    LiveData<Boolean> toggleFavoriteScene(long sceneId);

    LiveData<Boolean> deleteScene(long sceneId);

    LiveData<PendingScene> getSceneBeingCreated();

    void saveSceneBeingCreatedTemporarily(PendingScene pendingScene);

    void deleteSceneBeingCreated();

    LiveData<Resource<Boolean>> previewPendingScene(PendingScene pendingScene);

    LiveData<Resource<Boolean>> createSceneForCurrentUnit(PendingScene pendingScene);

    /**
     * Takes an existing scene id plus two lists, the actions to add and the deletions to apply,
     * and previews the scene with both changes.
     */
    LiveData<Resource<Boolean>> previewSceneWithPendingSceneActionsAndDeletions(long sceneId,
                                                                         List<PendingSceneAction> pendingSceneActionsToCreate,
                                                                         List<PendingSceneActionDeletion> pendingSceneActionDeletions);

    /**
     * Unlike the other write methods here, which yield Boolean, this one yields a Long.
     */
    LiveData<Resource<Long>> updateNameAndPhotoForScene(long sceneId, String name, String uri);
}
