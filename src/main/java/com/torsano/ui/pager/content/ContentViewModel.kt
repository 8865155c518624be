/*
 * Holds the playback position within one page group and turns share taps into events. pageIndex
 * picks the current page from pages, and the same index selects its PageLocation in
 * contentGroup.pages. share() either hands a file to the download service on the IO dispatcher,
 * whose answer returns through onDownloadComplete, or launches a link straight away. Each of these
 * paths posts an event to events and then resets it to null. The pauseOnForeground flag ties share
 * to onLifecycleResumed, so coming back from a pending download share does not restart playback.
 * The playback methods are open and only log here, while ON_PAUSE routes to finish and ON_RESUME
 * to play.
 */
package com.torsano.ui.pager.content

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.viewModelScope
import com.torsano.common.BaseViewModel
import com.torsano.common.DeepLinkManager
import com.torsano.common.InteractionObserver
import com.torsano.common.WebLinkManager
import com.torsano.domain.Page
import com.torsano.domain.ShareMethod
import com.torsano.domain.StoryPlaybackMode
import com.torsano.download.DownloadCallback
import com.torsano.download.DownloadResult
import com.torsano.download.DownloadService
import com.torsano.model.PageGroup
import com.torsano.model.PageLocation
import com.torsano.state.ContentEvent
import com.torsano.state.PageContent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import java.io.File

/**
 * D is the content type posted to contentState. MAIN is only a constructor parameter and is passed
 * on, not stored.
 */
internal open class ContentViewModel<D : PageContent>(
    val contentGroup: PageGroup,
    private val deepLinkManager: DeepLinkManager,
    private val webLinkManager: WebLinkManager,
    private val downloadService: DownloadService,
    private val playbackMode: StoryPlaybackMode,
    private val delegate: InteractionObserver,
    open val IO: CoroutineDispatcher,
    MAIN: CoroutineDispatcher
) : BaseViewModel(), LifecycleObserver, DownloadCallback {

    val contentState = MutableLiveData<D?>()
    /**
     * Events are one-shot: share and onDownloadComplete set a value and reset it to null right
     * after, so observers must ignore null.
     */
    val events = MutableLiveData<ContentEvent?>()

    val pages: MutableList<Page> = mutableListOf()
    /**
     * Indexes both pages and contentGroup.pages and can leave their range (for example -1), in
     * which case currentPage is null and currentPageInfo falls back.
     */
    var pageIndex = 0

    var title: String = ""

    internal val currentPage: Page?
        get() {
            return pages.getOrNull(pageIndex)
        }

    val currentPageInfo: PageLocation
        get() {
            val contentPageInfo = contentGroup.pages
            return if (pageIndex in contentPageInfo.indices) {
                contentPageInfo[pageIndex]
            } else {
                // Fallback with an empty id and index -1, so log lines still print when pageIndex
                // is outside contentGroup.pages.
                PageLocation("", -1)
            }
        }


    /**
     * True while a download-based share is pending: share returns early and onLifecycleResumed
     * skips play(). It is cleared on link shares, on download completion and on every resume.
     */
    private var pauseOnForeground = false

    open fun share(hasPermissions: Boolean) {
        // Runs before the null check and the pending check, so a share tap always pauses playback
        // even when nothing is shared.
        pause()

        currentPage?.let {page ->

            if (pauseOnForeground) return

            logger.d(
                "${this::class.java.simpleName}: shareContent, contentUrl = ${page.swipeUpUrl}, hasPermissions = $hasPermissions, pageIndex = ${currentPageInfo.index}, pageId = ${currentPageInfo.id}, storyId = ${contentGroup.id}"
            )

            // Only the download-with-permission branch leaves this true; the other branches clear
            // it at once because no callback will follow.
            pauseOnForeground = true

            if (page.shareMethod == ShareMethod.DOWNLOAD) {

                if (hasPermissions) {
                    // The file check and download setup run on the IO dispatcher; the result
                    // arrives later through onDownloadComplete.
                    viewModelScope.launch(IO) {
                        val id = page.id
                        val uri = page.uri
                        downloadService.logger.d("${DownloadService::class.java.simpleName}: requestContent, url = $uri")
                        downloadService.cancelAllCalls()
                        // Registering this instance routes the download result to
                        // onDownloadComplete.
                        downloadService.callback = this@ContentViewModel
                        // Files are kept in the "media" folder, named after the page id and the uri's last path segment
                        val mediaDir = File(downloadService.context.getExternalFilesDir(null), "media")
                        // The name joins the id and the last path segment with no separator, for
                        // example id "p7" with a uri ending "clip.mp4" gives media/p7clip.mp4.
                        val file = File(mediaDir, id + uri.pathSegments.last())
                        downloadService.file = file
                        // An existing file is delivered without downloading it again.
                        if (file.exists()) {
                            downloadService.deliverFile(file)
                        } else {
                            downloadService.downloadFile(file, uri)
                        }
                    }
                } else {
                    // Without permission the page uri is shared as a plain link instead of a file.
                    pauseOnForeground = false
                    events.value = ContentEvent.ShareLink(page.uri.toString(), page, title)
                        .also {
                            deepLinkManager.launch(it, playbackMode)
                        }
                }

            } else {
                pauseOnForeground = false
                // Any share method other than DOWNLOAD shares the page's deep link.
                events.value = ContentEvent.ShareDeepLink(page.deepLink, page, title)
                    .also {
                        deepLinkManager.launch(it, playbackMode)
                    }
            }

            // LiveData replays its latest value to new observers, so resetting stops a
            // re-delivery. In the download branch this runs before the download finishes.
            events.value = null
        }
    }

    /**
     * Sets events.value directly, so it must run on the main thread. A null result falls back to
     * sharing the page uri as a link, while a non-null one shares the downloaded file with its
     * requested uri.
     */
    override fun onDownloadComplete(result: DownloadResult?) {
        logger.d(
            "${this::class.java.simpleName}: onDownloadComplete, result = $result, pageIndex = ${currentPageInfo.index}, pageId = ${currentPageInfo.id}, storyId = ${contentGroup.id}"
        )
        // Cleared before the early returns, so a later share tap is accepted even when no current
        // page exists.
        pauseOnForeground = false

        if (result == null) {
            val page = currentPage ?: return
            ContentEvent.ShareLink(page.uri.toString(), page, title).also {
                deepLinkManager.launch(it, playbackMode)
                events.value = it
            }
        } else {
            val page = currentPage ?: return
            ContentEvent.ShareFile(result.requestedUri, result.downloadedUri, page).also {
                deepLinkManager.launch(it, playbackMode)
                events.value = it
            }
        }
        events.value = null

    }

    override fun onCleared() {
        super.onCleared()
        logger.d("${this::class.java.simpleName}: onCleared, pageIndex = ${currentPageInfo.index}, pageId = ${currentPageInfo.id}, storyId = ${contentGroup.id}")
        // Outstanding download calls are cancelled when the view model is cleared.
        downloadService.cancelAllCalls()
        logger.d("${this::class.java.simpleName}: dispose, pageIndex = ${currentPageInfo.index}, pageId = ${currentPageInfo.id}, storyId = ${contentGroup.id}")
    }

    /**
     * next, pause, seek, finish and play only log here; subclasses add the behaviour.
     */
    open fun next() {
        logger.d("${this::class.java.simpleName}: next, pageIndex = ${currentPageInfo.index}, pageId = ${currentPageInfo.id}, storyId = ${contentGroup.id}")
    }

    open fun pause() {
        logger.d("${this::class.java.simpleName}: pause, pageIndex = ${currentPageInfo.index}, pageId = ${currentPageInfo.id}, storyId = ${contentGroup.id}")
    }

    open fun seek() {
        logger.d("${this::class.java.simpleName}: seek, pageIndex = ${currentPageInfo.index}, pageId = ${currentPageInfo.id}, storyId = ${contentGroup.id}")
    }

    open fun finish() {
        logger.d("${this::class.java.simpleName}: finish, pageIndex = ${currentPageInfo.index}, pageId = ${currentPageInfo.id}, storyId = ${contentGroup.id}")
    }

    open fun play() {
        logger.d("${this::class.java.simpleName}: play, pageIndex = ${currentPageInfo.index}, pageId = ${currentPageInfo.id}, storyId = ${contentGroup.id}")
    }

    open fun onVisibilityChanged(isVisible: Boolean) {}

    /**
     * ON_PAUSE ends playback through finish rather than pause.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    open fun onLifecyclePaused() {
        logger.d("${this::class.java.simpleName}: onPagePaused, pageIndex = ${currentPageInfo.index}, pageId = ${currentPageInfo.id}, storyId = ${contentGroup.id}}")
        finish()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    open fun onLifecycleStopped() {
        // Drops any event still held when the screen stops.
        events.value = null
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    open fun onLifecycleResumed() {
        logger.d("${this::class.java.simpleName}: onPageResumed, pauseOnForeground = $pauseOnForeground, pageIndex = ${currentPageInfo.index}, pageId = ${currentPageInfo.id}, storyId = ${contentGroup.id}}")
        // For example, a share with permission sets the flag and the app leaves; on return the
        // flag is true, so play() is skipped, and it is then reset for the next resume.
        if (!pauseOnForeground) {
            play()
        }
        pauseOnForeground = false
    }
}
