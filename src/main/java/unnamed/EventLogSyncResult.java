package unnamed;

import com.welravia.mainapp.eventlog.model.BLEventLog;
import com.welravia.mainapp.eventlog.model.BLEventLogItem;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

/** What the event-log sync fetched: the beta items or the old events, or the error. */
public final class EventLogSyncResult implements SyncResult {

    private final List<BLEventLogItem> eventLogItems;
    private final List<? extends BLEventLog> eventLogs;
    private final boolean isSuccessful;
    private final Throwable throwable;

    public EventLogSyncResult(List<BLEventLogItem> eventLogItems, List<? extends BLEventLog> eventLogs, boolean isSuccessful, Throwable throwable) {
        this.eventLogItems = eventLogItems;
        this.eventLogs = eventLogs;
        this.isSuccessful = isSuccessful;
        this.throwable = throwable;
    }

    /** Kotlin's default-argument form: a set bit of mask gives that argument its default (null, or true). */
    public EventLogSyncResult(List<BLEventLogItem> eventLogItems, List<? extends BLEventLog> eventLogs, boolean isSuccessful, Throwable throwable, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : eventLogItems, (mask & 2) != 0 ? null : eventLogs, (mask & 4) != 0 || isSuccessful, (mask & 8) != 0 ? null : throwable);
    }

    public List<BLEventLogItem> getEventLogItems() {
        return eventLogItems;
    }

    @SuppressWarnings("unchecked")
    public List<BLEventLog> getEventLogs() {
        return (List<BLEventLog>) eventLogs;
    }

    @Override
    public boolean isSuccessful() {
        return isSuccessful;
    }

    public Throwable getThrowable() {
        return throwable;
    }
}
