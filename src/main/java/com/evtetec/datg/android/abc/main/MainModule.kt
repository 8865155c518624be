/*
 * Builds the main screen's dependencies for Dagger. The view passed to the constructor is held by
 * the module and given only to the presenter, while every other input comes from the component's
 * graph. Each provider is marked ActivityScope, so within one component of that scope each startup
 * step is created once. provideMainPresenter then receives those same step instances and wires
 * them, together with the view, into a MainPresenter exposed as Main.Presenter.
 */
package com.evtetec.datg.android.abc.main

import android.content.Context

import com.evtetec.datg.android.abc.analytics.AnalyticsConfigurationService
import com.evtetec.datg.android.abc.analytics.AnalyticsTracker
import com.evtetec.datg.android.abc.authentication.AuthenticationManager
import com.evtetec.datg.android.abc.chromecast.CastManager
import com.evtetec.datg.android.abc.common.AppLifecycleCallback
import com.evtetec.datg.android.abc.common.Navigator
import com.evtetec.datg.android.abc.common.di.ActivityScope
import com.evtetec.datg.android.abc.common.messages.Messages
import com.evtetec.datg.android.abc.common.repository.DistributorRepository
import com.evtetec.datg.android.abc.common.repository.UserConfigRepository
import com.evtetec.datg.android.abc.startup.steps.AnalyticsInitializer
import com.evtetec.datg.android.abc.startup.steps.AuthManagerInitializer
import com.evtetec.datg.android.abc.startup.steps.AuthenticationChecker
import com.evtetec.datg.android.abc.startup.steps.GlobalDistributorsRequester
import com.evtetec.datg.android.abc.startup.steps.MessagesRetrieval
import com.evtetec.datg.android.abc.startup.steps.Startup
import com.evtetec.datg.android.geo.GeoStatusRepository

import dagger.Module
import dagger.Provides

import javax.inject.Named

/**
 * The view is a constructor field rather than a graph binding, so each module instance yields a
 * presenter tied to that one view.
 */
@Module
class MainModule(private val view: Main.View) {

    /**
     * Dagger resolves every provider parameter from other bindings, and Context must be bound
     * elsewhere in the component because nothing in this module supplies it.
     */
    @Provides
    @ActivityScope
    fun provideAnalyticsInitializer(context: Context, analyticsConfigurationService: AnalyticsConfigurationService,
                                    analyticsTracker: AnalyticsTracker, appLifecycleCallback: AppLifecycleCallback): AnalyticsInitializer {
        return AnalyticsInitializer(context, analyticsConfigurationService, analyticsTracker, appLifecycleCallback)
    }

    @Provides
    @ActivityScope
    fun provideAuthManagerInitializer(authenticationManager: AuthenticationManager): AuthManagerInitializer {
        return AuthManagerInitializer(authenticationManager)
    }

    @Provides
    @ActivityScope
    fun provideAuthenticationChecker(context: Context, authenticationManager: AuthenticationManager): AuthenticationChecker {
        return AuthenticationChecker(context, authenticationManager)
    }

    /**
     * Startup.Service is shared with provideMessagesRetrieval, so both steps reach the same
     * service binding.
     */
    @Provides
    @ActivityScope
    fun provideGlobalDistributorsRequester(startupService : Startup.Service, distributorRepository: DistributorRepository,
                                           geoStatusRepository: GeoStatusRepository) : GlobalDistributorsRequester {
        return GlobalDistributorsRequester(startupService, distributorRepository, geoStatusRepository)
    }


    /**
     * The step parameters are satisfied by the providers in this module, so the presenter gets the
     * same scoped instances as anything else in this component that injects them.
     */
    @Provides
    @ActivityScope
    fun provideMainPresenter(authenticationManager: AuthenticationManager, navigator: Navigator, distributorRepository: DistributorRepository,
                             userConfigRepository: UserConfigRepository, analyticsTracker: AnalyticsTracker, castManager: CastManager,
                             messagesLoader: MessagesRetrieval, analyticsInitializer: AnalyticsInitializer,
                             distributorsRequester: GlobalDistributorsRequester, authManagerInitializer: AuthManagerInitializer,
                             authenticationChecker: AuthenticationChecker): Main.Presenter {
        // Argument order must match the MainPresenter constructor; subscribeOn and observeOn are
        // omitted, so the presenter uses its default io and main-thread schedulers.
        return MainPresenter(view, authenticationManager, navigator, distributorRepository, userConfigRepository, analyticsTracker, castManager,
                messagesLoader, analyticsInitializer, distributorsRequester, authManagerInitializer, authenticationChecker)
    }

    /**
     * The locale comes from the String binding qualified with the name defaultLocale; without such
     * a binding Dagger cannot build the component.
     */
    @Provides
    @ActivityScope
    fun provideMessagesRetrieval(@Named("defaultLocale") locale: String, startupService: Startup.Service,
                                 messagesRepository: Messages.Repository): MessagesRetrieval {
        return MessagesRetrieval(locale, startupService, messagesRepository)
    }
}
