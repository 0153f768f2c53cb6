/*
 * Keeps requests, actions and categories in memory and publishes each collection through a
 * BehaviorProcessor. Each writer first changes the map or list under the instance lock, then
 * pushes a fresh copy to the processor. Readers either take the current snapshot (getRequest,
 * getCategory) or follow every later change (the Flowable getters). An action is only kept once
 * its request has been added, so requests must be added first.
 */
package com.welravia.mainapp.requests.model;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.processors.BehaviorProcessor;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.RealmRepository;

/**
 * The older request store that MaintenanceRequestManager falls back to when the beta flag is off:
 * requests and actions kept on the phone only (none of them reaches the server, so all count as
 * pending). Its getLocalMap is the shared repository base's.
 */
public final class MaintenanceRequestRepository extends RealmRepository {
    /**
     * A LinkedHashMap keeps requests in insertion order with one entry per localId. Re-adding an
     * id replaces the value but keeps its first position.
     */
    private final Map<String, MaintenanceRequest> requests = new LinkedHashMap<>();
    private final List<MaintenanceRequestAction> actions = new ArrayList<>();
    /**
     * Each processor starts with an empty list and replays its latest list to every new
     * subscriber.
     */
    private final BehaviorProcessor<List<MaintenanceRequest>> requestList =
            BehaviorProcessor.createDefault(new ArrayList<>());
    private final BehaviorProcessor<List<MaintenanceRequestAction>> actionList =
            BehaviorProcessor.createDefault(new ArrayList<>());
    private final BehaviorProcessor<List<MaintenanceRequestCategory>> categories =
            BehaviorProcessor.createDefault(new ArrayList<>());

    public synchronized void addRequest(MaintenanceRequest request) {
        requests.put(request.getLocalId(), request);
        // A copy is emitted, so lists already handed out do not change under their subscribers.
        requestList.onNext(new ArrayList<>(requests.values()));
    }

    public synchronized void updateRequest(MaintenanceRequest request) {
        // An unknown id is ignored rather than added.
        if (requests.containsKey(request.getLocalId())) {
            addRequest(request);
        }
    }

    public synchronized void addAction(MaintenanceRequestAction action) {
        // An action whose request is not stored is dropped without an error.
        if (requests.containsKey(action.getRequestLocalId())) {
            actions.add(action);
            actionList.onNext(new ArrayList<>(actions));
        }
    }

    /** Fails with NoSuchElementException for an unknown id. */
    public synchronized Single<MaintenanceRequest> getRequest(String localId) {
        // firstOrError takes the snapshot at subscription time. The map lambda runs then too,
        // after this method has returned and released its lock.
        return requestList.firstOrError().map(list -> {
            for (MaintenanceRequest request : list) {
                if (request.getLocalId().equals(localId)) {
                    // The lock is taken again here because actions is read while the lambda runs,
                    // outside the method's own lock. The found request's action list is replaced
                    // before it is returned.
                    synchronized (MaintenanceRequestRepository.this) {
                        request.setActions(actionsOf(localId, actions));
                    }
                    return request;
                }
            }
            throw new java.util.NoSuchElementException(localId);
        });
    }

    public Single<MaintenanceRequestCategory> getCategory(String localId) {
        return categories.firstOrError().map(list -> {
            for (MaintenanceRequestCategory category : list) {
                if (category.getLocalId().equals(localId)) {
                    return category;
                }
            }
            throw new java.util.NoSuchElementException(localId);
        });
    }

    public Flowable<List<MaintenanceRequestAction>> getRequestActions(String requestLocalId) {
        return actionList.map(list -> actionsOf(requestLocalId, list));
    }

    public Flowable<List<MaintenanceRequest>> getRequests() {
        return requestList;
    }

    public Flowable<List<MaintenanceRequestCategory>> getRootCategories() {
        return categories;
    }

    /**
     * parentLocalId must be non-null, since equals is called on it. Categories with a null parent
     * never match.
     */
    public Flowable<List<MaintenanceRequestCategory>> getChildCategories(String parentLocalId) {
        return categories.map(list -> {
            List<MaintenanceRequestCategory> children = new ArrayList<>();
            for (MaintenanceRequestCategory category : list) {
                if (parentLocalId.equals(category.getParentLocalId())) {
                    children.add(category);
                }
            }
            return children;
        });
    }

    public Flowable<Integer> getPendingRequestCount() {
        // The count covers every stored request, for the reason given in the class comment.
        return requestList.map(List::size);
    }

    public Flowable<Integer> getPendingActionCount() {
        return actionList.map(List::size);
    }

    private static List<MaintenanceRequestAction> actionsOf(String requestLocalId,
            List<MaintenanceRequestAction> all) {
        List<MaintenanceRequestAction> found = new ArrayList<>();
        for (MaintenanceRequestAction action : all) {
            if (requestLocalId.equals(action.getRequestLocalId())) {
                found.add(action);
            }
        }
        return found;
    }
}
