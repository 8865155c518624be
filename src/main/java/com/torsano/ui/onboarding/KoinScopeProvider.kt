package com.torsano.ui.onboarding

import org.koin.core.component.KoinComponent
import org.koin.core.scope.Scope

/**
 * When invoked, resolves a Scope from the component's Koin instance, forwarding the parameters
 * lambda.
 */
class KoinScopeProvider(
    private val koinComponent: KoinComponent,
    qualifier: com.torsano.e6.a?,
    private val parameters: () -> Any,
) : () -> Scope {
    override fun invoke(): Scope {
        val koinInstance = koinComponent.getKoin()
        return koinInstance.c().c().a(Scope::class, null, parameters)
    }
}
