package com.torsano.di

import org.koin.core.Koin
import org.koin.core.KoinApplication
import org.koin.core.component.KoinComponent

/**
 * The SDK's own Koin application (kept apart from any Koin the integrating app starts); the SDK's
 * classes resolve their dependencies through it.
 */
internal object KoinEntry : KoinComponent {

    lateinit var koinApplication: KoinApplication

    override fun getKoin(): Koin = koinApplication.koin
}
