/*
 * Injects the earlyAuthCheck field of an OnNowInteractor that already exists. injectMembers pulls
 * a value from the stored provider and hands it to the static injectEarlyAuthCheck, which
 * OnNowInteractor_Factory also calls directly after it constructs an interactor.
 */
package com.evtetec.datg.android.abc.common.rows.onnow;

import com.evtetec.datg.android.abc.authentication.EarlyAuthCheck;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class OnNowInteractor_MembersInjector implements MembersInjector<OnNowInteractor> {
  private final Provider<EarlyAuthCheck> earlyAuthCheckProvider;

  public OnNowInteractor_MembersInjector(Provider<EarlyAuthCheck> earlyAuthCheckProvider) {
    this.earlyAuthCheckProvider = earlyAuthCheckProvider;
  }

  public static MembersInjector<OnNowInteractor> create(
      Provider<EarlyAuthCheck> earlyAuthCheckProvider) {
    return new OnNowInteractor_MembersInjector(earlyAuthCheckProvider);
  }

  @Override
  public void injectMembers(OnNowInteractor instance) {
    injectEarlyAuthCheck(instance, earlyAuthCheckProvider.get());
  }

  /**
   * Assigns the field directly, so the field must be visible from this package, and the annotation
   * records which field is set. Calling this again overwrites the earlier value.
   */
  @InjectedFieldSignature("com.evtetec.datg.android.abc.common.rows.onnow.OnNowInteractor.earlyAuthCheck")
  public static void injectEarlyAuthCheck(OnNowInteractor instance, EarlyAuthCheck earlyAuthCheck) {
    instance.earlyAuthCheck = earlyAuthCheck;
  }
}
