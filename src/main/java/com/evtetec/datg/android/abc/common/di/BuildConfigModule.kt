/*
 * Publishes fixed build-time values as singleton bindings, most of them Strings told apart only by
 * their @Named qualifiers, so a consumer must use the exact qualifier name to get the right value.
 * One version string feeds both the build number and the version name.
 */
package com.evtetec.datg.android.abc.common.di

import com.evtetec.datg.android.abc.common.extensions.stripBuildNumber
import com.evtetec.datg.nebula.config.model.Brand

import dagger.Module
import dagger.Provides

import javax.inject.Named
import javax.inject.Singleton

/**
 * Module for the build configuration values
 */
@Module
class BuildConfigModule {
    @Provides
    @Singleton
    fun provideBrand(): Brand {
        // Resolved from a literal string, so the brand is fixed for this build.
        return Brand.getBrandFromString("fxnow")
    }

    @Provides
    @Singleton
    @Named("buildNumber")
    fun provideBuildNumber() = "10.26.0.101".substring("10.26.0.101".lastIndexOf('.') + 1)

    /**
     * The full version name includes the build number, so .stripBuildNumber()
     * needs to be used on it to retrieve the base version number string.
     *
     * Ex: 4.47.2.1 = 4.47.2
     */
    @Provides
    @Singleton
    @Named("versionName")
    fun provideVersionName() = "10.26.0.101".stripBuildNumber()

    @Provides
    @Singleton
    @Named("adobeConcurrencyId")
    fun provideAdobeConcurrencyId() = "ADOBE_CONCURRENCY_ID_PLACEHOLDER"

    @Provides
    @Singleton
    @Named("application_id")
    fun provideApplicationId() = "com.valvalio.fxnow"

    @Provides
    @Singleton
    @Named("buildType")
    fun provideBuildType() = "release"

    @Provides
    @Singleton
    @Named("castReceiverId")
    fun provideCastReceiverId() = "CAST_RECEIVER_ID_PLACEHOLDER"

    @Provides
    @Singleton
    @Named("configBrand")
    fun provideConfigBrand() = "fxv1"

    @Provides
    @Singleton
    @Named("configVersion")
    fun provideConfigVersion() = "10.26.0"

    @Provides
    @Singleton
    @Named("defaultLocale")
    fun provideDefaultLocale() = "en-US"

    @Provides
    @Singleton
    @Named("isDebug")
    fun provideIsDebug() = false

    @Provides
    @Singleton
    @Named("newRelicId")
    fun provideNewRelicId() = "NEW_RELIC_ID_PLACEHOLDER"

    @Provides
    @Singleton
    @Named("protocol")
    fun provideProtocol() = "https"

    @Provides
    @Singleton
    @Named("searchContentProvider")
    fun provideSearchContentProvider() = "com.evtetec.datg.android.abc.fxnow.recentprovider"
}
