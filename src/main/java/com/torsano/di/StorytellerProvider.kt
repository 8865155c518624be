/*
 * Sets up the library when the host app starts. onCreate builds a Koin application from the listed
 * modules and stores it in the holder. It then may replace the stored environment with one read
 * from manifest metadata, and finally sets up the global Picasso instance with an OkHttp client
 * from Koin that uses a shared cache and a retrying interceptor. Both later steps resolve objects
 * through KoinEntry.koin, so Koin must be started first. On low memory, b() is called on two n
 * instances, while the ContentProvider data methods do nothing.
 */
package com.torsano.di

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Bitmap
import android.net.Uri

import com.squareup.picasso.Picasso
import com.squareup.picasso.n
import com.squareup.picasso.p
import com.torsano.domain.Environment
import com.torsano.e6.QualifierFactory
import com.torsano.h6.KoinStarter
import com.torsano.i1.PrefsService
import com.torsano.i4.Analytics
import com.torsano.x0.KoinApplicationHolder
import com.torsano.x0.KoinEntry
import com.torsano.x0.appModule
import com.torsano.x0.dataModule
import com.torsano.x0.domainModule
import com.torsano.x0.networkModule
import com.torsano.x0.presentationModule
import com.torsano.x0.serviceModule
import com.torsano.x0.storageModule
import com.torsano.x0.utilsModule

import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import org.koin.android.ext.koin.androidContext

internal class StorytellerProvider : ContentProvider() {
    /**
     * Must run after Koin is started, because the client builder, the cache and n are all resolved
     * from it.
     */
    fun initPicasso(context: Context) {
        val okHttpClient = KoinEntry.koin.get<OkHttpClient.Builder>()
            .cache(KoinEntry.koin.get<Cache>())
            .addInterceptor(::retryInterceptor)
            .build()

        val picassoBuilder = Picasso.b(context.applicationContext)
            .a(Bitmap.Config.RGB_565)
            .a(KoinEntry.koin.get<n>())
            .a(p(okHttpClient))
            .a(false)
            .b(false)

        Picasso.a(picassoBuilder.a())
    }

    @Suppress("BlockingMethodInNonBlockingContext")
    override fun onCreate(): Boolean {
        // Throws if the provider is not yet attached to a context.
        val context = context!!
        KoinStarter.koinApplication {
            androidContext(context.applicationContext)
            modules(
                appModule,
                dataModule,
                domainModule,
                networkModule,
                storageModule,
                presentationModule,
                serviceModule,
                utilsModule,
            )
        }.let { KoinApplicationHolder.koinApplication = it }

        val metaData = context.packageManager
            .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            .metaData
        try {
            // A missing key, a null metadata bundle or a name that matches no Environment constant
            // throws inside the try, so the stored environment stays unchanged.
            metaData.getString("StorytellerEnvironment")
                .orEmpty().uppercase().let(Environment::valueOf).let { environment ->
                    KoinEntry.koin.get<Analytics>()
                        .v("using environment found in metadata: $environment")
                    KoinEntry.koin.get<PrefsService>().setEnvironment(environment)
                }
        } catch (_: Exception) {
        }

        initPicasso(context)

        return true
    }

    override fun onLowMemory() {
        super.onLowMemory()
        KoinEntry.koin.get<Analytics>().log("onLowMemory called")
        // This covers the unqualified n binding, and the next call covers the one named "fast".
        KoinEntry.koin.get<n>().b()

        val koin = KoinEntry.koin
        koin.get<n>(
            QualifierFactory.named("fast")
        ).b()
    }

    companion object {
        // Retries unsuccessful responses up to 5 times, waiting a little longer before each try
        @JvmStatic
        fun retryInterceptor(chain: Interceptor.Chain): Response {
            var tries = 0
            var response: Response
            val request: Request = chain.request()

            while (true) {
                response = chain.proceed(request)
                // Because tries is capped at 5, a request is sent at most 6 times.
                val shouldRetry = !response.isSuccessful && tries < 5
                if (!shouldRetry) break

                // Each discarded response is closed before the next attempt so its body is
                // released.
                response.close()
                tries++
                try {
                    // The waits grow linearly: 500, 1000, 1500, 2000, then 2500 ms, 7.5 s in
                    // total, and they block the calling thread.
                    Thread.sleep(500L * tries)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }

            // After the last retry this is still the unsuccessful response, and it is returned
            // open to the caller.
            return response
        }
    }

    /**
     * The provider serves no data: insert, query and getType return null, and update and delete
     * return -1.
     */
    override fun insert(p0: Uri, p1: ContentValues?): Uri? = null
    override fun query(
        p0: Uri,
        p1: Array<out String>?,
        p2: String?,
        p3: Array<out String>?,
        p4: String?,
    ): Cursor? = null

    override fun update(
        p0: Uri,
        p1: ContentValues?,
        p2: String?,
        p3: Array<out String>?,
    ): Int = -1

    override fun delete(p0: Uri, p1: String?, p2: Array<out String>?): Int = -1
    override fun getType(p0: Uri): String? = null
}
