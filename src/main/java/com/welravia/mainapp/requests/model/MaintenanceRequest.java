/*
 * Holds one maintenance request as the screens show and edit it. Every field is final except
 * category and actions, which callers fill in after building. The full constructor stores its
 * arguments as given. The mask constructor swaps in a default for each set bit and then delegates
 * to it. The RealmRequest constructor maps a stored row.
 */
package com.welravia.mainapp.requests.model;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import kotlin.jvm.internal.DefaultConstructorMarker;

import unnamed.RealmAttachment;
import unnamed.RealmRequest;

/**
 * A maintenance request as the screens show and edit it; isPending while it has changes the
 * server has not had. The mask constructor is the Kotlin default-arguments form the callers use:
 * a set bit leaves that parameter at its default.
 */
public final class MaintenanceRequest {
    /**
     * Set from RealmRequest as created or updated, meaning the row has changes the server has not
     * received.
     */
    private final boolean isPending;
    private final String localId;
    private final String description;
    private final RequestUrgency urgency;
    private final String phone;
    private final String accessInstructions;
    private final String preferredTime;
    private final String location;
    private final RequestStatus status;
    private final String createDate;
    private final String closeDate;
    /**
     * Not final: the RealmRequest constructor leaves this null, and setCategory fills it in later.
     */
    private MaintenanceRequestCategory category;
    private final List<MaintenanceRequestAttachment> attachments;
    /**
     * Not final: starts empty from RealmRequest, and setActions replaces it later.
     */
    private List<MaintenanceRequestAction> actions;

    /**
     * The lists are stored as passed, so later changes through the caller's list references show
     * up here.
     */
    public MaintenanceRequest(boolean isPending, String localId, String description, RequestUrgency urgency,
            String phone, String accessInstructions, String preferredTime, String location, RequestStatus status,
            String createDate, String closeDate, MaintenanceRequestCategory category,
            List<MaintenanceRequestAttachment> attachments, List<MaintenanceRequestAction> actions) {
        this.isPending = isPending;
        this.localId = localId;
        this.description = description;
        this.urgency = urgency;
        this.phone = phone;
        this.accessInstructions = accessInstructions;
        this.preferredTime = preferredTime;
        this.location = location;
        this.status = status;
        this.createDate = createDate;
        this.closeDate = closeDate;
        this.category = category;
        this.attachments = attachments;
        this.actions = actions;
    }

    public MaintenanceRequest(boolean isPending, String localId, String description, RequestUrgency urgency,
            String phone, String accessInstructions, String preferredTime, String location, RequestStatus status,
            String createDate, String closeDate, MaintenanceRequestCategory category,
            List<MaintenanceRequestAttachment> attachments, List<MaintenanceRequestAction> actions, int mask,
            DefaultConstructorMarker marker) {
        // Bit 1 forces isPending to false, and bit 2 gives a new random UUID as localId. Bits 4 to
        // 2048 set the field to null, and bits 4096 and 8192 give empty lists. For example, mask
        // 4098 (2 + 4096) yields a fresh UUID and no attachments, with every other argument kept.
        // marker is not read.
        this((mask & 1) == 0 && isPending, (mask & 2) != 0 ? UUID.randomUUID().toString() : localId,
                (mask & 4) != 0 ? null : description, (mask & 8) != 0 ? null : urgency, (mask & 16) != 0 ? null : phone,
                (mask & 32) != 0 ? null : accessInstructions, (mask & 64) != 0 ? null : preferredTime,
                (mask & 128) != 0 ? null : location, (mask & 256) != 0 ? null : status,
                (mask & 512) != 0 ? null : createDate, (mask & 1024) != 0 ? null : closeDate,
                (mask & 2048) != 0 ? null : category, (mask & 4096) != 0 ? new ArrayList<>() : attachments,
                (mask & 8192) != 0 ? new ArrayList<>() : actions);
    }

    /** The request of a row, without its category and actions (the manager adds those). */
    public MaintenanceRequest(RealmRequest request) {
        // Pending when the row is flagged as either created or updated.
        this(request.isCreated() || request.isUpdated(), request.getLocalId(), request.getDescription(),
                RequestUrgency.fromUrgency(request.getUrgency()), request.getPhone(), request.getAccessInstructions(),
                request.getPreferredTime(), request.getLocation(), RequestStatus.fromStatus(request.getStatus()),
                request.getCreateDate(), request.getCloseDate(), null, attachmentsOf(request), new ArrayList<>());
    }

    /** Attachments the user removed (isDeleted) are not shown. */
    private static List<MaintenanceRequestAttachment> attachmentsOf(RealmRequest request) {
        // Returns an empty list, never null, when the row has no attachments or all of them are
        // deleted.
        List<MaintenanceRequestAttachment> attachments = new ArrayList<>();
        if (request.getAttachments() != null) {
            for (RealmAttachment attachment : request.getAttachments()) {
                // Deleted attachments stay in the row, flagged, but are left out of what the
                // screens get.
                if (!attachment.isDeleted()) {
                    attachments.add(new MaintenanceRequestAttachment(attachment));
                }
            }
        }
        return attachments;
    }

    public boolean isPending() { return isPending; }
    public String getLocalId() { return localId; }
    public String getDescription() { return description; }
    public RequestUrgency getUrgency() { return urgency; }
    public String getPhone() { return phone; }
    public String getAccessInstructions() { return accessInstructions; }
    public String getPreferredTime() { return preferredTime; }
    public String getLocation() { return location; }
    public RequestStatus getStatus() { return status; }
    public String getCreateDate() { return createDate; }
    public String getCloseDate() { return closeDate; }
    public MaintenanceRequestCategory getCategory() { return category; }
    public void setCategory(MaintenanceRequestCategory category) { this.category = category; }
    public List<MaintenanceRequestAttachment> getAttachments() { return attachments; }
    public List<MaintenanceRequestAction> getActions() { return actions; }
    public void setActions(List<MaintenanceRequestAction> actions) { this.actions = actions; }
}
