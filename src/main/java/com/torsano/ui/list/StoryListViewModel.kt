/*
 * Drives a story list screen: storyListData merges the repository's story stream with the user
 * preference stream, and each valid user starts a story fetch through storyService. Fetch results
 * are not written to the list here; among the shown methods, only observeStories emissions change
 * it. Clicks and story requests become StoryListEvent values on clickAction. requestStory fetches
 * again when the wanted story is not yet known and reports failures through its callback on the
 * main thread. The job field holds the fetch started for the latest user and is replaced under a
 * lock.
 */
package com.torsano.ui.list

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torsano.domain.Story
import com.torsano.domain.UserInput
import com.torsano.download.DownloadService
import com.torsano.errors.mapError
import com.torsano.logging.LoggingService
import com.torsano.pages.findPage
import com.torsano.prefs.PrefsService
import com.torsano.services.Error
import com.torsano.stories.DeepLinkResolver
import com.torsano.stories.StoriesListRepository
import com.torsano.storylist.StoryClickListener
import com.torsano.storylist.StoryListData
import com.torsano.storylist.StoryListEvent
import com.torsano.usecase.StoryRepository
import com.torsano.usecase.StoryValidator
import java.io.File
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.scope.Scope

internal class StoryListViewModel(
    scope: Scope,
    private val storyIds: List<String>?,
    downloadService: DownloadService,
    storiesListRepo: StoriesListRepository,
    private val storyService: DeepLinkResolver,
    private val prefsService: PrefsService,
    private val loggingService: LoggingService,
    private val getStoriesAndAdsUseCase: StoryRepository,
    private val containsStoryUseCase: StoryValidator
) : ViewModel(), LifecycleObserver, StoryClickListener {

    /**
     * Combined list state, fed by the two sources added in init; onStoriesObserved and
     * onStoryClicked read its current value and use StoryListData.DEFAULT while it has none.
     */
    private val storyListData = MediatorLiveData<StoryListData>()
    /**
     * One-shot UI events such as errors and story openings; null is handed to it after each click
     * event and again on ON_STOP.
     */
    private val clickAction = MutableLiveData<StoryListEvent>()
    private val removedStories = MutableLiveData<Story>()

    /**
     * Runs after every assignment to currentlyVisibleItems; assigning an equal list does nothing.
     * Otherwise each story present in the new list but not in the old one goes to removedStories,
     * e.g. old [A, B] and new [B, C] yields only C.
     */
    private val visibleItemsDelegate = object : ObservableProperty<List<Story>>(emptyList()) {
        override fun afterChange(property: KProperty<*>, oldValue: List<Story>, newValue: List<Story>) {
            if (oldValue != newValue) {
                val lastRemovedIds = newValue.subtract(oldValue)

                for (id in lastRemovedIds) {
                    removedStories.b(id)
                }
            }
        }
    }

    internal var currentlyVisibleItems: List<Story> by visibleItemsDelegate

    /**
     * The fetch launched for the most recent valid user; it is only swapped inside
     * synchronized(this) in onUserObserved.
     */
    private var job: Job? = null

    init {
        // downloadService is not stored as a field; this lambda is what hands it to
        // onStoriesObserved for the media cleanup.
        storyListData.addSource(storiesListRepo.observeStories()) { onStoriesObserved(downloadService, it) }

        storyListData.addSource(prefsService.observeUser()) {
            onUserObserved(it)
        }
    }

    private fun onStoriesObserved(downloadService: DownloadService, stories: List<Story>) {
        loggingService.debug("StoryListViewModel: storiesObserved, ${stories.size} stories")
        // Falls back to DEFAULT so that the first emission, before storyListData holds anything,
        // still has a state to test.
        val storyListState = storyListData.value ?: StoryListData.DEFAULT

        when {
            // Because the value must still be null here, if DEFAULT reports isEmptyState then the
            // first emission lands in this branch even when stories is non-empty.
            storyListState.isEmptyState && storyListData.value == null -> {
                loggingService.debug("StoryListViewModel: storiesObserved, stories null and isEmptyState")
                storyListData.b(storyListState)
            }

            stories.isEmpty() -> {
                loggingService.debug(
                    "StoryListViewModel: storiesObserved, stories empty, populating with the default placeholders"
                )
                storyListData.b(StoryListData.DEFAULT)
            }
            else -> {
                // A non-empty list first triggers recursive deletion of the media folder under the
                // app's external files directory; deleteRecursively returns false when something
                // could not be removed, and that result is only logged.
                val success = File(downloadService.context.getExternalFilesDir(null), "media").deleteRecursively()
                downloadService.logger.info(
                    "${DownloadService::class.java.simpleName}: clean, success = $success"
                )

                storyListData.b(StoryListData(stories = stories))
            }
        }
    }

    private fun onUserObserved(user: UserInput?) {
        loggingService.debug("StoryListViewModel: userObserved, user = $user")
        // A null user is ignored and leaves any running fetch untouched.
        if (user == null) {
            return
        }
        // An invalid user gets a ShowError event and no new fetch; an earlier job keeps running.
        if (!user.isValid()) {
            clickAction.b(StoryListEvent.ShowError(Error.InvalidUserError))
            return
        }
        // Cancelling and replacing job inside one lock keeps only the newest user's fetch in job;
        // the Error returned by fetchData is discarded on this path.
        synchronized(this) {
            loggingService.debug("StoryListViewModel: loadStories")
            job?.cancel() // Cancel the previous job
            job = null
            job = viewModelScope.launch(Dispatchers.b()) {
                fetchData()
            }
        }
    }

    /**
     * Returns null when fetchStories completes, discarding its result. If it throws any Exception,
     * the exception is logged and mapError's result is returned; callers treat null as success.
     */
    private suspend fun fetchData(): Error? {
        return try {
            storyService.fetchStories(storyIds).let {
                null
            }
        } catch (e: Exception) {
            loggingService.error("fetchData FAILED", e)
            mapError(e)
        }
    }

    /**
     * Switches to the main dispatcher before handing ShowStory to clickAction, because
     * requestStory calls this from inside its own coroutine.
     */
    private suspend fun openStory(
        storyId: String,
        storyName: String?,
        isFromDeepLink: Boolean
    ) {
        withContext(Dispatchers.Main) {
            clickAction.b(StoryListEvent.ShowStory(storyId, storyName, isFromDeepLink))
        }
    }

    override fun onStoryClicked(story: Story, itemView: View) {
        loggingService.debug(
            "StoryListViewModel: onStoryClicked, story = $story, itemView = $itemView"
        )
        val currentStoryList = storyListData.value ?: StoryListData.DEFAULT

        // indexOfFirst yields -1 when no story with this id is in the current list, and that -1 is
        // sent as the position.
        val storyPosition = currentStoryList.stories.indexOfFirst {
            it.id == story.id
        }

        // Prefers the playCardUri of the story's initial page, falling back to thumbnailUri when
        // getPage finds no page or that page has no playCardUri.
        val thumbnailUrl =
            story.getPage(story.initialPageId)?.playCardUri ?: story.thumbnailUri
        // isOnboardingState is read from shared preferences at click time and is false if the key
        // was never written.
        clickAction.b(
            StoryListEvent.OpenStory(
                storyId = story.id,
                position = storyPosition,
                isOnboardingState = prefsService.sharedPreferences.getBoolean(
                    "StorytellerPrefs.PREFS_KEY_ONBOARDING",
                    false
                ),
                storyItemView = itemView,
                thumbnailUrl = thumbnailUrl
            )
        )

        // Clear the click action
        clickAction.b(null)
    }

    /**
     * Resolves a story by id, or by name through findPage when storyId is null, then opens it. The
     * repository is fetched first when empty and again when the id is missing. onFailed runs on
     * the main thread with ContentNotFoundError, named by storyName or else id, when the refetch
     * succeeds but the story is still absent. Any fetch error gives InvalidUserError, whatever
     * mapError returned.
     */
    fun requestStory(
        storyId: String?,
        storyName: String?,
        isFromDeepLink: Boolean,
        onFailed: (Error) -> Unit
    ) {
        viewModelScope.launch(Dispatchers.b()) {
            // execute() is called again on the next line, so the name lookup sees data loaded by
            // this fetch; a failure of this fetch is ignored and the checks below still run.
            if (getStoriesAndAdsUseCase.execute().isEmpty()) {
                fetchData()
            }
            val id = storyId ?: findPage(getStoriesAndAdsUseCase.execute(), storyName)?.storyId.orEmpty()

            if (containsStoryUseCase.execute(id)) {
                openStory(id, storyName, isFromDeepLink)
            } else {
                val error = fetchData()
                if (error == null) {
                    if (containsStoryUseCase.execute(id)) {
                        openStory(id, storyName, isFromDeepLink)
                    } else {
                        withContext(Dispatchers.Main) {
                            onFailed(Error.ContentNotFoundError(storyName ?: id))
                        }
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        onFailed(Error.InvalidUserError)
                    }
                }
            }
        }
    }

    @Suppress("unused")
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onLifecycleStop() {
        // Only runs if this ViewModel is added as an observer of a lifecycle; it hands null to
        // clickAction on stop, the same step onStoryClicked takes after each click.
        clickAction.b(null)
    }
}
