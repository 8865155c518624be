package com.torsano.di

import com.torsano.onboarding.OnboardingViewModel
import com.torsano.theme.ThemeHolder
import com.torsano.tracking.EventTracker
import com.torsano.weblink.LinkViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module

/**
 * The screens' view models, and the scope that a story list shares with the screens it opens (by
 * its scope id): the list's theme and the pager's event tracker.
 */
internal val presentationModule = module {
    factory<Scope> { (scopeId: String) -> getKoin().getOrCreateScope(scopeId, named("storytellerScope")) }
    scope(named("storytellerScope")) {
        scoped { ThemeHolder() }
        scoped { EventTracker() }
    }
    viewModel { (url: String, brandingColor: Int) -> LinkViewModel(url, brandingColor) }
    viewModel { (storyId: String) -> OnboardingViewModel(storyId) }
}
