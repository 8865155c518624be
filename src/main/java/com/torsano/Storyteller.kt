/*
 * Serves as the single static entry point of the SDK. Callers initialize it with an API key and an
 * optional user, then open stories, pages or deep links, dismiss the pager, and read the current
 * user, environment and key. All state lives in the companion object. Persistent values such as
 * the key, users, sync flag and environment are read and written through PrefsService. Every
 * collaborator is looked up from Koin on each access. Settings loading, preloading and status
 * saving run on a shared IO coroutine scope, and preloading and status saving start only after
 * settings load successfully.
 */
package com.torsano

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.annotation.Keep
import com.torsano.cache.StoryCache
import com.torsano.di.KoinEntry
import com.torsano.domain.Environment2
import com.torsano.domain.UiTheme
import com.torsano.domain.UserInput
import com.torsano.logging.Analytics2
import com.torsano.network.ApiKeyInterceptor
import com.torsano.repository.StoryRepository
import com.torsano.services.Error
import com.torsano.services.StorytellerDeepLinkService
import com.torsano.settings.PrefsService
import com.torsano.settings.SettingsService
import com.torsano.tracking.DeepLinkTracker
import com.torsano.ui.list.StorytellerDelegate
import com.torsano.ui.list.StorytellerListView
import com.torsano.usecases.ClearStatusStoresUseCase
import com.torsano.usecases.SaveUserActivityStatusUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.scope.Scope
import java.util.UUID

/**
 * The Storyteller SDK client, which allows initialisation and launching Storyteller.
 * This is a Singleton class, so all of the state and functions are contained within a companion object.
 */
@Keep
class Storyteller {
    @Keep
    companion object {

        /**
         * The delegate allows customising the behaviour for certain cases.
         */
        var storytellerDelegate: StorytellerDelegate? = null

        /**
         * Style overrides for the Story UI + list views
         * @see UiTheme
         */
        var theme: UiTheme = UiTheme()

        /**
         * Enables internal SDK logging.
         */
        var enableLogging: Boolean = false
            set(value) {
                // The flag is stored first and then forwarded to analytics, so logging switches on
                // or off as soon as the property is set.
                field = value
                loggingService.setEnabled(value)
            }

        /**
         * This shared scope runs settings loading, story preloading and activity-status saving,
         * and its jobs are not tied to any Activity lifecycle.
         */
        private val storyTellerScope = CoroutineScope(Dispatchers.IO)
        var customInstanceHost: String? = null
            set(value) {
                field = value
                // The host is pushed into the interceptor, so requests built after this assignment
                // use it.
                apiKeyInterceptor.customHost = value
            }
        /**
         * Becomes true only inside the settings success callback and is reset to false by the
         * failure callback.
         */
        var isInitialized: Boolean = false
            private set
        var isPresentingStory: Boolean = false
            internal set

        /**
         * Initializes the Storyteller SDK to the specified Storyteller instance.
         * You should call this method before using other methods in the SDK.
         */
        fun initialize(
            apiKey: String,
            userInput: UserInput? = null,
            categoriesToPreload: List<String> = emptyList(),
            onSuccess: () -> Unit = {},
            onFailure: (Error) -> Unit = {}
        ) {
            // The interceptor's key is cleared, and the new key is written only to prefs before
            // settings are requested.
            apiKeyInterceptor.apiKey = null
            prefsService.apiKey = apiKey
            // The default user is ensured before any supplied user is applied, so currentUser has
            // a fallback even when userInput is null.
            this.setDefaultUserDetails()
            userInput?.let { setUser(it) }
            // On success this marks the SDK initialized and launches one preload with no alias. It
            // then launches a second preload for the requested categories, starts status saving
            // and finally calls onSuccess. Each launch is its own coroutine, so the two preloads
            // may finish in either order.
            this.loadSettings(
                success = {
                    isInitialized = true
                    preloadData()
                    if (categoriesToPreload.isNotEmpty()) {
                        preloadData(categoriesToPreload)
                    }
                    this.saveRemoteUserActivityStore()
                    onSuccess()
                }, failure = { error ->
                    isInitialized = false
                    onFailure(error)
                }
            )
        }


        /**
         * Closes Storyteller story view pager.
         */
        fun dismissStoryView(
            animated: Boolean = true, reason: String? = null
        ) {
            // Uses the application context from Koin because no Activity is passed in.
            val applicationContext: Context = KoinEntry.koin.get()
            // the story pager listens for this broadcast and finishes itself
            val intent = Intent("finish_story_pager_activity")
            intent.putExtra("EXTRA_REASON", reason)
            intent.putExtra("EXTRA_ANIMATED", animated)
            applicationContext.sendBroadcast(intent)
        }

        /**
         * Returns True if url has a recognized format for Storyteller deep links
         */
        fun isStorytellerDeepLink(deepLink: String): Boolean = Regex(".*/(open|go)(/([0-9a-fA-F]{8})-(([0-9a-fA-F]{4}-){3})([0-9a-fA-F]{12})){2}(/([0-9a-fA-F]{8})-(([0-9a-fA-F]{4}-){3})([0-9a-fA-F]{12})|)").matches(
            deepLink
        )

        fun openDeepLink(
            activity: Activity,
            storytellerDeepLink: String,
            onError: (ex: Error) -> Unit = {}
        ) {
            // The whole string must match: any prefix, then "/open" or "/go", then exactly two
            // "/"-prefixed UUID segments (8-4-4-4-12 hex), optionally followed by a third. For
            // example "a/go/<uuid>/<uuid>" passes, while a link with one UUID fails.
            if (isStorytellerDeepLink(storytellerDeepLink).not())
                return onError(Error.InvalidDeepLinkError(storytellerDeepLink))

            val deepLinkService = openStorytellerService
            // The parsed pair is opened only if at least one part is non-null; otherwise the same
            // InvalidDeepLinkError as a malformed link is reported.
            StorytellerDeepLinkService.parseDeepLink(storytellerDeepLink).let { (category, page) ->
                if (category != null || page != null) {
                    deepLinkService.openFromDeepLink(activity, category, page, onError)
                } else {
                    onError(Error.InvalidDeepLinkError(storytellerDeepLink))
                }
            }
        }

        /**
         * Presents the Story pager view for the given page.
         * onError is called if there is an issue retrieving the Page
         */
        fun openPage(
            activity: Activity,
            pageId: String? = null,
            onError: (ex: Error) -> Unit = {}
        ) {
            // Only itemId is set here, with no category.
            openStorytellerService.openFromDeepLink(
                activity = activity,
                categoryId = null,
                itemId = pageId,
                onError = onError
            )
        }

        /**
         * Presents the Story pager view for the given story.
         * onError is called if there is an issue retrieving the Story
         */
        fun openStory(
            activity: Activity,
            storyId: String? = null,
            onError: (ex: Error) -> Unit = {}
        ) {
            // The story id goes in the categoryId slot with itemId null, the reverse of openPage.
            openStorytellerService.openFromDeepLink(
                activity,
                categoryId = storyId,
                itemId = null,
                onError = onError
            )
        }

        /**
         * Preloads stories for the given categories into the story cache.
         */
        private fun preloadData(alias: List<String>? = null) {
            storyTellerScope.launch {
                // Both objects come from the same fixed-id Koin scope, so every preload shares one
                // repository and one cache.
                val storyRepository:StoryRepository = categoryScope.get()
                val storyCache:StoryCache = categoryScope.get()

                try {
                    storyRepository.preloadStories(alias)
                } catch (e: Exception) {
                    loggingService.log("Problem during preloading", e)
                }
                // This runs after the catch, so the cache is written even when preloading threw,
                // using whatever stories the repository holds or an empty list.
                storyCache.setStories(storyRepository.stories ?: emptyList())

            }
        }

        private fun saveRemoteUserActivityStore() {
            storyTellerScope.launch {
                // An app-supplied user's id takes priority, and the generated default id is the
                // fallback.
                val userExternalId = prefsService.userInput?.externalId
                    ?: prefsService.defaultUserInput?.externalId

                saveUserActivityStatusUseCase.saveStatus(userExternalId)
            }
        }

        private fun loadSettings(success: () -> Unit, failure: (ex: Error) -> Unit) {
            storyTellerScope.launch {
                // Both callbacks are handed to SettingsService, which decides when and on which
                // thread they run.
                settingsService.loadSettings(success, failure)
            }
        }

        private fun setDefaultUserDetails() {
            //set default user details until other are provided by the app
            prefsService.defaultUserInput ?: run {
                val defaultUserInput = UserInput(externalId = "default-${UUID.randomUUID()}")
                prefsService.defaultUserInput = defaultUserInput
            }
        }

        private fun setUser(userInput: UserInput) {
            // For the same externalId, only the stored details are replaced, and the sync flag and
            // status stores are kept.
            if (prefsService.userInput?.externalId == userInput.externalId) {
                // same user, only store the updated details
                prefsService.userInput = userInput
                return
            }

            // For a different user, the tracker is reset and flushed, sync is marked false and all
            // three status stores are cleared. The new user is stored only after that, so the
            // previous user's status is not carried over.
            interactionService.reset()
            interactionService.flush()
            // reset sync indicator when new user is added
            prefsService.synced = false
            val clearStatusStores = clearStatusStoresUseCase
            clearStatusStores.storyStatusStore.clear()
            clearStatusStores.pageStatusStore.clear()
            clearStatusStores.activityStatusStore.clear()
            prefsService.userInput = userInput

        }

        internal fun clearLocalData() {
            // Prefs, tracker state and the interceptor key are cleared; isInitialized is left as
            // it is.
            prefsService.clear()
            interactionService.reset()
            interactionService.flush()
            apiKeyInterceptor.apiKey = null

        }

        /**
         * Returns the app-supplied user if one is stored, otherwise the generated default.
         */
        val currentUser: UserInput?
            get() = prefsService.userInput ?: prefsService.defaultUserInput

        var currentEnvironment: Environment2
            get() = prefsService.environment ?: prefsService.defaultEnvironment
            internal set(value) {
                prefsService.environment = value
            }

        val version: String
            get() = "6.1.4"
        internal fun loadLocalSettings(onSuccess: () -> Unit, onFailure: (e: Error) -> Unit) {
            // Unlike loadSettings, this calls the local settings path directly on the caller's
            // thread without launching on the IO scope.
            settingsService.loadLocalSettings(success = onSuccess, failure = onFailure)
        }

        var currentApiKey: String
            get() = prefsService.apiKey
            internal set(value) {
                prefsService.apiKey = value
            }

        /**
         * Each of these getters resolves from the global Koin instance on every read, and nothing
         * is cached in a field.
         */
        private val apiKeyInterceptor: ApiKeyInterceptor get() = KoinEntry.koin.get()
        private val prefsService: PrefsService get() = KoinEntry.koin.get()
        private val interactionService: DeepLinkTracker get() = KoinEntry.koin.get()
        private val loggingService: Analytics2 get() = KoinEntry.koin.get()
        private val clearStatusStoresUseCase: ClearStatusStoresUseCase get() = KoinEntry.koin.get()
        private val saveUserActivityStatusUseCase: SaveUserActivityStatusUseCase get() = KoinEntry.koin.get()
        private val openStorytellerService: StorytellerDeepLinkService get() = KoinEntry.koin.get()
        private val settingsService: SettingsService get() = KoinEntry.koin.get()
        private val categoryScope: Scope
            get() = KoinEntry.koin.getOrCreateScope<StorytellerListView>("defaultStorytellerScope")
    }

}
