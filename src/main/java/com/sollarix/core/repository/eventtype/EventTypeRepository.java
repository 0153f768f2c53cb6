/*
 * Declares one lookup that returns the event types as a Resource-wrapped list inside LiveData.
 */
package com.sollarix.core.repository.eventtype;

import androidx.lifecycle.LiveData;

import com.sollarix.core.livedata.api.Resource;
import com.sollarix.core.model.eventtype.EventType;

import java.util.List;

public interface EventTypeRepository {
    LiveData<Resource<List<EventType>>> getAllEventTypes();
}
