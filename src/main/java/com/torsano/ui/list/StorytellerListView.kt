/*
 * Shows stories as a horizontal or vertical RecyclerView of tiles, driven by a per-instance Koin
 * scope and a StoryListViewModel keyed by that scope's id. The constructor reads XML attributes
 * into setter-backed properties, installs the adapter and layout manager, and registers a
 * lifecycle observer on the host activity. Attaching subscribes to the view model's LiveData,
 * which feeds story lists, click events and tile-visibility reports back into the adapter and the
 * delegate. Setting the delegate rewires the listener holders in the scope, through which the
 * pager activity and repository call back into the list. Destroying the activity detaches those
 * holders and closes the scope after a delay.
 */
package com.torsano.ui.list

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.annotation.Keep
import androidx.core.view.children
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import com.torsano.R
import com.torsano.Storyteller
import com.torsano.animation.AnimationFill
import com.torsano.animation.ViewAnimations
import com.torsano.deeplink.DeepLinkTracker
import com.torsano.di.KoinEntry
import com.torsano.domain.ClientAd
import com.torsano.domain.ClientStory
import com.torsano.domain.ListViewTheme
import com.torsano.domain.MainTheme
import com.torsano.domain.Story
import com.torsano.domain.StorytellerListViewCellType
import com.torsano.domain.StorytellerListViewStyle
import com.torsano.domain.Theme
import com.torsano.domain.UiTheme
import com.torsano.domain.UserActivity
import com.torsano.logging.AnalyticsLogger
import com.torsano.observable.ActivityListenerHolder
import com.torsano.observable.ContentListenerHolder
import com.torsano.observable.InteractionObserver
import com.torsano.observable.MissingActivityException
import com.torsano.observable.PagerActivityObserver
import com.torsano.observable.ProgressListenerHolder
import com.torsano.observable.StoryRepoObserver
import com.torsano.observable.ViewModelFactory
import com.torsano.services.Error
import com.torsano.services.StorytellerDeepLinkService
import com.torsano.storylist.StoryDiffCallback
import com.torsano.storylist.StoryListAdapter
import com.torsano.storylist.StoryListEvent
import com.torsano.storylist.StoryListState
import com.torsano.theme.ThemeHolder
import com.torsano.ui.pager.StoryPagerActivity
import com.torsano.usecase.PreloadInitialPagesUseCase
import com.torsano.viewholder.StoryViewHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * Subclasses decide the scroll direction and spacing only through provideLayoutManager and
 * initDecorations; everything else about data and events is handled here.
 */
@Keep
abstract class StorytellerListView : RecyclerView {

    @Throws(MissingActivityException::class)
    constructor(context: Context) : this(context, null, 0)

    @Throws(MissingActivityException::class)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    @Throws(MissingActivityException::class)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

        // Kotlin property initializers have already run, so this is AUTO; it becomes the fallback
        // when the XML does not set uiStyle.
        val defaultStyle = uiStyle
        context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.StorytellerListView,
            0,
            0
        ).also {
            // The finally block recycles the TypedArray even if one of the of() lookups throws.
            try {
                // Each assignment goes through its setter, so refreshAdapter or
                // updateItemDecoration runs once per attribute while the view is being built.
                uiStyle = StorytellerListViewStyle.of(
                    it.getInt(
                        R.styleable.StorytellerListView_uiStyle,
                        defaultStyle.value
                    )
                )
                cellType = StorytellerListViewCellType.of(
                    it.getInt(
                        R.styleable.StorytellerListView_cellType,
                        cellType.value
                    )
                )
                cellSpacing = it.getDimensionPixelSize(
                    R.styleable.StorytellerListView_cellSpacing,
                    defaultCellSpacing
                )
                insetStart = it.getDimensionPixelSize(
                    R.styleable.StorytellerListView_insetStart,
                    0
                )
                insetEnd = it.getDimensionPixelSize(
                    R.styleable.StorytellerListView_insetEnd,
                    0
                )
            } finally {
                it.recycle()
            }
        }

        // Installs a pager observer with no delegate yet, so pager callbacks reaching the scope's
        // ActivityListenerHolder have a target before any delegate is assigned.
        setPagerActivityObservable(null)

        adapter = storyListAdapter
        // With no item animator, changes dispatched from the DiffUtil result apply without
        // RecyclerView's default add, remove or change animations.
        itemAnimator = null
        // Tiles and their shrink animation may draw past their own bounds and into the list's
        // padding.
        clipChildren = false
        clipToPadding = false

        layoutManager = provideLayoutManager()

        // A context that is not a LifecycleOwner fails construction here, matching the
        // MissingActivityException declared on each constructor.
        val viewContext = context as? LifecycleOwner ?: throw MissingActivityException()
        viewContext.lifecycle.addObserver(activityObserver)
    }

    private val activityObserver = object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy() {
            onActivityDestroyed()
        }

        // Re-emits the ordered stories unless a reload is still running
        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        fun onResume() {
            val model = viewModel
            // Uses the same lock as reloadData, so checking reloadJob and republishing cannot
            // interleave with a reload being started.
            synchronized(model) {
                val job = model.reloadJob
                if (job == null || job.isCompleted) {
                    val repository = model.storyRepository
                    val liveStories = repository.storyCache.liveStories()
                    // Writing the ordered list back into the same LiveData makes its observers run
                    // again; a cache holding no value publishes an empty ordered list.
                    liveStories.value = repository.storyOrderer.order(
                        repository.storyCache.liveStories().value ?: emptyList()
                    )
                }
            }
        }
    }

    /**
     * Runs on the host activity's ON_DESTROY and releases everything this view placed into shared
     * holders.
     */
    private fun onActivityDestroyed() {
        // Detach the observables connected to the SDK and clear the delegate
        scope.get<ActivityListenerHolder>().observer = null
        scope.get<ProgressListenerHolder>().observer = null
        scope.get<ContentListenerHolder>().observer = null

        delegate = null
        storyListAdapter.clickListener = null

        // The scope is closed 2500 ms later on a background coroutine instead of at once; the
        // closed check keeps a second close from running if something else closed it first.
        GlobalScope.launch {
            delay(2500)
            if (!scope.closed) {
                scope.close()
            }
        }
    }

    /**
     * The setter does more than store the value: it rebuilds the progress and pager observers
     * around the new delegate, so replacing the delegate also replaces those captured references.
     */
    var delegate: StorytellerListViewDelegate? = null
        set(value) {
            field = value
            val currentState = viewModel.clickAction.value
            // Only an Idle event is re-published here; a pending OpenStory or OpenPage is not
            // re-delivered, so assigning a delegate does not reopen the pager.
            if (currentState is StoryListEvent.Idle) {
                // Re-emit the current event to the observers
                viewModel.clickAction.value = currentState
            }

            setPagerActivityObservable(value)
            setStoryRepoObservable(value)
            // The interaction observer reads the global Storyteller delegate on every call rather
            // than the one passed to this setter.
            setInteractionRepoObservable()
        }

    /**
     * Stored and forwarded to the view model's storyIds; setting it does not start a load, so
     * reloadData has to follow.
     */
    var categories: List<String>? = null
        set(value) {
            field = value
            viewModel.storyIds = value
        }

    /**
     * Cancels any reload still running and starts a new one on the IO dispatcher within the view
     * model's scope, so the work follows the view model's lifetime and not the view's attachment.
     */
    fun reloadData() {
        val model = viewModel
        synchronized(model) {
            model.reloadJob?.cancel()
            model.reloadJob = model.viewModelScope.launch(Dispatchers.IO) {
                model.loadStories()
            }
        }
    }

    /**
     * Called from the constructor and again on attach if the layout manager was cleared.
     */
    internal abstract fun provideLayoutManager(): LinearLayoutManager
    /**
     * Called after every existing decoration has been removed, so implementations add theirs to an
     * empty list.
     */
    internal abstract fun initDecorations()

    // region View Styles

    var theme: UiTheme = Storyteller.theme
        set(value) {
            // The theme is resolved against the current uiStyle; uiStyle's own setter does not
            // re-resolve it, but refreshAdapter reads the theme again through the listTheme and
            // mainTheme getters.
            field = value

            themeHolder.theme = value

            val currentTheme: Theme = value.getThemeForMode(context, uiStyle)
            storyListAdapter.listTheme = currentTheme.list
            storyListAdapter.uiStyle = uiStyle
            storyListAdapter.mainTheme = currentTheme.main

            refreshAdapter()
        }

    var uiStyle: StorytellerListViewStyle =
        StorytellerListViewStyle.AUTO
        set(value) {
            field = value

            themeHolder.uiStyle = value

            refreshAdapter()
        }

    /**
     * Read from resources when the view is built, and used both as the property default and as the
     * XML fallback.
     */
    private val defaultCellSpacing = resources.getDimensionPixelSize(
        R.dimen.storyteller_storiesList_spacing_storyItem
    )

    var cellSpacing: Int = defaultCellSpacing
        set(value) {
            field = value

            // Decorations are rebuilt first, then a layout pass is requested so the new spacing is
            // measured.
            updateItemDecoration()

            requestLayout()
        }

    var cellType: StorytellerListViewCellType = StorytellerListViewCellType.SQUARE
        set(value) {
            field = value

            refreshAdapter()
        }

    var insetStart: Int = 0
        set(value) {
            field = value

            updateItemDecoration()
        }

    var insetEnd: Int = 0
        set(value) {
            field = value

            updateItemDecoration()
        }

    // endregion

    // region View Cycle

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // The constructor already sets one; this only runs if it was cleared while detached, and
        // it also restores the decorations.
        if (layoutManager == null) {
            layoutManager = provideLayoutManager()
            updateItemDecoration()
        }

        // Unlike the constructor, a context without a lifecycle just skips the subscriptions below
        // instead of throwing.
        val viewContext = context as? LifecycleOwner ?: return
        viewContext.lifecycle.addObserver(viewModel)
        // Tile clicks go to the view model, which answers through clickAction and so reaches
        // eventsObserver.
        storyListAdapter.clickListener = viewModel
        viewModel.storyListData.observe(viewContext, dataObserver)
        viewModel.clickAction.observe(viewContext, eventsObserver)
        viewModel.removedStories.observe(viewContext, visibleItemObserver)

        addOnScrollListener(onScrollListener)
    }

    override fun onDetachedFromWindow() {
        // Removes exactly the three observers added on attach, so re-attaching does not
        // double-subscribe them.
        super.onDetachedFromWindow()

        viewModel.storyListData.removeObserver(dataObserver)
        viewModel.clickAction.removeObserver(eventsObserver)
        viewModel.removedStories.removeObserver(visibleItemObserver)

        removeOnScrollListener(onScrollListener)
    }

    // region Dependencies

    /**
     * Each instance of the StorytellerListView requests its dependencies from a scope created for itself.
     */
    private val scope: Scope by KoinEntry.getKoin().inject<Scope> {
        // The scope id comes from this view's hashCode; the same id keys the view model and is
        // passed to the pager activity, tying all three together.
        parametersOf(hashCode().toString())
    }

    internal val themeHolder: ThemeHolder by scope.inject()

    /**
     * Lazy, so the first access (the constructor's delegate or theme setters, or attach) must
     * happen with a FragmentActivity context or it throws.
     */
    private val viewModel: StoryListViewModel by lazy {
        val viewContext = context as? FragmentActivity ?: throw MissingActivityException()

        ViewModelProviders.of(
            viewContext,
            ViewModelFactory(StoryListViewModelCreator(this))
        ).get(scope.id, StoryListViewModel::class.java)
    }

    // endregion

    // region Observable Handling

    private val storyListAdapter by lazy {
        // Starts from the initial state's data, copied into a mutable list that dataObserver edits
        // in place; the named fast Picasso instance is passed next to the default one.
        StoryListAdapter(
            StoryListState.init().data.toMutableList(),
            uiStyle,
            mainTheme,
            listTheme,
            cellType,
            KoinEntry.getKoin().get<AnalyticsLogger>(),
            KoinEntry.getKoin().get<Picasso>(),
            KoinEntry.getKoin().get<Picasso>(named("fast"))
        )
    }

    private val dataObserver by lazy {
        // Ignores null states and keeps the adapter's list in step with the view model's story
        // list.
        Observer<StoryListState> { state ->
            if (state == null) return@Observer

            val listAdapter = storyListAdapter
            // ads are not shown as tiles in the list
            val newStories = state.data.filter { !it.isAd }
            // A full refresh replaces the list and redraws every tile; any other update is diffed
            // so only changed tiles are touched.
            val animate = !state.isFullRefresh()

            // When the filtered list equals the adapter's list, nothing is redrawn, though the
            // scroll below can still happen.
            if (newStories != listAdapter.currentList) {
                listAdapter.logger.debug(
                    "${StoryListAdapter::class.java.simpleName}: updateData, current stories = ${listAdapter.currentList.map { it.id }}"
                )
                listAdapter.logger.debug(
                    "${StoryListAdapter::class.java.simpleName}: updateData, new stories = ${newStories.map { it.id }}"
                )
                if (!animate) {
                    listAdapter.currentList.clear()
                    listAdapter.currentList.addAll(newStories)
                    listAdapter.notifyDataSetChanged()
                } else {
                    // The diff is computed while the adapter still holds the old list; only then
                    // is the list swapped and the updates dispatched.
                    val diffResult = DiffUtil.calculateDiff(StoryDiffCallback(newStories, listAdapter))
                    listAdapter.currentList.clear()
                    listAdapter.currentList.addAll(newStories)
                    diffResult.dispatchUpdatesTo(listAdapter)
                }
            }

            // While the flag is true, every emission scrolls to the first tile, even one that
            // changed nothing.
            if (scrollToStartOnRefresh) {
                scrollToPosition(0)
            }
        }
    }

    private val eventsObserver by lazy {
        // Maps view model events onto the pager: OpenStory passes the tile title and position as
        // text, OpenPage passes a page id and its own animated flag.
        Observer<StoryListEvent> { event ->
            if (event == null) return@Observer

            when (event) {
                is StoryListEvent.Refresh -> refreshAdapter()
                is StoryListEvent.OpenStory -> StoryPagerActivity.start(
                    context,
                    scope.id,
                    event.storyId,
                    null,
                    mainTheme.getPrimaryColor(context, uiStyle),
                    true,
                    event.tileTitle,
                    event.tilePosition.toString(),
                    animated = true
                )
                is StoryListEvent.OpenPage -> StoryPagerActivity.start(
                    context,
                    scope.id,
                    event.storyId,
                    event.pageId,
                    mainTheme.getPrimaryColor(context, uiStyle),
                    false,
                    animated = event.animated
                )
                is StoryListEvent.Idle -> Unit
            }
        }
    }

    private val visibleItemObserver by lazy {
        // Reports a tile to the delegate by its place in the adapter's list; placeholders and
        // stories that are not in the list are skipped.
        Observer<Story> { story ->
            if (story.isPlaceholder) return@Observer

            // indexOf matches by equality, so a story already gone from currentList yields -1 and
            // is dropped.
            val index = storyListAdapter.currentList.indexOf(story)
            if (index == -1) return@Observer

            // positions reported to the delegate start at 1
            delegate?.tileBecameVisible(index + 1)
        }
    }

    var scrollToStartOnRefresh: Boolean = true

    val onScrollListener: RecyclerView.OnScrollListener by lazy {
        StoryListScrollListener(this)
    }

    // endregion

    // region Item Decorations

    private fun updateItemDecoration() {
        // Removes from the highest index down so earlier indexes stay valid: with two decorations,
        // index 1 goes first, then index 0.
        if (itemDecorationCount > 0) {
            // clear customized item decoration first
            for (i in itemDecorationCount - 1 downTo 0) {
                val itemDecoration = getItemDecorationAt(i)
                removeItemDecoration(itemDecoration)
            }
        }

        initDecorations()
    }

    // endregion

    // region Story List Helpers

    private fun setStoryRepoObservable(currentObserver: StorytellerListViewDelegate?) {
        // Each callback is posted to the view's message queue, so the delegate is called on the UI
        // thread; a null delegate turns each callback into a no-op.
        scope.get<ProgressListenerHolder>().observer = object : StoryRepoObserver {
            override fun onLoadStarted() {
                post {
                    currentObserver?.onStoryDataLoadStarted()
                }
            }

            override fun onLoadComplete(success: Boolean, error: Error?, nextRequestIn: Int) {
                post {
                    currentObserver?.onStoryDataLoadComplete(
                        success,
                        error,
                        nextRequestIn
                    )
                }
            }

            // Ads go to the global Storyteller delegate; when none is set, onComplete is not
            // called here.
            override fun getAdsForList(currentStories: List<ClientStory>, onComplete: (List<ClientAd>) -> Unit) {
                getStorytellerDelegate()?.getAdsForList(
                    currentStories,
                    onComplete
                )
            }
        }
    }

    private fun setInteractionRepoObservable() {
        scope.get<ContentListenerHolder>().observer = object : InteractionObserver {
            override fun configureWebView(
                webView: WebView,
                appUrl: String?,
                videoThumbnail: Bitmap?
            ) {
                getStorytellerDelegate()?.configureSwipeUpWebView(
                    webView,
                    appUrl,
                    videoThumbnail
                )
            }

            override fun onUserActivity(userActivity: UserActivity) {
                getStorytellerDelegate()?.onUserActivityOccurred(userActivity.type, userActivity)
            }

            override fun userSwipedUpToApp(inAppUrl: String) {
                getStorytellerDelegate()?.userSwipedUpToApp(inAppUrl)
            }
        }
    }

    /**
     * Gives the pager activity a way back into this list: scrolling to a story, finding a tile for
     * transitions, and cleaning up on dismiss.
     */
    private fun setPagerActivityObservable(currentObserver: StorytellerListViewDelegate?) {
        val deeplinkService = scope.get<DeepLinkTracker>()
        val preloadInitialPagesUseCase = scope.get<PreloadInitialPagesUseCase>()

        scope.get<ActivityListenerHolder>().observer = object : PagerActivityObserver {
            override fun scrollToStory(currentStoryId: String) {
                // Story ids are matched against the adapter's list; an unknown id leaves the list
                // where it is.
                val index = storyListAdapter.currentList.map { it.id }.indexOf(currentStoryId)
                if (index >= 0) {
                    layoutManager?.smoothScrollToPosition(this@StorytellerListView, null, index)
                }
            }

            // The callback receives null when the story is not in the list or its tile has no
            // bound StoryViewHolder, such as when it is scrolled off screen.
            override fun findStoryTile(
                stopStoryId: String,
                onResult: (Context, View?) -> Unit
            ) {
                val index = storyListAdapter.currentList.map { it.id }.indexOf(stopStoryId)

                if (index < 0) {
                    onResult(context, null)
                    return
                }

                val currentVh = findViewHolderForAdapterPosition(index)

                if (currentVh !is StoryViewHolder) {
                    onResult(context, null)
                    return
                }

                // shrink the itemView
                ViewAnimations.play(currentVh.itemView, R.anim.storyteller_shrink, AnimationFill.AFTER)

                // capture the item view into a bitmap and show it in the image view
                val container = currentVh.itemView as ViewGroup
                // The tile is captured after the shrink animation starts and its bitmap is shown
                // in the tile's own image view; a null capture leaves the image as it was.
                val screenshot = currentVh.captureBitmap(container)
                if (screenshot != null) {
                    currentVh.imageView.setImageBitmap(screenshot)
                }

                onResult(context, storyListAdapter.getAnchorView(currentVh.itemView))
            }

            override fun onPagerDismissed() {
                // Alpha is restored on every visible child in a posted task, so it applies after
                // any change already queued for that view.
                children.forEach { view ->
                    val itemView = storyListAdapter.getAnchorView(view)

                    itemView.post {
                        itemView.alpha = 1.0f
                    }
                }

                currentObserver?.onStoryDismissed()
                deeplinkService.reset()

                // Re-enables scrolling to the start, so the next data emission returns the list to
                // its first tile.
                scrollToStartOnRefresh = true

                // Preloading the repository's current stories is queued behind the work already
                // posted to the view.
                post {
                    preloadInitialPagesUseCase.pagePreloader.preload(
                        preloadInitialPagesUseCase.storyRepository.currentStories()
                    )
                }

                // clear out the images held by the view holders of the list
                val currentAdapter = adapter
                if (currentAdapter is StoryListAdapter) {
                    val currentList = currentAdapter.currentList
                    // findViewHolderForAdapterPosition gives null for positions without a bound
                    // holder, so only tiles on screen have their bitmaps cleared.
                    currentList.forEachIndexed { position, _ ->
                        val currentViewHolder = findViewHolderForAdapterPosition(position)

                        if (currentViewHolder is StoryViewHolder) {
                            currentViewHolder.imageView?.setImageBitmap(null)
                        }
                    }
                }
            }
        }
    }

    // endregion

    // region Click Handlers

    fun openStory(
        moment: String? = null,
        animate: Boolean = true,
        onError: (Error) -> Unit = {}
    ) {
        // Asks for a story by moment only; errors come back through onError.
        viewModel.requestStory(moment, null, animate, onError)
    }

    fun openDeepLink(
        storytellerDeepLink: String,
        animate: Boolean = true,
        onError: (Error) -> Unit = {}
    ) {
        // The parser splits the link into a moment and a stories page, either of which may be
        // null.
        val (musicalMoment, storiesPage) = StorytellerDeepLinkService.openFromDeepLink(
            storytellerDeepLink
        )

        // Either part is enough to open the pager; when both are null the link is rejected with
        // InvalidDeepLinkError and no request is made.
        if (musicalMoment != null || storiesPage != null) {
            viewModel.requestStory(musicalMoment, storiesPage, animate, onError)
        } else {
            onError(Error.InvalidDeepLinkError(storytellerDeepLink))
        }
    }

    fun openPage(
        page: String? = null,
        animate: Boolean = true,
        onError: (Error) -> Unit = {}
    ) {
        // Asks for a page with no moment, the opposite of openStory.
        viewModel.requestStory(null, page, animate, onError)
    }

    // endregion

    // region Convenience Helpers

    private val listTheme: ListViewTheme
        get() = theme.getThemeForMode(context, uiStyle).list

    /**
     * Both getters resolve the theme again on each read, so they always reflect the current theme
     * and uiStyle.
     */
    private val mainTheme: MainTheme
        get() = theme.getThemeForMode(context, uiStyle).main

    private fun getStorytellerDelegate(): StorytellerDelegate? {
        return Storyteller.storytellerDelegate
    }

    /**
     * Rebuilds decorations, pushes the current theme, cell type and style into the adapter, then
     * sets the same adapter again so RecyclerView drops its views and binds them anew with those
     * values.
     */
    private fun refreshAdapter() {
        updateItemDecoration()

        storyListAdapter.apply {
            this.mainTheme = this@StorytellerListView.mainTheme
            this.listTheme = this@StorytellerListView.listTheme
            this.cellType = this@StorytellerListView.cellType
            this.uiStyle = this@StorytellerListView.uiStyle
        }

        adapter = storyListAdapter
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        // A two-finger gesture is consumed here and reaches neither the list nor its tiles; a null
        // event goes to the superclass.
        return if (event != null && event.pointerCount > 1) {
            // Ignore touch events with more than one pointer
            true
        } else {
            // Dispatch all other touch events as usual
            super.dispatchTouchEvent(event)
        }
    }

    // endregion
}
