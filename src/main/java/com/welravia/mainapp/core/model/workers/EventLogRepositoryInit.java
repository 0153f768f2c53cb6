package com.welravia.mainapp.core.model.workers;

import com.welravia.mainapp.eventlog.model.EventLogRepository;

import unnamed.KoinAware;
import unnamed.KoinQualifier;
import unnamed.KotlinReflection;
import unnamed.LambdaBase;
import unnamed.NoArgFunction;
import unnamed.ScopedKoinAware;

/**
 * Supplies the EventLogRepository for the worker's lazy field when that field is first read.
 */
public final class EventLogRepositoryInit extends LambdaBase implements NoArgFunction {

    final KoinAware owner;
    final KoinQualifier qualifier;
    final NoArgFunction parameters;

    public EventLogRepositoryInit (KoinAware worker, KoinQualifier qualifier, NoArgFunction parameters) {
        super(0);
        this.owner = worker;
        this.qualifier = qualifier;
        this.parameters = parameters;
    }

    @Override
    public Object invoke() {
        var it = this.owner;

        // Same scope rule as the settings initializer: the owner's own scope if present, otherwise
        // the root scope.
        return (it instanceof ScopedKoinAware ? ((ScopedKoinAware) it).getScope() : it.getKoin().getScopeRegistry().getRootScope()).get(KotlinReflection.classOf(EventLogRepository.class), this.qualifier, this.parameters);
    }
}
