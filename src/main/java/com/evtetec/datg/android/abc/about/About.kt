package com.evtetec.datg.android.abc.about

import com.evtetec.datg.android.abc.common.ui.PagePresenter
import com.evtetec.datg.android.abc.common.ui.PageView

/**
 * Contract between the about screen and its presenter. AboutFragment implements View and gets
 * Presenter by injection.
 */
interface About {

    interface View : PageView {

        fun updateAppInfo(appName: String, versionName: String)
        fun updateCopyrightYear(currentYear: String)
        fun updateCcpaPrivacyPolicy(ccpaPrivacyPolicyLabel: String, ccpaPrivacyPolicyUrl: String)
        fun onDataSetChanged()
    }

    interface Presenter : PagePresenter {

        fun init()
        fun destroy()
        fun goToLink(url: String, name: String)
        fun gotToNielsenLink()
    }
}
