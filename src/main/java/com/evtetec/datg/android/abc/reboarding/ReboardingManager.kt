/*
 * Decides whether the app should show onboarding or reboarding, and records when reboarding is
 * finished. Both checks combine flags from two preference stores, the login state from the session
 * delegate and remote config from Guardians. The completion flag written through
 * reboardingComplete is read back by shouldReboard.
 */
package com.evtetec.datg.android.abc.reboarding

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.evtetec.datg.android.abc.common.oneid.OneIdSessionDelegate
import com.evtetec.datg.nebula.config.Guardians
import com.evtetec.datg.nebula.config.model.Brand
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Manages the logic to determine whether reboarding should be performed.
 * Stores completed state in shared preference.
 */
@Singleton
class ReboardingManager @Inject constructor(
    private val brand: Brand,
    private val context: Context,
    private val oneIdSessionDelegate: OneIdSessionDelegate
) {

    /**
     * A separate private file holds only the reboarding flag, apart from the default store that
     * holds the legacy onboarding flag.
     */
    private val dtciSharedPreferences: SharedPreferences by lazy {
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
    }

    private val legacySharedPreferences: SharedPreferences by lazy {
        PreferenceManager.getDefaultSharedPreferences(context)
    }

    var reboardingComplete: Boolean
        get() = dtciSharedPreferences.getBoolean(COMPLETED_DTCI_REBOARDING, false)
        set(value) {
            // apply() writes to disk asynchronously, but the in-memory value changes at once, so
            // the getter sees the new value immediately.
            dtciSharedPreferences.edit().putBoolean(COMPLETED_DTCI_REBOARDING, value).apply()
        }

    val shouldOnboard: Boolean
        get() {
            // All four must hold: the ABC brand, legacy onboarding not done, logged out, and
            // sign-in set in config; a null onboarding config counts as false.
            return brand == Brand.ABC &&
                    !legacySharedPreferences.getBoolean(COMPLETED_LEGACY_ONBOARDING, false) &&
                    !oneIdSessionDelegate.isLoggedIn() &&
                    Guardians.onboarding?.signIn == true
        }

    val shouldReboard: Boolean
        get() {
            // An enabled reboarding layout overrides the brand rules for every brand, so even ABC
            // reboards until the flag is set.
            if (Guardians.layouts?.get(REBOARDING_LAYOUT)?.enabled == true) {
                return !reboardingComplete
            }
            return when (brand) {
                Brand.FX_NOW, Brand.NAT_GEO_TV -> {
                    // Example: legacy flag true, reboarding not complete and logged out gives
                    // true; any one of these failing gives false.
                    legacySharedPreferences.getBoolean(COMPLETED_LEGACY_ONBOARDING, false) &&
                            !reboardingComplete &&
                            !oneIdSessionDelegate.isLoggedIn()
                }
                else -> {
                    false
                }
            }
        }

    companion object {
        private const val FILE_NAME = "ReboardingSharePreferences"
        private const val COMPLETED_LEGACY_ONBOARDING = "PREF_ONBOARDING_DONE"
        private const val COMPLETED_DTCI_REBOARDING = "reboardingStatus"
        private const val REBOARDING_LAYOUT = "reboarding"
    }
}
