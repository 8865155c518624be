/*
 * Opens a story from a deep link. It resolves the link, picks a story ID (either the given one or
 * the story that owns the given page), sets the shared listener holders, and then starts the story
 * pager. Failures reach the caller's onError callback on the main thread. The work runs in the
 * activity's lifecycle scope on the Default dispatcher. The companion function splits a deep link
 * string into story and page IDs.
 */
package com.torsano.services

import android.app.Activity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.torsano.Storyteller
import com.torsano.domain.StoryPlaybackMode
import com.torsano.e6.QualifierFactory
import com.torsano.f4.DeepLinkTracker
import com.torsano.j1.DeepLinkResolver
import com.torsano.j1.ResolveDeepLinkJob
import com.torsano.o1.ActivityListenerHolder
import com.torsano.o1.ContentListenerHolder
import com.torsano.o1.ProgressListenerHolder
import com.torsano.u4.PageRepository
import com.torsano.u4.StoryRepository
import com.torsano.u4.StoryStore
import com.torsano.u4.StoryValidator
import com.torsano.ui.pager.StoryPagerActivity
import com.torsano.v0.UriParser
import com.torsano.x0.KoinEntry
import com.torsano.y0.PageFinder
import com.torsano.z0.ActivityPlaybackAdapter
import com.torsano.z0.PlaybackDelegateAdapter
import com.torsano.z0.ProgressDelegateAdapter
import com.torsano.z4.ThemeHolder
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.scope.KoinScopeComponent
import org.koin.core.scope.Scope
import org.koin.core.scope.inject

internal class StorytellerDeepLinkService : KoinScopeComponent, DefaultLifecycleObserver
{
    // Fetched once at construction from the "deepLinkScope" qualifier; its id is passed to
    // StoryPagerActivity.open so the pager can look up the same scope and listener holders.
    override val scope: Scope = KoinEntry.koin.get<Scope>( QualifierFactory.named( "deepLinkScope" ) )
    private val deepLinkResolver by inject<DeepLinkResolver>()
    private val storyRepository by inject<StoryRepository>()
    private val storyValidator by inject<StoryValidator>()
    private val progressListenerHolder by inject<ProgressListenerHolder>()
    private val activityListenerHolder by inject<ActivityListenerHolder>()
    private val contentListenerHolder by inject<ContentListenerHolder>()

    private val deepLinkTracker by inject<DeepLinkTracker>()
    private val storyStore by inject<StoryStore>()
    private val pageRepository by inject<PageRepository>()

    private val dispatcher: CoroutineDispatcher = Dispatchers.Default
    private val mainDispatcher: MainCoroutineDispatcher = Dispatchers.Main

    fun openFromDeepLink(
        activity: Activity,
        storyId: String,
        pageId: String?,
        onError: ( Error ) -> Unit
    )
    {

        val themeHolder = scope.get<ThemeHolder>()
        // The non-null assertion throws before any coroutine starts if no story theme is set, so
        // that failure reaches the caller directly rather than onError.
        val theme = themeHolder.storyTheme!!
        val storyTheme = theme.getThemeForMode( activity, themeHolder.mode )

        // The activity must implement LifecycleOwner; otherwise UnsupportedOperationException is
        // thrown synchronously.
        val lifecycleOwner: LifecycleOwner = try
        {
            activity as LifecycleOwner
        } catch( e: ClassCastException )
        {
            throw UnsupportedOperationException()
        }
        // Because the coroutine belongs to lifecycleScope, it is cancelled when the activity's
        // lifecycle is destroyed.
        lifecycleOwner.lifecycleScope.launch( dispatcher ) {

            withContext( mainDispatcher ) {
                // Lifecycle observers must be added on the main thread, so this hops from the
                // Default dispatcher.
                lifecycleOwner.lifecycle.addObserver( this@StorytellerDeepLinkService )
            }

            try
            {
                deepLinkResolver.resolveDeepLink( ResolveDeepLinkJob( storyId, pageId, deepLinkResolver, null, null ) )
            } catch( e: Exception )
            {
                withContext( mainDispatcher ) {
                    // Exceptions that are already Error are passed on as they are; any other
                    // exception is wrapped as DeepLinkError. Returning then skips story selection
                    // entirely.
                    onError( e as? Error ?: Error.DeepLinkError() )
                }
                return@launch
            }

            var finalStoryId: String? = if( storyValidator.validate( storyId ) ) storyId
            else null

            // If we don't have a valid story ID, check if the given page is in
            // the story repository.
            if( finalStoryId == null )
                // Falls back to the story that contains pageId. If no page matches, the result is
                // "", which fails the blank check below and leads to the error branch.
                finalStoryId = PageFinder.findPage( storyRepository.stories, pageId )?.storyId ?: ""

            // If we found a story ID, and it is valid, open the story.
            if( finalStoryId.isNullOrBlank().not() && storyValidator.validate( finalStoryId ) )
            {
                val storytellerDelegate = Storyteller.storytellerDelegate
                // The holders are filled before the pager opens, so the pager's playback, progress
                // and content events reach these adapters.
                activityListenerHolder.listener = ActivityPlaybackAdapter( activity )
                progressListenerHolder.listener = ProgressDelegateAdapter( storytellerDelegate )
                contentListenerHolder.listener = PlaybackDelegateAdapter( storytellerDelegate )

                StoryPagerActivity.open(
                    activity,
                    scope.id,
                    finalStoryId,
                    pageId,
                    storyTheme.main.getPrimaryColor( activity, themeHolder.mode ),
                    false,
                    null,
                    "",
                    StoryPlaybackMode.DEEP_LINK,
                    false
                )
            }
            else
            {
                withContext( mainDispatcher ) {
                    // Example: storyId "x" is invalid, pageId is null and no page matches;
                    // finalStoryId becomes "", so ContentNotFoundError("") is reported.
                    onError( Error.ContentNotFoundError( pageId ?: finalStoryId ) )
                }
            }
        }
    }

    companion object
    {
        // Returns the story ID and page ID taken from the deep link's path segments.
        // For https links the first path segment is skipped.
        fun parseDeepLink( storytellerDeepLink: String ): Pair<String?, String?>
        {
            if( !Storyteller.isStorytellerDeepLink( storytellerDeepLink ) )
                return null to null

            val deepLinkUri = UriParser.parse( storytellerDeepLink )
            val isHttps = deepLinkUri?.scheme == "https"
            val storyIdIndex = if( isHttps ) 1 else 0
            val pageIdIndex = if( isHttps ) 2 else 1

            return deepLinkUri.pathSegments.getOrNull( storyIdIndex ) to deepLinkUri.pathSegments.getOrNull( pageIdIndex )
        }
    }

}
