package com.torsano.base

import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import com.torsano.di.KoinEntry
import com.torsano.logging.AnalyticsLogger
import org.koin.core.Koin
import org.koin.core.component.KoinComponent

/**
 * The SDK's screens: they resolve from the SDK's own Koin application, not a global one.
 */
abstract class BaseActivity(@LayoutRes contentLayoutId: Int) : AppCompatActivity(contentLayoutId), KoinComponent {

    internal val logger = AnalyticsLogger()

    override fun getKoin(): Koin = KoinEntry.getKoin()
}
