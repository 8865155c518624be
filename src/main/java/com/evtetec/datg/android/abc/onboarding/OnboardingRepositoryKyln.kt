/*
 * Keeps a seen-onboarding flag in its own storage file: userHasSeenOnboarding writes true under
 * one fixed key, getHasUserSeeingOnboarding reads that key back as a nullable Boolean, and
 * deletingFile clears the storage.
 */
package com.evtetec.datg.android.abc.onboarding

import android.content.Context

import com.evtetec.datg.kyln.KylnInternalStorage

/**
 * OnboardingRepositoryKyln class that has capabilities to save data from user onboarding.
 */
open class OnboardingRepositoryKyln(
        context: Context,
        private val storage: KylnInternalStorage =
                KylnInternalStorage("android_abc_onboarding_file", context)) {

    fun deletingFile() {
        storage.clear()
    }

    fun userHasSeenOnboarding() {
        storage.put("android_abc_has_seen_onboarding_value", true)
    }

    fun getHasUserSeeingOnboarding(): Boolean? =
            storage.get("android_abc_has_seen_onboarding_value", Boolean::class.javaPrimitiveType)
}
