/*
 * Contract for the current unit's guests and their virtual keys: listing them, loading one,
 * creating, editing details and deleting. Each of these returns LiveData of a Resource. A second
 * group keeps one in-progress PendingGuest: save it, observe it through getGuestBeingCreated, and
 * clear it with deleteGuestBeingCreated.
 */
package com.sollarix.core.repository.guest;

import androidx.lifecycle.LiveData;

import com.sollarix.core.livedata.api.Resource;
import com.sollarix.core.model.guest.GuestWithVirtualKeys;
import com.sollarix.core.model.guest.PendingGuest;
import com.sollarix.core.model.virtualkey.PendingVirtualKey;

import java.util.List;

public interface GuestRepository {

    LiveData<Resource<List<GuestWithVirtualKeys>>> getGuestsForCurrentUnit(boolean shouldLoad);

    LiveData<Resource<GuestWithVirtualKeys>> getGuest(long guestId, boolean shouldLoad);

    LiveData<Resource<Boolean>> deleteGuest(long guestId);

    LiveData<Resource<Boolean>> createGuestForCurrentUnit(PendingGuest pendingGuest,
                                                          PendingVirtualKey pendingVirtualKey);

    /**
     * The result is a Long-valued Resource, whereas deleteGuest and createGuestForCurrentUnit emit
     * a Boolean.
     */
    LiveData<Resource<Long>> updateGuestDetailsForGuest(long guestId,
                                                        String firstName,
                                                        String lastName,
                                                        String company,
                                                        String jobTitle);

    // Temporary storage for a guest that is being created.
    void saveGuestBeingCreatedTemporarily(PendingGuest pendingGuest);

    LiveData<PendingGuest> getGuestBeingCreated();

    void deleteGuestBeingCreated();
}
