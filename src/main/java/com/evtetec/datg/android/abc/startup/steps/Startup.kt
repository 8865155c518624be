/*
 * Declares the Service contract the startup steps call; each method returns a w carrying its
 * single result.
 */
package com.evtetec.datg.android.abc.startup.steps

import android.content.Context
import com.evtetec.datg.android.abc.signin.models.DistributorInfo
import com.evtetec.datg.nebula.geo.model.Affiliate
import com.evtetec.datg.novacorps.auth.AuthorizationWorkflow
import com.evtetec.datg.novacorps.auth.models.PreauthorizedResource
import com.evtetec.datg.novacorps.geo.GeoStatus
import com.evtetec.datg.novacorps.geo.GeoWorkflow
import com.evtetec.datg.novacorps.geo.NonLbsGeoWorkflow
import com.evtetec.datg.rocket.Response
import io.reactivex.w
import java.util.Date
import org.json.JSONObject

interface Startup {

    interface Service {
        fun initializeConfig(): w<Response>
        fun checkProfile(): w<String>
        fun checkTime(deviceDate: Date): w<Boolean>
        fun checkUpdateStatus(context: Context): w<UpdateStatus>
        /**
         * With no argument, the geo check uses NonLbsGeoWorkflow.
         */
        fun checkGeo(workflow: GeoWorkflow = NonLbsGeoWorkflow): w<GeoStatus>
        /**
         * The JSONObject may be null, so callers must handle an empty result.
         */
        fun retrieveMessages(messageType: String): w<JSONObject?>
        fun requestPreAuthorizedResources(workflow: AuthorizationWorkflow): w<List<PreauthorizedResource>>
        /**
         * Both parameters have defaults, an empty affiliate list and a null code, so it can be
         * called with no arguments.
         */
        fun requestGlobalDistributors(affiliates: List<Affiliate> = emptyList(),
                                      distributorCode: String? = null): w<DistributorInfo>
    }
}
