/*
 * Builds the app's long-lived managers by passing constructor arguments that Dagger resolves from
 * other modules: Context from ApplicationModule, UserConfigRepository and AuthenticationRepository
 * from RepositoryModule, versionName from BuildConfigModule, and services bound elsewhere in the
 * graph. Every provider is singleton-scoped, so all consumers of a manager share one instance.
 * AffiliatesManager and AuthenticationManager both take Startup.Service and DistributorRepository,
 * so they work on the same objects whenever those bindings are scoped too. Adding a constructor
 * parameter to a manager means adding it here and making sure the graph can supply it.
 */
package com.evtetec.datg.android.abc.common.di

import android.content.Context

import com.evtetec.datg.android.abc.authentication.AuthenticationManager
import com.evtetec.datg.android.abc.authentication.repository.AuthenticationRepository
import com.evtetec.datg.android.abc.authentication.service.AuthenticationService
import com.evtetec.datg.android.abc.chromecast.controller.CastVideoProgressManager
import com.evtetec.datg.android.abc.common.content.Content
import com.evtetec.datg.android.abc.common.content.ContentCache
import com.evtetec.datg.android.abc.common.content.ContentManager
import com.evtetec.datg.android.abc.common.manager.ConnectionManager
import com.evtetec.datg.android.abc.common.oneid.OneIdAccessTokenRefresher
import com.evtetec.datg.android.abc.common.repository.DistributorRepository
import com.evtetec.datg.android.abc.common.repository.UserConfigRepository
import com.evtetec.datg.android.abc.home.rows.storyteller.StorytellerAnalyticsManager
import com.evtetec.datg.android.abc.home.rows.storyteller.StorytellerDataDelegate
import com.evtetec.datg.android.abc.home.rows.storyteller.StorytellerDeepLinkHelper
import com.evtetec.datg.android.abc.live.multipleaffiliates.AffiliatesManager
import com.evtetec.datg.android.abc.profile.Profile
import com.evtetec.datg.android.abc.profile.ProfileManager
import com.evtetec.datg.android.abc.startup.DeepLinkManager
import com.evtetec.datg.android.abc.startup.steps.Startup
import com.evtetec.datg.android.geo.GeoStatusRepository
import com.evtetec.datg.nebula.pluto.param.FeedbackTicketParams
import com.evtetec.datg.novacorps.auth.AuthorizationWorkflow
import com.evtetec.datg.novacorps.player.AYSWManager
import com.evtetec.datg.novacorps.player.videoprogress.VideoProgressManager

import dagger.Module
import dagger.Provides

import javax.inject.Named
import javax.inject.Singleton

/**
 * Modules for Abc Managers used across the Abc app infrastructure
 */
@Module
class ManagerModule {

    @Provides
    @Singleton
    fun provideAffiliatesManager(startupService: Startup.Service,
                          distributorRepository: DistributorRepository,
                          geoStatusRepository: GeoStatusRepository,
                          userConfigRepository: UserConfigRepository): AffiliatesManager {
        // UserConfigRepository here is the singleton that RepositoryModule builds from Context and
        // Brand.
        return AffiliatesManager(startupService, distributorRepository, geoStatusRepository, userConfigRepository)
    }

    @Provides
    @Singleton
    fun provideAuthenticationManager(context: Context,
                          authenticationService: AuthenticationService,
                          authenticationRepository: AuthenticationRepository,
                          authorizationWorkflow: AuthorizationWorkflow,
                          startupService: Startup.Service,
                          distributorRepository: DistributorRepository): AuthenticationManager {
        // The constructor order differs from the parameter list: AuthorizationWorkflow goes third
        // and AuthenticationRepository fifth, so any change must match AuthenticationManager's
        // constructor, not this signature.
        return AuthenticationManager(context,
                authenticationService,
                authorizationWorkflow,
                startupService,
                authenticationRepository,
                distributorRepository)
    }

    @Provides
    @Singleton
    fun provideConnectionManager(context: Context,
                          userConfigRepository: UserConfigRepository): ConnectionManager {
        return ConnectionManager(context, userConfigRepository)
    }

    @Provides
    @Singleton
    fun provideContentManager(context: Context,
                       contentService: Content.Service,
                       geoStatusRepository: GeoStatusRepository,
                       contentCache: ContentCache,
                       @Named("versionName") versionName: String,
                       feedbackPlatform: FeedbackTicketParams.Platform,
                       oneIdAccessTokenRefresher: OneIdAccessTokenRefresher): Content.Manager {
        // Binds the Content.Manager interface to ContentManager; the cache and access-token
        // refresher are passed straight through.
        return ContentManager(context, contentService, geoStatusRepository, contentCache, versionName, feedbackPlatform, oneIdAccessTokenRefresher)
    }

    @Provides
    @Singleton
    fun provideProfileManager(context: Context,
                       profileRepository: Profile.Repository,
                       profileService: Profile.Service,
                       videoProgressManager: VideoProgressManager): Profile.Manager {
        // VideoProgressManager goes before profileService here, the reverse of the parameter
        // order.
        return ProfileManager(context, profileRepository, videoProgressManager, profileService)
    }

    @Provides
    @Singleton
    fun provideStorytellerDataDelegate(
        deepLinkManager: DeepLinkManager,
        storytellerDeepLinkHelper: StorytellerDeepLinkHelper,
        storytellerAnalyticsManager: StorytellerAnalyticsManager,
        @Named("deeplinkScheme") deepLinkScheme: String,
    ): StorytellerDataDelegate = StorytellerDataDelegate(
        deepLinkManager,
        storytellerDeepLinkHelper,
        storytellerAnalyticsManager,
        deepLinkScheme
    )

    @Provides
    @Singleton
    fun provideVideoProgressManager(videoProgressManager: VideoProgressManager): CastVideoProgressManager =
        CastVideoProgressManager(videoProgressManager)

    @Provides
    @Singleton
    fun providesAYSWManager(): AYSWManager = AYSWManager()
}
