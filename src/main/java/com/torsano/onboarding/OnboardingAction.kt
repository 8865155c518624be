package com.torsano.onboarding

/** What the instructions screen is asked to do. */
sealed class OnboardingAction {
    data class Close(val storyId: String) : OnboardingAction()
}
