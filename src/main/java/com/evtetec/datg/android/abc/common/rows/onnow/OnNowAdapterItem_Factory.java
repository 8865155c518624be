/*
 * Creates OnNowAdapterItem objects for Dagger. On each get it fetches an OnNow.Presenter and an
 * EarlyAuthCheck from their providers and passes them to the constructor through newInstance;
 * create only stores the providers.
 */
package com.evtetec.datg.android.abc.common.rows.onnow;

import com.evtetec.datg.android.abc.authentication.EarlyAuthCheck;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OnNowAdapterItem_Factory implements Factory<OnNowAdapterItem> {
  private final Provider<OnNow.Presenter> presenterProvider;

  private final Provider<EarlyAuthCheck> earlyAuthCheckProvider;

  public OnNowAdapterItem_Factory(Provider<OnNow.Presenter> presenterProvider,
      Provider<EarlyAuthCheck> earlyAuthCheckProvider) {
    this.presenterProvider = presenterProvider;
    this.earlyAuthCheckProvider = earlyAuthCheckProvider;
  }

  @Override
  public OnNowAdapterItem get() {
    // A new adapter item is built on every call, but whether the presenter is shared between items
    // depends on how presenterProvider is scoped.
    return newInstance(presenterProvider.get(), earlyAuthCheckProvider.get());
  }

  public static OnNowAdapterItem_Factory create(Provider<OnNow.Presenter> presenterProvider,
      Provider<EarlyAuthCheck> earlyAuthCheckProvider) {
    return new OnNowAdapterItem_Factory(presenterProvider, earlyAuthCheckProvider);
  }

  public static OnNowAdapterItem newInstance(OnNow.Presenter presenter, EarlyAuthCheck earlyAuthCheck) {
    return new OnNowAdapterItem(presenter, earlyAuthCheck);
  }
}
