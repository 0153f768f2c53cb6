/*
 * Deferred Koin lookup of SettingsRepository for a Kotlin lazy, so nothing is resolved until
 * invoke runs. The lookup uses the owner's own scope if it is a KoinScopeComponent, else the root
 * scope, and passes on the qualifier and parameter supplier given at construction, both of which
 * SyncEventLogsWorker sets to null.
 */
package com.welravia.mainapp.core.model.workers;

import org.koin.core.component.KoinComponent;
import org.koin.core.qualifier.Qualifier;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import org.koin.core.component.KoinScopeComponent;
import unnamed.SettingsRepository;

/**
 * Settings repository initializer.
 */
public final class SettingsRepositoryInit extends Lambda implements Function0 {

    final KoinComponent owner;
    final Qualifier qualifier;
    final Function0 parameters;

    public SettingsRepositoryInit (KoinComponent worker, Qualifier qualifier, Function0 parameters) {
        super(0);
        this.owner = worker;
        this.qualifier = qualifier;
        this.parameters = parameters;
    }

    @Override
    public Object invoke() {
        var it = this.owner;

        return (it instanceof KoinScopeComponent ? ((KoinScopeComponent) it).getScope() : it.getKoin().getScopeRegistry().getRootScope()).get(Reflection.getOrCreateKotlinClass(SettingsRepository.class), this.qualifier, this.parameters);
    }
}
