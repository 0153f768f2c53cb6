/*
 * Stateless singleton mapper for the older sync path of SyncEventLogsWorker: it wraps a list of
 * BLEventLog records in a sync result with no error attached.
 */
package com.welravia.mainapp.core.model.workers;

import com.welravia.mainapp.eventlog.model.BLEventLog;

import java.util.List;

import kotlin.jvm.functions.Function1;

import unnamed.EventLogSyncResult;
import kotlin.jvm.internal.Lambda;

final class EventLogListToResult extends Lambda<EventLogSyncResult> implements Function1<List<? extends BLEventLog>, EventLogSyncResult> {

    public static final EventLogListToResult INSTANCE = new EventLogListToResult();

    EventLogListToResult() {
        super(1);
    }

    @Override
    public EventLogSyncResult invoke (List<? extends BLEventLog> eventLogs) {
        // The list goes in the second slot and the first slot stays null, the mirror image of
        // EventLogDtoToResult.
        return new EventLogSyncResult(null, eventLogs, false,
                null, 13,
                null);
    }
}
