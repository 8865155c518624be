/*
 * Wraps another GeoWorkflow and passes start through unchanged, reporting the retrieved affiliates
 * to analytics only on success. Errors skip tracking, and a null geo sends null affiliates.
 */
package com.evtetec.datg.android.abc.common

import android.content.Context
import com.evtetec.datg.android.abc.analytics.AnalyticsTracker
import com.evtetec.datg.novacorps.geo.GeoStatus
import com.evtetec.datg.novacorps.geo.GeoWorkflow
import io.reactivex.Single

class GeoWorkflowTrackerDecorator(
    private val analyticsTracker: AnalyticsTracker,
    private val geoWorkflow: GeoWorkflow
) : GeoWorkflow {
    override fun start(context: Context): Single<GeoStatus> {
        return geoWorkflow.start(context)
            .doOnSuccess { analyticsTracker.trackRetrievedAffiliates(it.geo?.affiliates) }
    }
}
