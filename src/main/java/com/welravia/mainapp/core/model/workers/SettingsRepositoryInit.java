package com.welravia.mainapp.core.model.workers;

import unnamed.KoinAware;
import unnamed.KoinQualifier;
import unnamed.KotlinReflection;
import unnamed.LambdaBase;
import unnamed.NoArgFunction;
import unnamed.ScopedKoinAware;
import unnamed.SettingsRepository;

/**
 * Settings repository initializer.
 */
public final class SettingsRepositoryInit extends LambdaBase implements NoArgFunction {

    final KoinAware owner;
    final KoinQualifier qualifier;
    final NoArgFunction parameters;

    public SettingsRepositoryInit (KoinAware worker, KoinQualifier qualifier, NoArgFunction parameters) {
        super(0);
        this.owner = worker;
        this.qualifier = qualifier;
        this.parameters = parameters;
    }

    /**
     * Resolves from the owner's own scope when it has one, otherwise from Koin's root scope. The
     * worker passes null for both the qualifier and the parameters.
     */
    @Override
    public Object invoke() {
        var it = this.owner;

        return (it instanceof ScopedKoinAware ? ((ScopedKoinAware) it).getScope() : it.getKoin().getScopeRegistry().getRootScope()).get(KotlinReflection.classOf(SettingsRepository.class), this.qualifier, this.parameters);
    }
}
