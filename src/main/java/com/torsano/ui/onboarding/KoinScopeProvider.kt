/*
 * Resolves a Scope from the component's Koin container on each call, using the stored qualifier
 * and parameters supplier, so it can back a lazy property.
 */
package com.torsano.ui.onboarding

import org.koin.core.component.KoinComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class KoinScopeProvider(
    private val koinComponent: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: () -> ParametersHolder,
) : () -> Scope {
    override fun invoke(): Scope {
        return koinComponent.getKoin().get(Scope::class, qualifier, parameters)
    }
}
