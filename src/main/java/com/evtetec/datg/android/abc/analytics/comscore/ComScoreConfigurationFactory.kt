/*
 * Builds the ComScore analytics configuration from injected named values.
 * Guardians.isComScoreEnabled() is checked on every call to loadConfiguration, so a changed
 * setting takes effect on the next call. When ComScore is enabled, it returns k.b wrapping a
 * ComScoreConfiguration; otherwise it returns k.d().
 */
package com.evtetec.datg.android.abc.analytics.comscore

import android.content.Context
import com.evtetec.datg.android.abc.common.extensions.isComScoreEnabled
import com.evtetec.datg.groot.GrootConfiguration
import com.evtetec.datg.groot.comscore.ComScoreConfiguration
import com.evtetec.datg.nebula.config.Guardians
import io.reactivex.k
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton

@Singleton
class ComScoreConfigurationFactory @Inject constructor(
    private val context: Context,
    @Named("comScoreAppName") private val comScoreAppName: String,
    @Named("comScorePublisher") private val comScorePublisher: String,
    @Named("comScorePublisherId") private val comScorePublisherId: String,
    @Named("comScorePublisherSecret") private val comScorePublisherSecret: String,
    @Named("isDebug") private val isDebug: Boolean
) {
    fun loadConfiguration(): k<GrootConfiguration> =
        if (Guardians.isComScoreEnabled()) {
            // The arguments go in the order publisher id, secret, then publisher, which differs
            // from the constructor's order, and the last argument is false. The application
            // context is passed so the configuration does not keep the injected context.
            k.b(
                ComScoreConfiguration(
                    context.applicationContext,
                    comScoreAppName,
                    comScorePublisherId,
                    comScorePublisherSecret,
                    comScorePublisher,
                    isDebug,
                    false
                )
            )
        } else {
            k.d()
        }
}
