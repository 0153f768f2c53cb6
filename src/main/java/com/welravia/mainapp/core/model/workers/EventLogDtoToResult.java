/*
 * Stateless singleton mapper for the beta path of SyncEventLogsWorker: it turns a fetched
 * event-log DTO into a sync result that carries the DTO's entities.
 */
package com.welravia.mainapp.core.model.workers;

import com.welravia.mainapp.eventlog.model.EventLogListDto;

import kotlin.jvm.functions.Function1;

import unnamed.EventLogSyncResult;
import kotlin.jvm.internal.Lambda;

final class EventLogDtoToResult extends Lambda<EventLogSyncResult> implements Function1<EventLogListDto, EventLogSyncResult> {

    public static final EventLogDtoToResult INSTANCE = new EventLogDtoToResult();

    EventLogDtoToResult() {
        super(1);
    }

    @Override
    public EventLogSyncResult invoke (EventLogListDto dto) {
        // Only the entity list is filled. The other list stays null and no error is attached.
        return new EventLogSyncResult(dto.getEntities(), null, false,
                null, 14,
                null);

    }
}
