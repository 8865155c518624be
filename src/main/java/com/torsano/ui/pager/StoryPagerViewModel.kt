/*
 * Holds the state of a pager over stories. The constructor builds a story list with a spacer at
 * each end and finds the start story. It then hands the list to storiesState and starts a job that
 * loads the stories' content. Two delegated properties turn assignments to the current index and
 * the current story into entries on viewEvents, so setting them is how navigation gets reported.
 * Closing records a dismissal activity, passes a PageRead for the current story to pageReadEvents
 * and cancels the loading job.
 */
package com.torsano.ui.pager

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.n
import androidx.lifecycle.v
import androidx.lifecycle.viewModelScope
import com.torsano.ads.ClearAds
import com.torsano.ads.GetAndCombineAdsWithStories
import com.torsano.analytics.EventTracker
import com.torsano.analytics.RecordFinalActivities
import com.torsano.domain.ClosedReason
import com.torsano.domain.OpenedReason
import com.torsano.domain.Page
import com.torsano.domain.Story
import com.torsano.domain.StoryPlaybackMode
import com.torsano.domain.UserActivity
import com.torsano.logging.Analytics2
import com.torsano.pagerdata.GetStoriesForPager
import com.torsano.pagerstate.ConfigEvent
import com.torsano.pagerstate.LoadPagerAction
import com.torsano.pagerstate.PageState
import com.torsano.pagerstate.StoriesState
import com.torsano.pagerstate.TrackActivityAction
import com.torsano.readstatus.MarkPageAsRead
import com.torsano.readstatus.PersistStatusStores
import com.torsano.services.DeepLinkResolver
import com.torsano.storage.InMemoryStore
import com.torsano.viewmodel.BaseViewModel
import com.torsano.viewmodel.PagerActivityObserver
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.v0

/**
 * The main view model for the whole set of stories or pager
 */
internal class StoryPagerViewModel(
    startStoryId: String,
    startPageIndex: Int,
    private val autoAdvance: Boolean,
    private val storyPlaybackMode: StoryPlaybackMode,
    private val delegate: PagerActivityObserver,
    private val markPageAsReadUseCase: MarkPageAsRead,
    private val recordAndSendAnalyticsUseCase: EventTracker,
    private val recordFinalActivitiesUseCase: RecordFinalActivities,
    private val inMemoryStoreService: InMemoryStore,
    private val getAndCombineAdsWithStoriesUseCase: GetAndCombineAdsWithStories,
    private val clearAdsUseCase: ClearAds,
    private val persistStatusStoresUseCase: PersistStatusStores,
    private val storyService: DeepLinkResolver,
    getStoriesForPagerUseCase: GetStoriesForPager
) : BaseViewModel(), n {
    /**
     * Receives the StoriesLoaded state built in init, with the padded story list and the start
     * indices.
     */
    val storiesState = v<StoriesState>()

    /**
     * Gets a PageRead from requestFinish and null from onLifecycleStop.
     */
    val pageReadEvents = v<PageState>()

    val configEvents = v<ConfigEvent>()

    /**
     * Fed by IndexProperty and CurrentStoryProperty whenever currentStoryIndex or currentStory is
     * assigned.
     */
    val viewEvents = v<PagerViewEvent>()

    /**
     * Padded with Story.SPACER at index 0 and at the end, so real stories start at index 1; three
     * loaded stories give a list of five, with the stories at indexes 1 to 3.
     */
    private val stories = mutableListOf<Story>()

    /**
     * Every assignment runs IndexProperty.afterChange; the value is 0 until init sets it.
     */
    var currentStoryIndex: Int by IndexProperty(this)

    private var lastStoryIndex: Int = 0

    private var startStoryIndex: Int = 0

    private var pendingStoryIndex: Int? = null

    private var openedReason: OpenedReason? = null

    /**
     * Starts as Story.EMPTY, so the first assignment in init is reported as an inserted story.
     */
    internal var currentStory: Story by CurrentStoryProperty(this)

    var isVisible: Boolean = false

    var finishRequested: Boolean = false

    /**
     * Assigned only when the inner launch in init runs; until then it is null and requestFinish
     * skips the cancel.
     */
    private var dataJob: Job? = null

    init {
        stories.clear()
        stories.add(Story.SPACER)

        // The result is placed between the two spacers.
        val batchLoadedStories = getStoriesForPagerUseCase(startStoryId)
        stories.addAll(batchLoadedStories)

        stories.add(Story.SPACER)

        // Gives -1 when no story has the start id; the check below handles that.
        startStoryIndex = stories
            .indexOfFirst { it.id == startStoryId }

        if (startStoryIndex == -1) {
            // default to the first story after the leading spacer
            startStoryIndex = 1
        }

        // set the current story index
        currentStoryIndex = startStoryIndex
        // Moving the index up from 0 to the start index emits nothing, but replacing Story.EMPTY
        // here emits a StoryChanged with isInserted true.
        currentStory = stories[currentStoryIndex]

        Analytics2.log(logTag, "StoryPagerViewModel: dataLoaded, stories = $stories, startStoryIndex = $startStoryIndex")

        // publish the loaded stories to the view
        viewModelScope.launch(v0.c()) {
            // toList passes a copy, so later changes to stories do not alter this state.
            storiesState.b(
                StoriesState.StoriesLoaded(
                    stories.toList(), startStoryIndex, startPageIndex
                )
            )

            // then load any content in the stories async
            dataJob = viewModelScope.launch(v0.b()) {
                // Given only the batch-loaded stories, without the spacers, and started only after
                // StoriesLoaded has been handed to storiesState.
                LoadPagerAction(
                    loadedStories = batchLoadedStories,
                    pagerViewModel = this@StoryPagerViewModel
                )
            }
        }
    }

    /**
     * Always counts as a dismissal: dismissed is true and becomes backPressed in the PageRead.
     */
    fun close(reason: ClosedReason, view: View?) {
        requestFinish(true, reason, view = view)
    }

    /**
     * The dismissal activity is queued first, then the PageRead for the current story is passed
     * on, then the loading job is cancelled; currentStory's id and thumbnail are read here.
     */
    private fun requestFinish(
        dismissed: Boolean,
        reason: ClosedReason? = null,
        info: String? = null,
        view: View?
    ) {
        Analytics2.log(logTag, "StoryPagerViewModel: onRequestFinish, storyIndex = ${currentStoryIndex}, storyId = ${currentStory.id}")

        // record the dismissal as user activity
        trackUserActivity(
            type = UserActivity.EventType.DISMISSED_STORY, reason = reason, info = info, view = view
        )

        // publish the last page read details
        pageReadEvents.b(
            PageState.PageRead(
                currentStoryIndex = currentStoryIndex,
                storyId = currentStory.id,
                storyThumbnailUri = currentStory.thumbnailUri,
                backPressed = dismissed
            )
        )

        // cancel any further processing of stories
        dataJob?.cancel()
    }

    /**
     * By default the page is looked up from the index stored for the current story; the page is
     * null when that index is past the last page.
     */
    private fun trackUserActivity(
        type: UserActivity.EventType,
        reason: ClosedReason? = null,
        info: String? = null,
        page: Page? = inMemoryStoreService.getPageIndex(currentStory.id).let { index ->
            val pages = currentStory.pages
            // With a stored index of 3 and a story of 3 pages, 3 < 3 fails, so page is null.
            if (index < pages.size) pages[index] else null
        },
        openedReason: OpenedReason? = null,
        view: View? = null
    ) {
        // Launched in GlobalScope, so the action is not cancelled when viewModelScope is.
        GlobalScope.launch(v0.b()) {
            TrackActivityAction(
                pagerViewModel = this@StoryPagerViewModel,
                newActivityType = type,
                newPage = page,
                openedReason = openedReason,
                closedReason = reason,
                info = info,
                view = view
            )
        }
    }

    /**
     * Calls onPagerCleared on the RecordFinalActivities type, not on the injected instance, before
     * the base class cleanup.
     */
    public override fun onCleared() {
        RecordFinalActivities.onPagerCleared()
        super.onCleared()
    }

    /**
     * Invoked for ON_STOP through the OnLifecycleEvent annotation; it passes null after any
     * PageRead sent by requestFinish.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onLifecycleStop() {
        pageReadEvents.b(null)
    }

    /**
     * Reports only backward moves. Going from 4 to 3 sends NavigatedBack, and also AdLeft if story
     * 4 is an ad; going from 3 to 4 sends nothing.
     */
    private class IndexProperty(
        private val model: StoryPagerViewModel
    ) : ObservableProperty<Int>(initialValue = 0) {
        override fun afterChange(
            property: KProperty<*>,
            oldValue: Int,
            newValue: Int
        ) {
            if (newValue < oldValue) {
                // moved back to a previous story
                model.viewEvents.a(PagerViewEvent.NavigatedBack())
                // oldValue is used as an index into stories, so it must lie within the list.
                if (model.stories[oldValue].isAd) {
                    // leaving an ad by going back
                    model.viewEvents.a(PagerViewEvent.AdLeft())
                }
            }
        }
    }

    /**
     * Sends StoryChanged only when the story differs from the previous one; isInserted is true
     * only when the old value is Story.EMPTY, as on the first assignment in init.
     */
    private class CurrentStoryProperty(
        private val model: StoryPagerViewModel
    ) : ObservableProperty<Story>(initialValue = Story.EMPTY) {
        override fun afterChange(
            property: KProperty<*>,
            oldValue: Story,
            newValue: Story
        ) {
            if (oldValue != newValue) {
                model.viewEvents.b(
                    PagerViewEvent.StoryChanged(
                        isInserted = oldValue == Story.EMPTY,
                        isAd = newValue.isAd
                    )
                )
            }
        }
    }

    /**
     * Each subtype fixes isAd: AdLeft passes true, NavigatedBack passes false, and StoryChanged
     * passes the value it is given.
     */
    sealed class PagerViewEvent(isAd: Boolean) {
        class StoryChanged(
            isAd: Boolean,
            val isInserted: Boolean
        ) : PagerViewEvent(isAd)

        class AdLeft : PagerViewEvent(true)

        class NavigatedBack : PagerViewEvent(false)
    }
}
