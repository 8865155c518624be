/*
 * Boots the app process: onCreate builds the dependency graph through the subclass hook
 * createApplicationComponent and injects this object from it. It then wires fonts, Adobe
 * analytics, the Rocket client, the Braze navigator, activity lifecycle callbacks and further
 * libraries. The component kept in applicationComponent is shared state that later calls such as
 * provideDebugSettingsComponent read. restart relaunches the splash screen on a fresh task from
 * the main thread.
 */
package com.evtetec.datg.android.abc

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.f
import androidx.multidex.MultiDexApplication
import com.adobe.marketing.mobile.Analytics
import com.adobe.marketing.mobile.Identity
import com.adobe.marketing.mobile.InvalidInitException
import com.adobe.marketing.mobile.Lifecycle
import com.adobe.marketing.mobile.LoggingMode
import com.adobe.marketing.mobile.Media
import com.adobe.marketing.mobile.MobileCore
import com.appboy.IAppboyNavigator
import com.appboy.ui.AppboyNavigator
import com.evtetec.datg.android.abc.common.di.BaseApplicationComponent
import com.evtetec.datg.android.abc.startup.SplashScreenActivity
import com.evtetec.datg.nebula.config.Guardians
import com.evtetec.datg.rocket.Rocket
import com.evtetec.dtci.android.debugsettings.b
import com.evtetec.dtci.android.debugsettings.d
import com.evtetec.dtci.android.debugsettings.e
import com.torsano.n5.g
import com.torsano.q5.a
import io.github.inflationx.calligraphy3.CalligraphyConfig
import io.github.inflationx.calligraphy3.CalligraphyInterceptor
import io.github.inflationx.viewpump.ViewPump
import javax.inject.Inject

@SuppressLint("Registered")
abstract class BaseApplication : MultiDexApplication(), b {

    /**
     * Assigned only by the subclass in createApplicationComponent; because it is lateinit, reading
     * it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var applicationComponent: BaseApplicationComponent

    /**
     * Filled by applicationComponent.inject(this), so it is usable only after that call in
     * onCreate.
     */
    @Inject
    lateinit var customBrazeNavigator: IAppboyNavigator

    override fun onCreate() {
        super.onCreate()

        f.a(true)

        createApplicationComponent()

        applicationComponent.inject(this)

        setupFont()

        setupAdobeAnalytics()

        Rocket.defaultClient(applicationComponent.rocketClient())

        AppboyNavigator.setAppboyNavigator(customBrazeNavigator)

        // Ignore the errors passed to this handler
        a.a(g<Throwable> { })

        registerActivityLifecycleCallbacks(applicationComponent.getAppLifecycleCallback())

        Guardians.setApplicationContext(applicationContext)

        PlatformInitializer.initialize(this)

        com.torsano.z3.a.a(this)
    }

    /**
     * Implementations must assign applicationComponent here; onCreate calls it once, before
     * injection and every other component access.
     */
    protected abstract fun createApplicationComponent()

    private fun setupAdobeAnalytics() {
        MobileCore.setApplication(this)
        MobileCore.setLogLevel(LoggingMode.DEBUG)
        try {
            Analytics.registerExtension()
            Identity.registerExtension()
            Lifecycle.registerExtension()
            Media.registerExtension()
            // Configuration with the production app ID runs in the start callback, after the four
            // extensions above are registered.
            MobileCore.start { MobileCore.configureWithAppID(resources.getString(R.string.adobe_launch_id_prod)) }
        } catch (e: InvalidInitException) {
            // An InvalidInitException is only printed, so onCreate carries on with the remaining
            // setup.
            e.printStackTrace()
        }
    }

    private fun setupFont() {
        ViewPump.g.a(
            ViewPump.g.a()
                .a(
                    CalligraphyInterceptor(
                        CalligraphyConfig
                            .Builder()
                            .setDefaultFontPath(getString(R.string.typeface_light))
                            .setFontAttrId(R.attr.fontPath)
                            .build()
                    )
                )
                .a()
        )
    }

    override fun provideDebugSettingsComponent(debugSettingsFragmentModule: e): d {
        // Builds a debug settings subcomponent from the shared application component with the
        // given module, so onCreate must have assigned applicationComponent first.
        return applicationComponent
            .debugSettingsFragmentComponent()
            .create(debugSettingsFragmentModule)
    }

    // Used to restart the app
    fun restart() {
        val mainThreadHandler = Handler(Looper.getMainLooper())
        // Posting to the main looper lets restart be called from any thread while the activity
        // start itself runs on the UI thread.
        mainThreadHandler.post {
            // Restart using the splash screen so that the app restarts from the beginning
            val startActivity = Intent(applicationContext, SplashScreenActivity::class.java)
            // NEW_TASK is needed because the start comes from the application context, and
            // together with CLEAR_TASK it drops every existing activity in the task so only the
            // splash screen remains.
            startActivity.flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                Intent.FLAG_ACTIVITY_CLEAR_TASK or
                Intent.FLAG_ACTIVITY_NO_ANIMATION
            startActivity(startActivity)
        }
    }
}
