package com.torsano.onboarding

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The instructions screen shown before the story [storyId] plays. */
class OnboardingViewModel(val storyId: String) : ViewModel() {

    val actions = MutableLiveData<OnboardingAction>()
}
