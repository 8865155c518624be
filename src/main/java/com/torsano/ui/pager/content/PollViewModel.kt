/*
 * Drives a poll content screen: on creation it loads the story on the IO dispatcher, collects this
 * content group's pages, finds the start page, preloads the other pages' images through Picasso,
 * and then loads the current poll. Paging with next and seek releases the cached images of the
 * page being left, moves pageIndex and reloads the poll for the new page. submitPollVote
 * republishes the answer items and sends the vote in the background. Playback lifecycle calls are
 * mirrored into lifecycleEvents, image display state goes to pollImageState, and each assignment
 * to orientationChanged refreshes the current page's first poll item.
 */
package com.torsano.ui.pager.content

import androidx.lifecycle.v
import androidx.lifecycle.viewModelScope
import com.squareup.picasso.Picasso
import com.torsano.analytics.Analytics2
import com.torsano.content.PageGroup
import com.torsano.domain.PageType
import com.torsano.domain.ShareMethod
import com.torsano.domain.StoryPlaybackMode
import com.torsano.download.DownloadService
import com.torsano.model.ContentEvent
import com.torsano.model.PlaybackEvent
import com.torsano.model.PollImageState
import com.torsano.model.PollUiState
import com.torsano.navigation.DeepLinkManager
import com.torsano.navigation.InteractionObserver
import com.torsano.navigation.WebLinkManager
import com.torsano.poll.PageFinder
import com.torsano.poll.PollData
import com.torsano.pollvote.SendPollVoteUseCase
import com.torsano.usecase.CreatePollDeepLinkWithAnswer
import com.torsano.usecase.GetCurrentPollItemsUseCase
import com.torsano.usecase.GetPollItemsWithSelectedAnswerUseCase
import com.torsano.usecase.StoryStore
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PollViewModel(
  contentGroup: PageGroup,
  downloadService: DownloadService,
  deepLinkManager: DeepLinkManager,
  webLinkManager: WebLinkManager,
  playbackMode: StoryPlaybackMode,
  private val getStoryOrAdWithStatusUseCase: StoryStore,
  private val sendPollVoteUseCase: SendPollVoteUseCase,
  internal val getCurrentPollItemsUseCase: GetCurrentPollItemsUseCase,
  private val getPollItemsWithSelectedAnswerUseCase: GetPollItemsWithSelectedAnswerUseCase,
  private val createPollDeepLinkWithAnswer: CreatePollDeepLinkWithAnswer,
  delegate: InteractionObserver,
  private val IO: CoroutineDispatcher,
  private val MAIN: CoroutineDispatcher,
  private val picasso: Picasso
) : ContentViewModel<PollUiState>(
  contentGroup,
  deepLinkManager,
  webLinkManager,
  downloadService,
  playbackMode,
  delegate, IO, MAIN
) {

  val lifecycleEvents = v<PlaybackEvent>()

  val pollImageState = v<PollImageState>(PollImageState.Initial)

  /**
   * Every assignment runs OrientationChangedProperty.afterChange, even when the value does not
   * change, so each write here triggers a poll item refresh.
   */
  internal var orientationChanged by OrientationChangedProperty(false, false, this)

  init {
    // Sets Initial right away, so the state has a value while the story loads asynchronously.
    contentState().b(PollUiState.Initial)
    viewModelScope.launch(MAIN) {
      // The lookup runs on the IO dispatcher; a null story adds no pages.
      val story = withContext(ioDispatcher) { getStoryOrAdWithStatusUseCase.getStory(contentGroup.storyId) }
      title = story?.title ?: ""
      val pages = story?.getPagesForContentGroup(contentGroup) ?: emptyList()
      contentPages.addAll(pages)
      Analytics2.Logger.info(logTag(), "${javaClass.simpleName}: adding ${pages.size} pages to contentPages")
      pageIndex = contentPages.indexOfFirst { it.id == contentGroup.startPage.id }
      // If the start page is not among the loaded pages, pageIndex stays -1 and neither preloading
      // nor poll loading happens.
      if (pageIndex == -1) return@launch
      // With a single page there is nothing else to preload.
      if (contentPages.size > 1) {
        // Preload the poll images of all other pages
        contentPages.filter { it.id != getCurrentPage()?.id }.forEach { page ->
          Analytics2.Logger.info(logTag(), "PollViewModel: preloading from contentPages - ${page.id}")
          page.pollData.imageUris().forEach { uri ->
            picasso.load(uri).c()
          }
        }
        // Unlike the image loop above, this includes the current page if it has media, and the
        // fetches run in a separate coroutine.
        val mediaUris = contentPages.filter { it.pollData.hasMedia() }.map { it.pollData.mediaUri }
        viewModelScope.launch(MAIN) {
          mediaUris.forEach { picasso.load(it).c() }
        }
      }
      loadPollIfNeeded()
    }
  }

  companion object

  /**
   * Does nothing unless the current page is a poll with non-empty poll data; a null result from
   * the use case leaves the view state unchanged.
   */
  private fun loadPollIfNeeded() {
    val page = getCurrentPage()
    if (page != null && page.type == PageType.POLL && page.pollData != PollData.EMPTY) {
      viewModelScope.launch(MAIN) {
        getPollItemsWithSelectedAnswerUseCase.execute(page.id)?.let { items ->
          viewState.b(
            PollUiState.Content(
              page.id,
              page.pollData.question,
              impressionUri = page.pollData.impressionUri,
              items = items,
              description = page.pollData.description(),
              outcomeType = page.pollData.outcomeType,
            )
          )
        }
      }
    }
  }

  override fun share(hasPermissions: Boolean) {
    // Playback is paused even when the share is then skipped.
    pause()
    getCurrentPage()?.let { page ->
      if (pauseOnForeground) return
      Analytics2.Logger.debug(
        logTag(),
        "PollViewModel: shareContent, contentUrl = ${page.swipeUpUrl}, hasPermissions = $hasPermissions, pageIndex = ${getCurrentPageInfo().index}, pageId = ${getCurrentPageInfo().id}, storyId = ${contentGroup.storyId}"
      )
      // The flag is held while the event is emitted, so a share already in progress makes the
      // check above return early.
      pauseOnForeground = true
      when (page.shareMethod) {
        // Only the first ShareMethod constant is handled; any other value is logged and nothing is
        // shared.
        ShareMethod.values()[0] -> {
          // The deep link carries the id of the answer selected on this page
          val answerId = PageFinder.findPage(createPollDeepLinkWithAnswer.pageRepository.getPages(), page.id)
            ?.pollData?.selectedAnswerId
          // Example: a link containing answer=[POLLANSWERID] with selected answer a2 becomes
          // answer=a2; with no selection the placeholder is simply removed.
          val deepLink = page.deepLink.replace("[POLLANSWERID]", answerId ?: "")
          events.b(
            ContentEvent.ShareDeepLink(deepLink, page, title).also {
              deepLinkManager.enqueue(it, playbackMode)
            }
          )
        }
        else -> {
          Analytics2.Logger.info(logTag(), "This share method ${page.shareMethod} is not supported for Poll pages.")
        }
      }
      pauseOnForeground = false
      // Emits null right after the share event to clear it.
      events.b(null)
    }
  }

  override fun next() {
    super.next()
    // Images are released before pageIndex moves, because releasePollImages reads the current
    // page.
    releasePollImages()
    pageIndex++
    if (orientationChanged) {
      // Clears the flag, which again fires the delegate's refresh.
      onVisibilityChanged(false)
    }
    // Bounded by contentGroup.pages.size; with 3 pages, moving from index 2 to 3 loads nothing.
    // loadPollIfNeeded starts its own coroutine on MAIN.
    if (pageIndex < contentGroup.pages.size) viewModelScope.launch(IO) { loadPollIfNeeded() }
  }

  /**
   * Mirrors next: it releases the images of the page being left and then decrements, and moving
   * from index 0 to -1 loads nothing.
   */
  override fun seek() {
    super.seek()
    releasePollImages()
    pageIndex--
    if (orientationChanged) {
      onVisibilityChanged(false)
    }
    if (pageIndex > -1) viewModelScope.launch(IO) { loadPollIfNeeded() }
  }

  /**
   * Republishes Content with the current items, then sends the vote on IO; a null or empty item
   * list sends nothing.
   */
  fun submitPollVote() {
    getCurrentPage()?.let { page ->
      getCurrentPollItemsUseCase.execute(page.id)?.let { items ->
        if(items.isNotEmpty()) {
          viewState.b(
            PollUiState.Content(
              page.id,
              page.pollData.question,
              impressionUri = page.pollData.impressionUri,
              items = items,
              description = page.pollData.description(),
              outcomeType = page.pollData.outcomeType,
            )
          )
          viewModelScope.launch(IO) { sendPollVoteUseCase.execute(page.id) }
        }
      }

    }
  }

  fun updatePollImage() {
    getCurrentPage()?.let { page ->
      val duration: Long = page.duration * 1000L
      pollImageState.b(
        if (page.pollData.hasMedia()) {
          PollImageState.ImageWithMedia(
            page.pollImageUri,
            page.pollData.mediaUri,
            duration,
            getCurrentPageInfo().index
          )
        } else {
          PollImageState.Image(
            page.pollImageUri,
            duration,
            getCurrentPageInfo().index
          )
        }
      )
    }
  }

  override fun onVisibilityChanged(ignoreVisibility: Boolean) {
    // Only stores the flag; the property delegate performs the refresh.
    orientationChanged = ignoreVisibility
  }

  override fun finish() {
    // Like pause, play and onLifecycleStopped, this calls the base class first and then emits the
    // matching playback event.
    super.finish()
    lifecycleEvents.b(PlaybackEvent.Finish)
  }

  override val ioDispatcher: CoroutineDispatcher
    get() = IO

  override fun pause() {
    super.pause()
    lifecycleEvents.b(PlaybackEvent.Pause)
  }

  override fun play() {
    super.play()
    lifecycleEvents.b(PlaybackEvent.Play)
  }

  override fun onLifecycleStopped() {
    super.onLifecycleStopped()
    // Stopping emits null, which clears the last playback event.
    lifecycleEvents.b(null)
  }

  fun releasePollImages() {
    // Invalidates Picasso's cached entries for the current page's image URIs; with no current page
    // it does nothing.
    getCurrentPage()?.pollData?.imageUris()?.forEach { imageUrl ->
      picasso.invalidate(imageUrl)
    }
  }
}
