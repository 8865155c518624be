/*
 * Binds repository interfaces to storage-backed implementations and supplies the RxJava schedulers
 * and data sources for video progress. Most repositories need only Context; UserConfigRepository
 * also needs the Brand from BuildConfigModule, and CaptioningRepository depends on the storage
 * built by provideCaptioningKyln. The two scheduler bindings are told apart by @ObserveOn and
 * @SubscribeOn and then wired into the @Local and @Remote VideoProgressDataSource bindings, which
 * share one interface type and can only be requested with those qualifiers. All providers are
 * singleton-scoped.
 */
package com.evtetec.datg.android.abc.common.di

import android.content.Context
import android.view.accessibility.CaptioningManager

import com.evtetec.datg.android.abc.authentication.repository.AuthenticationRepository
import com.evtetec.datg.android.abc.authentication.repository.AuthenticationRepositoryKyln
import com.evtetec.datg.android.abc.common.repository.AppConfigRepository
import com.evtetec.datg.android.abc.common.repository.AppConfigRepositoryKyln
import com.evtetec.datg.android.abc.common.repository.CaptioningRepository
import com.evtetec.datg.android.abc.common.repository.SessionRepository
import com.evtetec.datg.android.abc.common.repository.SessionRepositoryKyln
import com.evtetec.datg.android.abc.common.repository.UserConfigRepository
import com.evtetec.datg.android.abc.common.repository.UserConfigRepositoryKyln
import com.evtetec.datg.android.abc.live.guide.GuideRepository
import com.evtetec.datg.android.abc.live.guide.GuideRepositoryInMemory
import com.evtetec.datg.kyln.KylnInternalStorage
import com.evtetec.datg.nebula.config.model.Brand
import com.evtetec.datg.novacorps.player.videoprogress.VideoProgressDataSource
import com.evtetec.datg.novacorps.player.videoprogress.VideoProgressLocalDataSource
import com.evtetec.datg.novacorps.player.videoprogress.VideoProgressRemoteDataSource
import com.evtetec.datg.novacorps.player.videoprogress.database.VideoProgressDao
import com.evtetec.datg.novacorps.player.videoprogress.database.VideoProgressDatabase
import com.evtetec.datg.novacorps.player.videoprogress.di.Local
import com.evtetec.datg.novacorps.player.videoprogress.di.ObserveOn
import com.evtetec.datg.novacorps.player.videoprogress.di.Remote
import com.evtetec.datg.novacorps.player.videoprogress.di.SubscribeOn

import dagger.Module
import dagger.Provides

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Singleton

@Module
class RepositoryModule {

    @Provides
    @Singleton
    fun provideAppConfigRepository(context: Context): AppConfigRepository =
            AppConfigRepositoryKyln(context)

    @Provides
    @Singleton
    fun provideAuthenticationRepository(context: Context): AuthenticationRepository =
            AuthenticationRepositoryKyln(context)

    @Provides
    @Singleton
    fun provideCaptioningKyln(context: Context) = KylnInternalStorage("captioning_pref", context)

    @Provides
    @Singleton
    fun provideCaptioningRepository(context: Context, captioningKyln: KylnInternalStorage): CaptioningRepository {
        // The as cast throws if getSystemService returns null, so creation fails instead of
        // yielding a repository without a CaptioningManager.
        return CaptioningRepository(captioningKyln, context.getSystemService(Context.CAPTIONING_SERVICE) as CaptioningManager)
    }

    @Provides
    @Singleton
    fun provideGuideRepository(): GuideRepository =
            GuideRepositoryInMemory()

    @Provides
    @Singleton
    fun provideLastPageInformationRepository(context: Context): SessionRepository =
            SessionRepositoryKyln(context)

    @Provides
    @Singleton
    @ObserveOn
    fun provideObserveOnScheduler(): Scheduler = AndroidSchedulers.mainThread()

    @Provides
    @Singleton
    @SubscribeOn
    fun provideSubscribeOnScheduler(): Scheduler = Schedulers.io()

    @Provides
    @Singleton
    fun provideUserConfigRepository(context: Context, brand: Brand):
            UserConfigRepository = UserConfigRepositoryKyln(context, brand)

    @Provides
    @Singleton
    fun provideVideoProgressDao(context: Context): VideoProgressDao =
            VideoProgressDatabase.getInstance(context).videoProgressDao()

    @Provides
    @Singleton
    @Local
    fun provideVideoProgressLocalDataSource(dao: VideoProgressDao,
                                             @SubscribeOn
                                             subscribeOn: Scheduler): VideoProgressDataSource =
            VideoProgressLocalDataSource(dao, subscribeOn)

    @Provides
    @Singleton
    @Remote
    fun provideVideoProgressRemoteDataSource(@ObserveOn observeOn: Scheduler,
                                              @SubscribeOn subscribeOn: Scheduler):
            VideoProgressDataSource =
            VideoProgressRemoteDataSource(observeOn, subscribeOn)
}
