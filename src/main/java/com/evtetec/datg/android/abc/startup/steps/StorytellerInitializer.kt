/*
 * Startup step that sets up the Storyteller SDK when the remote config enables it. execute reads
 * the enabled flag, API key and host URL from Guardians inside a Callable and passes them to
 * initializeStoryteller. initializeStoryteller applies the theme, host and data delegate, then
 * calls Storyteller.initialize with a user id. Every branch shown, including the SDK's onError
 * callback, resolves with StartupStatus.Success. Failures are only logged and tracked through the
 * analytics manager.
 */
package com.evtetec.datg.android.abc.startup.steps

import com.evtetec.datg.android.abc.common.extensions.isStorytellerEnabled
import com.evtetec.datg.android.abc.home.rows.storyteller.StorytellerAbcTheme
import com.evtetec.datg.android.abc.home.rows.storyteller.StorytellerAnalyticsManager
import com.evtetec.datg.android.abc.home.rows.storyteller.StorytellerDataDelegate
import com.evtetec.datg.groot.Groot
import com.evtetec.datg.nebula.config.Guardians
import com.torsano.Storyteller
import com.torsano.domain.UserInput
import com.torsano.r5.b
import io.reactivex.w
import io.reactivex.z
import java.util.UUID
import java.util.concurrent.Callable
import javax.inject.Inject

class StorytellerInitializer @Inject constructor(
    private val storytellerAbcTheme: StorytellerAbcTheme,
    private val storytellerAnalyticsManager: StorytellerAnalyticsManager,
    private val storytellerDataDelegate: StorytellerDataDelegate,
) : StartupStep {
    private fun initializeStoryteller(apiKey: String, url: String?): w<StartupStatus> {
        if (apiKey.isNotBlank()) {
            // The theme is set directly in this method, outside the emitter block below.
            Storyteller.setTheme(storytellerAbcTheme.theme)

            return w.a(
                z<StartupStatus> { emitter ->
                    Storyteller.setCustomInstanceHost(url)
                    // With no swId, a random UUID is used, so such a user gets a different id each
                    // time this block runs.
                    val userId = Guardians.swId ?: UUID.randomUUID().toString()
                    Storyteller.setStorytellerDelegate(storytellerDataDelegate)

                    // The onError callback still emits Success, after reporting it.cause to
                    // analytics and logging, so an SDK failure does not turn into a failing status
                    // for this step.
                    Storyteller.initialize(
                        apiKey,
                        UserInput(userId),
                        onComplete = {
                            Groot.info("Storyteller initialized with userId = $userId")
                            storytellerAnalyticsManager.trackStorytellerApiSettingsSuccess()
                            emitter.onSuccess(StartupStatus.Success)
                        },
                        onError = {
                            emitter.onSuccess(StartupStatus.Success)
                            storytellerAnalyticsManager.trackStorytellerApiSettingsError(it.cause)
                            Groot.error("Problem with initializing Storyteller", it)
                        }
                    )
                }
            ).b(b.b())
        } else {
            Groot.warn("Storyteller ApiKey was empty.")
            return w.b<StartupStatus>(StartupStatus.Success)
        }
    }

    override fun execute(): w<out StartupStatus> =
        w.a(
            Callable {
                // Config is read inside the Callable, so its values are those current when the
                // Callable is called, not when execute is called.
                if (Guardians.isStorytellerEnabled()) {
                    // A missing stories config or a null key becomes an empty string, which
                    // initializeStoryteller treats as blank and skips.
                    val apiKey = Guardians.stories?.apiKey.orEmpty()
                    initializeStoryteller(apiKey, Guardians.stories?.url)
                } else {
                    Groot.warn("Storyteller not enabled in config")
                    w.b<StartupStatus>(StartupStatus.Success)
                }
            }
        )
}
