/*
 * Drives playback for one page group of a story. At construction it loads the story or ad by id,
 * copies this group's pages, starts image preloading and moves to the starting page. next and seek
 * shift pageIndex by one and post the new page's content and a player event. play, pause and
 * finish post a content event, a player event and, for image pages, an image state. Lifecycle
 * pause and stop clear playerEvents and imageState after the base handling.
 */
package com.torsano.ui.pager.content

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.torsano.cache.StoryCache
import com.torsano.common.DeepLinkManager
import com.torsano.common.InteractionObserver
import com.torsano.common.WebLinkManager
import com.torsano.domain.PageType
import com.torsano.domain.StoryPlaybackMode
import com.torsano.download.DownloadService
import com.torsano.model.PageGroup
import com.torsano.state.CardContent
import com.torsano.state.ContentEvent
import com.torsano.state.ImageState
import com.torsano.state.MediaContent
import com.torsano.state.PageContent
import com.torsano.state.PlayerEvent
import com.torsano.usecase.GetStoryOrAdUseCase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

/**
 * MAIN is kept here and used to post contentState; IO overrides the base property.
 */
internal class MultimediaViewModel(
    contentGroup: PageGroup,
    deepLinkManager: DeepLinkManager,
    webLinkManager: WebLinkManager,
    downloadService: DownloadService,
    playbackMode: StoryPlaybackMode,
    getStoryOrAdUseCase: GetStoryOrAdUseCase,
    delegate: InteractionObserver,
    imagePreloadService: StoryCache,
    override val IO: CoroutineDispatcher,
    private val MAIN: CoroutineDispatcher
) : ContentViewModel<PageContent>(
    contentGroup,
    deepLinkManager,
    webLinkManager,
    downloadService,
    playbackMode,
    delegate,
    IO,
    MAIN
) {
    val playerEvents = MutableLiveData<PlayerEvent?>()
    val imageState = MutableLiveData<ImageState?>()
    var elapsedMs: Long = 0L

    var autoAdvance = true
    var preloadEnabled = true

    init {

        // A null story leaves title empty and pages empty, so pageIndex becomes -1 and nothing is
        // posted.
        val story = getStoryOrAdUseCase(contentGroup.storyId)
        title = story?.title.orEmpty()
        val pages = story?.getPagesForContentGroup(contentGroup).orEmpty()
        pages.also {
            this.pages.addAll(it)
            logger.i("MultimediaViewModel: adding ${it.size} pages to contentPages")
        }

        story?.let {
            imagePreloadService.preload(story)
        }

        // indexOfFirst gives -1 when startingPageId is not among the pages; currentPage is then
        // null and no media is posted.
        pageIndex = this.pages.indexOfFirst {
            it.id == contentGroup.startingPageId
        }
        if (pageIndex != -1) {
            emitCurrentMedia()
        }
    }

    /**
     * Does nothing when currentPage is null. A non-video page always gets a Pause with the same
     * uris, for example Play on an image page becomes Pause(pageUris, pageIndex).
     */
    fun emitPlayerEvent(playerEvent: PlayerEvent) {

        currentPage?.also { page ->
            when(page.type) {
                PageType.VIDEO -> playerEvents.value = playerEvent
                else -> {
                    // pages other than video only ever get a pause event
                    playerEvents.value = PlayerEvent.Pause(playerEvent.uris, pageIndex)
                }
            }
        }
    }

    override fun finish() {
        super.finish()
        emitCompleteEvent()
        // The Finished content event is posted before the player pause and image state.
        emitPlayerEvent(PlayerEvent.Pause(pageUris, pageIndex))
        emitImageState(ImageState.Finished)
    }

    override fun next() {
        super.next()
        // The index advances even at the end: with 3 entries in contentGroup.pages and pageIndex
        // 2, next sets 3, posts nothing, and later calls see a null currentPage.
        pageIndex++
        if (pageIndex < contentGroup.pages.size) {
            emitCurrentMedia()
            emitPlayerEvent(PlayerEvent.Next(pageUris, pageIndex))
        }
    }

    override fun pause() {
        super.pause()
        emitPauseEvent()
        emitPlayerEvent(PlayerEvent.Pause(pageUris, pageIndex))
        emitImageState(ImageState.Paused)
    }

    override fun play() {
        super.play()
        emitPlayEvent()
        emitPlayerEvent(PlayerEvent.Play(pageUris, pageIndex))
        emitImageState(ImageState.Playing)
    }

    override fun seek() {
        super.seek()
        // From index 0 this gives -1, so nothing is posted and currentPage becomes null.
        pageIndex--
        if (pageIndex > -1) {
            emitCurrentMedia()
            emitPlayerEvent(PlayerEvent.Seek(pageUris, pageIndex))
        }
    }

    /**
     * Rebuilt on every read and holds every page's uri, not only the current one.
     */
    val pageUris: List<Uri>
        get() = pages.map { it.uri }

    private fun emitCompleteEvent() {
        events.value = ContentEvent.Finished(contentGroup.id)
    }

    private fun emitPauseEvent() {
        events.value = ContentEvent.Paused(contentGroup.id)
    }

    private fun emitPlayEvent() {
        events.value = ContentEvent.Playing(contentGroup.id)
    }

    private fun emitCurrentMedia() {

        currentPage?.also { page ->
            val duration = page.duration * 1000L

            // currentPageInfo is read inside the coroutine, so localIndex reflects pageIndex at
            // the time the block runs.
            viewModelScope.launch(MAIN) {
                contentState.value = when (page.type) {

                    PageType.VIDEO -> MediaContent(
                        uri = page.uri,
                        duration = duration,
                        localIndex = currentPageInfo.index
                    )

                    PageType.IMAGE -> CardContent.PlayCard(page.playCardUri)

                    else -> {
                        null
                    }
                }
            }
        }
    }

    private fun emitImageState(state: ImageState) {
        // Only image pages receive an image state; other types leave imageState untouched.
        currentPage?.also { page ->
            if (page.type == PageType.IMAGE) {
                imageState.value = state
            }
        }
    }

    override fun onLifecyclePaused() {
        // Base handling calls finish(), which posts its values first; they are then cleared so
        // they are not replayed later.
        super.onLifecyclePaused()
        playerEvents.value = null
        imageState.value = null
    }

    override fun onLifecycleStopped() {
        super.onLifecycleStopped()
        playerEvents.value = null
        imageState.value = null
    }

}
