/*
 * Drives playback of one story's pages. reload fetches the story, splits its pages into runs of
 * consecutive pages that share a multimedia type, picks a start page and publishes content,
 * overlay and page events through LiveData. Tap, timer and long-press handlers then move
 * contentIndex and post NavigationEvent values for the UI to act on. Setting contentIndex updates
 * currentPage through its observer, which posts PageEvent.Changed when the page id changes. Opens,
 * swipe-ups, skips, completions and ad pause/resume are recorded through the analytics and
 * interaction use cases, mostly on IO coroutines, and reload runs from init so state is filled
 * before any handler is called.
 */
package com.torsano.ui.pager

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import com.torsano.analytics.EventTracker
import com.torsano.domain.MultimediaPageType
import com.torsano.domain.OpenedReason
import com.torsano.domain.Page
import com.torsano.domain.PageType
import com.torsano.domain.StoryPlaybackMode
import com.torsano.domain.UserActivity.EventType
import com.torsano.grouping.PageGroup
import com.torsano.grouping.PageLocation
import com.torsano.grouping.PageLocationFactory
import com.torsano.interaction.IncreaseInteractionDurationUseCase
import com.torsano.interaction.MarkPageAsRead
import com.torsano.logging.Logger.log
import com.torsano.state.NavigationEvent
import com.torsano.state.OverlayState
import com.torsano.state.PageEvent
import com.torsano.state.StoryContent
import com.torsano.store.InMemoryStore
import com.torsano.story.GetStoryOrAdUseCase
import com.torsano.viewmodel.BaseViewModel
import kotlin.properties.Delegates
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

@Suppress("TooManyFunctions")
internal class StoryViewModel(
    private val storyId: String,
    forcedStartPageId: String?,
    private val storyPlaybackMode: StoryPlaybackMode,
    private val getStoryOrAdUseCase: GetStoryOrAdUseCase,
    private val markPageAsReadUseCase: MarkPageAsRead,
    private val increaseInteractionDurationUseCase: IncreaseInteractionDurationUseCase,
    private val recordAndSendAnalyticsUseCase: EventTracker,
    private val inMemoryStoreService: InMemoryStore
) : BaseViewModel(), LifecycleObserver {

    companion object

    /**
     * Hands the event to handleSendActivitiesAction on an IO coroutine, so the caller returns
     * before the event is sent.
     */
    private fun trackActivity(
        pageLocation: PageLocation,
        eventType: EventType,
        openedReason: OpenedReason? = null,
        view: View? = null
    ) {
        // GlobalScope is not cancelled when the view model is cleared, so a launched send still
        // runs after the screen goes away.
        GlobalScope.launch(Dispatchers.IO) {
            handleSendActivitiesAction(
                currentContentIndex = pageLocation,
                view = view,
                eventType = eventType
            )
        }
    }

    /**
     * Records synchronously on the caller's thread, and only when the current page is a video; for
     * any other page type the call does nothing.
     */
    fun trackVideoActivity(
        activityType: EventType,
        muted: Boolean? = null,
        playbackPosition: Long? = null
    ) {
        if (currentPage.type == PageType.VIDEO) {
            recordAndSendAnalyticsUseCase.track(
                eventType = activityType,
                pageId = currentPage.id,
                muted = muted,
                playbackPosition = playbackPosition,
                storyPlaybackMode = storyPlaybackMode
            )
        }
    }

    /**
     * Page count from the last reload that found pages; navigateToNext compares the target index
     * against it to decide when to leave the story.
     */
    private var pageCount = 0
    private var lastSeenTimestamp: Long = 0L
    /**
     * Copied from the story in reload; it gates ad-only tracking and ad content loading.
     */
    private var isAd: Boolean = false

    private val isAdFlow: MutableLiveData<Boolean> = MutableLiveData()
    private val isNotAdFlow: MutableLiveData<Boolean> = MutableLiveData()
    val isLoading: MutableLiveData<Boolean> = MutableLiveData()
    val isPaused: MutableLiveData<Boolean> = MutableLiveData()
    val overlayState: MutableLiveData<OverlayState> = MutableLiveData()
    val pageEvents: MutableLiveData<PageEvent> = MutableLiveData()
    val storyContent: MutableLiveData<StoryContent> = MutableLiveData()
    /**
     * Nullable so that null can be posted to clear a consumed one-shot event.
     */
    val navigationEvents: MutableLiveData<NavigationEvent?> = MutableLiveData()

    /**
     * One list per run of same-type pages, in page order; groupIndex points at the current run and
     * stays -1 until reload finds a start page.
     */
    private var pageGroups: MutableList<MutableList<PageLocation>> = mutableListOf()

    private var pages: MutableList<Page> = mutableListOf()
    private var groupIndex = -1

    /**
     * Keeps currentPage in step with the location; with no pages or an index out of range,
     * currentPage keeps its old value.
     */
    private var contentIndex: PageLocation by Delegates.observable(PageLocation("", 0)) { _, _, _ ->
        if (pages.isNotEmpty() && contentIndex.pageIndex < pages.size) {
            currentPage = pages[contentIndex.pageIndex]
        }
    }

    /**
     * Emits Changed only when the id differs, so setting a page with the same id posts nothing.
     */
    var currentPage: Page by Delegates.observable(Page.EMPTY) { _, oldPage, newPage ->
        if (oldPage.id != newPage.id) {
            pageEvents.postValue(PageEvent.Changed(newPage))
        }
    }

    /**
     * An index outside pages returns without touching the overlay.
     */
    private fun onDisplayUrlHint(content: PageLocation) {
        val page = pages.getOrNull(content.pageIndex) ?: return
        log(
            tag(),
            "${PageLocation::class.java.simpleName}: displayUrlHint, storyId = $storyId, pageId ${page.id}"
        )
        // Pages with showSwipeUpUi get the open-link overlay with their swipeUpText; all others
        // hide it.
        overlayState.postValue(if (page.showSwipeUpUi) OverlayState.OpenLink(page.swipeUpText) else OverlayState.Hidden)
    }

    fun onOpenLinkClicked() {
        val page = pages.getOrNull(contentIndex.pageIndex) ?: return
        // A page with neither a swipe-up URL nor a store id has no target, so the click is ignored
        // without tracking.
        if (page.swipeUpUrl.isBlank() && page.playStoreId.isBlank()) return
        log(
            tag(),
            "StoryViewModel: onOpenLinkClicked, " +
                "pageIndex = ${contentIndex.pageIndex}, " +
                "pageId = ${contentIndex.pageId}, " +
                "storyId = $storyId"
        )
        trackActivity(contentIndex, EventType.SWIPED_UP)
        // Set synchronously so current observers see OpenLink at once; the queued null then clears
        // it, so an observer that subscribes later does not open the link again.
        navigationEvents.value = NavigationEvent.OpenLink
        navigationEvents.postValue(null)
    }

    /**
     * Moves to the page after the current one, or hands off to the next story when the current
     * page is the last, then marks the new page opened. For example, with pageCount 5 and
     * pageIndex 4 the target 5 exceeds 4, so NavigateToNextStory is posted.
     */
    @Suppress("LongMethod")
    fun navigateToNext(isUserTriggered: Boolean, view: View?) {
        val currentPageIndex = contentIndex.pageIndex
        val targetPageIndex = currentPageIndex + 1
        var log = ""

        when {
            // Also taken when pageCount is 0, since any target of at least 1 exceeds -1.
            targetPageIndex > pageCount - 1 -> {
                navigationEvents.postValue(NavigationEvent.NavigateToNextStory(isUserTriggered))
                if (isUserTriggered) {
                    trackActivity(contentIndex, EventType.SKIPPED_STORY, view = view)
                }
                log = "NavigateToNextStory"
            }
            else -> {
                // pageCount is not updated when a reload finds no pages, so getOrNull covers a
                // target that pageCount allows but the cleared pages list lacks.
                pages.getOrNull(targetPageIndex)?.let { page ->
                    contentIndex = PageLocationFactory.create(page, targetPageIndex)
                    when {
                        // Groups are contiguous runs, so a next page outside the current group
                        // belongs to the following one. For types A, A, B the groups are [0, 1]
                        // and [2], and moving from 1 to 2 raises groupIndex from 0 to 1.
                        pageGroups[groupIndex].contains(contentIndex).not() -> {
                            groupIndex++
                            navigationEvents.postValue(
                                NavigationEvent.NavigateToNextGroup(
                                    PageGroup(
                                        storyId,
                                        contentIndex,
                                        ArrayList(pageGroups[groupIndex]),
                                        page.multimediaPageType
                                    )
                                )
                            )
                            log = "NavigateToNextGroup"
                        }
                        else -> {
                            if (isUserTriggered) {
                                navigationEvents.postValue(NavigationEvent.NavigateToNextPage(targetPageIndex))
                                log = "NavigateToNextPage"
                            } else {
                                navigationEvents.postValue(NavigationEvent.NavigateToNextPageExpired(targetPageIndex))
                                log = "NavigateToNextPageExpired"
                            }
                        }
                    }
                    onDisplayUrlHint(contentIndex)
                    // Computed before the IO callback runs; true when the new page is the last,
                    // e.g. target 4 of 5 pages, which then records COMPLETED_STORY.
                    val shouldTrackComplete = targetPageIndex == pages.size - 1
                    markPageOpened(
                        reason = when {
                            isUserTriggered -> OpenedReason.STORY_TAP
                            else -> OpenedReason.STORY_AUTO_PLAYBACK
                        }
                    ) {
                        if (shouldTrackComplete) {
                            trackActivity(
                                contentIndex,
                                EventType.COMPLETED_STORY
                            )
                        }
                    }
                }
            }
        }

        // The message is empty only when the target page was not found, and then nothing is
        // logged.
        if (log.isNotEmpty()) {
            log(
                tag(),
                "StoryViewModel: $log, " +
                    "isUserTriggered = $isUserTriggered, " +
                    "targetPageIndex = $targetPageIndex, " +
                    "pageIndex = ${contentIndex.pageIndex}, " +
                    "pageId = ${contentIndex.pageId}, " +
                    "storyId = $storyId"
            )
        }
    }

    /**
     * Captures contentIndex first, so the IO work uses the page that was current at call time even
     * if navigation moves on. On that coroutine it marks the page read, records OPENED_PAGE with
     * the reason, then runs the callback, in that order.
     */
    private fun markPageOpened(reason: OpenedReason, callback: () -> Unit) {
        val location = contentIndex
        GlobalScope.launch(Dispatchers.IO) {
            markPageAsReadUseCase.execute(location.pageId)
            recordAndSendAnalyticsUseCase.track(
                EventType.OPENED_PAGE,
                location.pageId,
                reason.serializedValue,
                storyPlaybackMode = storyPlaybackMode
            )
            "markContentAsRead ${storyContent.value?.story?.title} [${location.pageIndex}]"
            callback()
        }
        // Ad stories also launch handleLoadAdContentAction on a separate coroutine, with no
        // ordering against the one above.
        if (isAd) {
            GlobalScope.launch(Dispatchers.IO) { this@StoryViewModel.handleLoadAdContentAction() }
        }
    }

    /**
     * Called when a page's time runs out: records COMPLETED_PAGE, posts PageEvent.Last if this was
     * the last page, then advances as an automatic move, which from the last page becomes
     * NavigateToNextStory.
     */
    fun onPageExpired(view: View?) {
        log(
            tag(),
            "StoryViewModel: onPageContentExpired, " +
                "pageIndex = ${contentIndex.pageIndex}, " +
                "pageId = ${contentIndex.pageId}, " +
                "storyId = $storyId"
        )
        trackActivity(contentIndex, EventType.COMPLETED_PAGE, view = view)
        if (contentIndex.pageIndex == pages.size - 1) {
            pageEvents.postValue(PageEvent.Last)
        }
        navigateToNext(false, view)
    }

    fun onPressDown(isPausedByUser: Boolean, isVideoPage: Boolean) {
        log(
            tag(),
            "StoryViewModel: onPageLongPressDown, " +
                "pageIndex = ${contentIndex.pageIndex}, " +
                "pageId = ${contentIndex.pageId}, " +
                "storyId = $storyId"
        )
        overlayState.postValue(OverlayState.Hidden)
        navigationEvents.postValue(NavigationEvent.Pause(isPausedByUser))
        // Only video pages of ad stories record a pause.
        if (isVideoPage && isAd) trackActivity(contentIndex, EventType.PAUSED_AD_PAGE)
    }

    fun onPressUp(shouldTrackResume: Boolean) {
        log(
            tag(),
            "StoryViewModel: onPageLongUp, " +
                "pageIndex = ${contentIndex.pageIndex}, " +
                "pageId = ${contentIndex.pageId}, " +
                "storyId = $storyId"
        )
        // Restores the link overlay for the current page, which the press-down hid.
        onDisplayUrlHint(contentIndex)
        isPaused.postValue(false)
        navigationEvents.postValue(NavigationEvent.Resume(this.isAd))
        // The resume is recorded only for ad stories and only when the caller asks for it.
        if (shouldTrackResume && isAd) trackActivity(contentIndex, EventType.RESUMED_AD_PAGE)
    }

    init {
        "StoryViewModel" + ": init"

        // updateContent is true here, so storyContent is posted when the view model is created.
        reload(true, forcedStartPageId)
    }

    /**
     * Has effect only while this object is registered as a lifecycle observer; it clears the
     * pending navigation event so it is not delivered again when observers restart.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private fun onLifecycleStop() {
        navigationEvents.postValue(null)
    }

    private fun reload(updateContent: Boolean, forcedStartPageId: String?) {
        log(
            tag(),
            "StoryViewModel: reload, " +
                "storyId = $storyId, " +
                "forcedPageId = $forcedStartPageId"
        )
        // A missing story returns before anything is cleared or loading is shown, so the previous
        // state stays in place.
        val story = getStoryOrAdUseCase.execute(storyId) ?: return
        isLoading.postValue(true)
        pages.clear()
        pages.addAll(story.pages)
        // A story with no pages stops here, leaving pageGroups, pageCount and contentIndex as they
        // were.
        if (pages.isEmpty()) {
            isLoading.postValue(false)
            return
        }
        pageCount = pages.size
        pageGroups.clear()
        // Consecutive pages with the same multimedia type share one group
        val mediaGroups = mutableListOf<MutableList<PageLocation>>()
        // A page whose type differs from the previous page's opens a new group: VIDEO, VIDEO,
        // IMAGE, VIDEO gives [0, 1], [2], [3], so a type seen again later still starts a new
        // group.
        var multimediaPageType = MultimediaPageType.EMPTY
        var mediaGroupIndex = -1
        pages.forEachIndexed { index, page ->
            if (multimediaPageType != page.multimediaPageType) {
                multimediaPageType = page.multimediaPageType
                mediaGroupIndex++
            }
            // mediaGroupIndex grows by at most one per page, so this branch appends the new group
            // at the end.
            if (mediaGroupIndex > mediaGroups.size - 1) {
                mediaGroups.add(mediaGroupIndex, mutableListOf(PageLocationFactory.create(page, index)))
            } else {
                mediaGroups[mediaGroupIndex].add(PageLocationFactory.create(page, index))
            }
        }
        pageGroups.addAll(mediaGroups)
        val forcedIndex = pages.indexOfFirst { it.id == forcedStartPageId }
        // A forced page id found in the story wins; otherwise the last-seen index from the
        // in-memory store is used, which may be null.
        val start = forcedIndex.takeIf { it != -1 } ?: inMemoryStoreService.getLastSeenPageIndex(storyId)
        // A null start, or one at or past the end, falls back to 0; a last-seen index of 7 in a
        // 5-page story starts at page 0.
        val target = start?.takeIf { it < pages.size } ?: 0
        val targetPage = pages.getOrNull(target) ?: return
        contentIndex = PageLocationFactory.create(targetPage, target)
        // Each page sits in exactly one group, so this finds the group holding the start location.
        groupIndex = pageGroups.indexOfFirst { it.contains(contentIndex) }
        val pageGroup = PageGroup(
            storyId,
            contentIndex,
            ArrayList(pageGroups[groupIndex]),
            targetPage.multimediaPageType
        )
        isAd = story.isAd
        if (updateContent) {
            storyContent.postValue(StoryContent(story, pageGroup))
        }
        isAdFlow.postValue(isAd)
        isNotAdFlow.postValue(isAd.not())
        onDisplayUrlHint(contentIndex)
        // Posted after the overlay hint, so the start page's link overlay state is queued before
        // Loaded.
        pageEvents.postValue(PageEvent.Loaded(targetPage))
    }
}
