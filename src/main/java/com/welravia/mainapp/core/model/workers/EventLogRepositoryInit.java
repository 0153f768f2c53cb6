/*
 * Deferred Koin lookup of EventLogRepository, built as a no-argument function so
 * SyncEventLogsWorker can hand it to a Kotlin lazy and resolve the repository only on first use.
 * invoke uses the owner's own scope when the owner is a KoinScopeComponent, otherwise the root
 * scope of its Koin instance, and asks that scope for the type with the stored qualifier and
 * parameter supplier.
 */
package com.welravia.mainapp.core.model.workers;

import com.welravia.mainapp.eventlog.model.EventLogRepository;

import org.koin.core.component.KoinComponent;
import org.koin.core.qualifier.Qualifier;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import org.koin.core.component.KoinScopeComponent;

public final class EventLogRepositoryInit extends Lambda implements Function0 {

    final KoinComponent owner;
    final Qualifier qualifier;
    final Function0 parameters;

    public EventLogRepositoryInit (KoinComponent worker, Qualifier qualifier, Function0 parameters) {
        super(0);
        this.owner = worker;
        this.qualifier = qualifier;
        this.parameters = parameters;
    }

    @Override
    public Object invoke() {
        var it = this.owner;

        return (it instanceof KoinScopeComponent ? ((KoinScopeComponent) it).getScope() : it.getKoin().getScopeRegistry().getRootScope()).get(Reflection.getOrCreateKotlinClass(EventLogRepository.class), this.qualifier, this.parameters);
    }
}
