/*
 * Fills the injected field of DatabaseManager. injectMembers rejects a null target, runs the
 * injector for the enum supertype first, then assigns mOkHttpClient from its provider, calling
 * get() on each injection. The constructor's asserts check its two arguments only when Java
 * assertions are enabled, and create is a static factory for the same constructor.
 */
package com.valvalio.fxnow.data;

import dagger.MembersInjector;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class DatabaseManager_MembersInjector implements MembersInjector<DatabaseManager> {
  private final MembersInjector<Enum<DatabaseManager>> supertypeInjector;
  private final Provider<OkHttpClient> mOkHttpClientProvider;

  public DatabaseManager_MembersInjector(
      MembersInjector<Enum<DatabaseManager>> supertypeInjector,
      Provider<OkHttpClient> mOkHttpClientProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mOkHttpClientProvider != null;
    this.mOkHttpClientProvider = mOkHttpClientProvider;
  }

  @Override
  public void injectMembers(DatabaseManager instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.mOkHttpClient = mOkHttpClientProvider.get();
  }

  public static MembersInjector<DatabaseManager> create(
      MembersInjector<Enum<DatabaseManager>> supertypeInjector,
      Provider<OkHttpClient> mOkHttpClientProvider) {
    return new DatabaseManager_MembersInjector(supertypeInjector, mOkHttpClientProvider);
  }
}
