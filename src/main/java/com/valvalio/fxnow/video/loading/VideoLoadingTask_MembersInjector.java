/*
 * Dagger member injector for VideoLoadingTask. It holds one provider per injected field plus an
 * injector for the AsyncTask supertype. injectMembers fills the task's DAO session, episode
 * producer and movie producer from provider calls.
 */
package com.valvalio.fxnow.video.loading;

import android.os.AsyncTask;

import com.valvalio.fxnow.data.api.producers.EpisodeProducer;
import com.valvalio.fxnow.data.api.producers.MovieProducer;
import com.valvalio.fxnow.data.dao.DaoSession;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VideoLoadingTask_MembersInjector implements MembersInjector<VideoLoadingTask> {
  private final MembersInjector<AsyncTask<Boolean,Integer,Void>> supertypeInjector;
  private final Provider<DaoSession> mDaoSessionProvider;
  private final Provider<EpisodeProducer> mEpisodeProducerProvider;
  private final Provider<MovieProducer> mMovieProducerProvider;

  /**
   * The asserts run only when Java assertions are enabled; otherwise a null argument is stored as
   * given.
   */
  public VideoLoadingTask_MembersInjector(MembersInjector<AsyncTask<Boolean,Integer,Void>> supertypeInjector, Provider<DaoSession> mDaoSessionProvider, Provider<EpisodeProducer> mEpisodeProducerProvider, Provider<MovieProducer> mMovieProducerProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;  
    assert mDaoSessionProvider != null;
    this.mDaoSessionProvider = mDaoSessionProvider;  
    assert mEpisodeProducerProvider != null;
    this.mEpisodeProducerProvider = mEpisodeProducerProvider;  
    assert mMovieProducerProvider != null;
    this.mMovieProducerProvider = mMovieProducerProvider;  
  }

  @Override
  public void injectMembers(VideoLoadingTask instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype members are injected first, and this class's fields are set after them.
    supertypeInjector.injectMembers(instance);
    // Each get asks the provider again, so whether instances are shared depends on that provider's
    // scope.
    instance.mDaoSession = mDaoSessionProvider.get();  
    instance.mEpisodeProducer = mEpisodeProducerProvider.get();  
    instance.mMovieProducer = mMovieProducerProvider.get();  
  }

  /**
   * Static factory equal to the constructor, typed as the MembersInjector interface.
   */
  public static MembersInjector<VideoLoadingTask> create(MembersInjector<AsyncTask<Boolean,Integer,Void>> supertypeInjector, Provider<DaoSession> mDaoSessionProvider, Provider<EpisodeProducer> mEpisodeProducerProvider, Provider<MovieProducer> mMovieProducerProvider) {  
      return new VideoLoadingTask_MembersInjector(supertypeInjector, mDaoSessionProvider, mEpisodeProducerProvider, mMovieProducerProvider);
  }
}
