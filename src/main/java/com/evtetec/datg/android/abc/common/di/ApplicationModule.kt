/*
 * Supplies app-wide Android objects and shared clients to the Dagger graph, all derived from the
 * BaseApplication passed in at construction. Context, Resources and Application come straight from
 * that instance, and most other providers take the Context binding as input, so it is the root of
 * this module's chain. The cache directory flows from provideCacheFile into provideRocketClient,
 * which configures the HTTP client once. Every provider except provideCacheFile is
 * singleton-scoped, so each of those objects is built once per component.
 */
package com.evtetec.datg.android.abc.common.di

import android.app.Application
import android.content.Context
import android.content.res.Resources

import com.appboy.IAppboyNavigator
import com.evtetec.datg.android.abc.BaseApplication
import com.evtetec.datg.android.abc.R
import com.evtetec.datg.android.abc.analytics.braze.CustomBrazeNavigator
import com.evtetec.datg.android.abc.authentication.AuthenticationManager
import com.evtetec.datg.android.abc.chromecast.CastListeningSubject
import com.evtetec.datg.android.abc.common.AbcAppLifecycleCallback
import com.evtetec.datg.android.abc.common.AppLifecycleCallback
import com.evtetec.datg.android.abc.common.extensions.getExternalDisplaysEnabled
import com.evtetec.datg.android.abc.common.messages.Messages
import com.evtetec.datg.android.abc.common.receiver.AudioChangeDetector
import com.evtetec.datg.android.abc.common.repository.UserConfigRepository
import com.evtetec.datg.android.abc.common.ui.player.error.ExternalDisplayChecker
import com.evtetec.datg.android.abc.common.ui.player.error.PlayerCreationErrorHandler
import com.evtetec.datg.android.abc.startup.DeepLinkManager
import com.evtetec.datg.nebula.config.Guardians
import com.evtetec.datg.rocket.DefaultRocketClient

import dagger.Module
import dagger.Provides

import java.io.File

import javax.inject.Named
import javax.inject.Singleton

@Module
class ApplicationModule(val app: BaseApplication) {

    @Provides
    @Singleton
    @Named("appName")
    fun provideAppName(context: Context): String = context.getString(R.string.app_name)

    @Provides
    @Singleton
    fun provideApplication(): Application = app

    @Provides
    @Singleton
    fun provideAudioChangeDetector(context: Context) = AudioChangeDetector(context)

    /**
     * Unscoped, so Dagger calls getDir again for each injection; mode 0 is Context.MODE_PRIVATE,
     * and getDir creates the directory if it does not exist yet.
     */
    @Provides
    fun provideCacheFile(context: Context): File = context.getDir("service_api_cache", 0)

    @Provides
    @Singleton
    fun provideCastListeningSubject() = CastListeningSubject()

    @Provides
    @Singleton
    fun provideContext(): Context = app.applicationContext

    @Provides
    @Singleton
    fun provideExternalDisplayChecker(context: Context) =
            ExternalDisplayChecker(context, Guardians.getExternalDisplaysEnabled())

    @Provides
    @Singleton
    fun provideIAppboyNavigator(deepLinkManager: DeepLinkManager): IAppboyNavigator {
        return CustomBrazeNavigator(deepLinkManager)
    }

    @Provides
    @Singleton
    @Named("isKindle")
    fun provideIsKindle(context: Context): Boolean {
        return context.resources.getBoolean(R.bool.isKindle)
    }

    @Provides
    @Singleton
    fun provideLifecycleTracker(userConfigRepository: UserConfigRepository, authenticationManager: AuthenticationManager): AppLifecycleCallback =
        AbcAppLifecycleCallback(userConfigRepository, authenticationManager)

    @Provides
    @Singleton
    fun providePlayerCreationErrorHandler(context: Context, messagesManager: Messages.Manager): PlayerCreationErrorHandler =
        PlayerCreationErrorHandler(context, messagesManager)

    @Provides
    @Singleton
    fun provideResources(): Resources = app.applicationContext.resources

    @Provides
    @Singleton
    fun provideRocketClient(cacheFile: File): DefaultRocketClient = DefaultRocketClient().apply {
        // The cache is attached inside apply, before the client is returned to anyone; its size is
        // CACHE_SIZE, 10 × 1024 × 1024 = 10,485,760 bytes.
        createCache(cacheFile, CACHE_SIZE)
        setTimeouts(15_000L, 15_000L, 15_000L)
    }

    companion object {
        private const val CACHE_SIZE = 10L * 1024L * 1024L // 10MiB
    }
}
