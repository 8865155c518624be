/*
 * Dagger member injector for HomeFragment: it holds one provider per injected field plus the
 * injector for BaseSimpsonsFragment. injectMembers fills the base-class fields first, then sets
 * the popularity producer, HTTP client and home feed producer from their providers. Instances come
 * from create or the constructor, both taking the same four arguments.
 */
package com.valvalio.fxnow.ui.simpsonsworld.home;

import com.valvalio.fxnow.data.api.producers.HomeFeedProducer;
import com.valvalio.fxnow.data.api.producers.PopularityProducer;
import com.valvalio.fxnow.ui.simpsonsworld.BaseSimpsonsFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class HomeFragment_MembersInjector implements MembersInjector<HomeFragment> {
  private final MembersInjector<BaseSimpsonsFragment> supertypeInjector;
  private final Provider<PopularityProducer> mPopularityProducerProvider;
  private final Provider<OkHttpClient> mOkHttpClientProvider;
  private final Provider<HomeFeedProducer> mHomeFeedProducerProvider;

  public HomeFragment_MembersInjector(
      MembersInjector<BaseSimpsonsFragment> supertypeInjector,
      Provider<PopularityProducer> mPopularityProducerProvider,
      Provider<OkHttpClient> mOkHttpClientProvider,
      Provider<HomeFeedProducer> mHomeFeedProducerProvider) {  
    // These checks run only when the JVM has assertions enabled; otherwise a null argument is
    // stored and fails later, inside injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mPopularityProducerProvider != null;
    this.mPopularityProducerProvider = mPopularityProducerProvider;
    assert mOkHttpClientProvider != null;
    this.mOkHttpClientProvider = mOkHttpClientProvider;
    assert mHomeFeedProducerProvider != null;
    this.mHomeFeedProducerProvider = mHomeFeedProducerProvider;
  }

  @Override
  public void injectMembers(HomeFragment instance) {  
    // A null instance is rejected before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base part is injected before this class's own fields, so the inherited fields are
    // already set when the three below are assigned.
    supertypeInjector.injectMembers(instance);
    // Each injection calls get() again; whether that yields a shared or a fresh object depends on
    // how the provider is scoped.
    instance.mPopularityProducer = mPopularityProducerProvider.get();
    instance.mOkHttpClient = mOkHttpClientProvider.get();
    instance.mHomeFeedProducer = mHomeFeedProducerProvider.get();
  }

  /**
   * Static factory equivalent to the constructor, with the same non-null expectations for every
   * argument.
   */
  public static MembersInjector<HomeFragment> create(
      MembersInjector<BaseSimpsonsFragment> supertypeInjector,
      Provider<PopularityProducer> mPopularityProducerProvider,
      Provider<OkHttpClient> mOkHttpClientProvider,
      Provider<HomeFeedProducer> mHomeFeedProducerProvider) {  
      return new HomeFragment_MembersInjector(supertypeInjector, mPopularityProducerProvider, mOkHttpClientProvider, mHomeFeedProducerProvider);
  }
}
