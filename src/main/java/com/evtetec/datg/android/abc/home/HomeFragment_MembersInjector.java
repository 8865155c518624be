/*
 * Fills the injectable fields of a HomeFragment from eleven providers. injectMembers runs the
 * static inject methods in a fixed order. Three of them (presenter, hero presenter, storyteller
 * deep-link helper) receive a value resolved at injection time. The other eight receive the
 * Provider itself, so the fragment decides when and how often to obtain row presenters and adapter
 * items. Each static method assigns one field directly, which requires those HomeFragment fields
 * to be accessible from this package.
 */
package com.evtetec.datg.android.abc.home;

import com.evtetec.datg.android.abc.common.rows.TileRow;
import com.evtetec.datg.android.abc.common.rows.marketing.MarketingModulePresenter;
import com.evtetec.datg.android.abc.common.rows.onnow.OnNowAdapterItem;
import com.evtetec.datg.android.abc.home.hero.Hero;
import com.evtetec.datg.android.abc.home.rows.eventlist.EventListAdapterItem;
import com.evtetec.datg.android.abc.home.rows.historylist.HistoryListAdapterItem;
import com.evtetec.datg.android.abc.home.rows.mylist.populated.MyListPopulatedAdapterItem;
import com.evtetec.datg.android.abc.home.rows.mylist.unpopulated.MyListUnpopulatedAdapterItem;
import com.evtetec.datg.android.abc.home.rows.storyteller.StorytellerAdapterItem;
import com.evtetec.datg.android.abc.home.rows.storyteller.StorytellerDeepLinkHelper;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

/**
 * One injector can fill many fragments; it keeps only providers and no per-fragment state.
 */
public final class HomeFragment_MembersInjector implements MembersInjector<HomeFragment> {
  /**
   * Resolved once per injectMembers call; the fragment keeps that single presenter.
   */
  private final Provider<Home.Presenter> presenterProvider;

  private final Provider<Hero.Presenter> heroPresenterProvider;

  /**
   * Stored as a Provider and passed through unresolved; the fragment can call get itself, for
   * example once per row.
   */
  private final Provider<TileRow.Presenter> tileRowPresenterProvider;

  private final Provider<MyListPopulatedAdapterItem> myListPopulatedAdapterItemProvider;

  private final Provider<MyListUnpopulatedAdapterItem> myListUnpopulatedAdapterItemProvider;

  private final Provider<HistoryListAdapterItem> historyListAdapterItemProvider;

  private final Provider<EventListAdapterItem> eventListAdapterItemProvider;

  private final Provider<MarketingModulePresenter> marketingModulePresenterProvider;

  private final Provider<StorytellerAdapterItem> storytellerAdapterItemProvider;

  private final Provider<StorytellerDeepLinkHelper> storytellerDeepLinkHelperProvider;

  private final Provider<OnNowAdapterItem> onNowAdapterItemProvider;

  /**
   * Keeps the providers as given. None are resolved here, so building the injector has no side
   * effects on the graph.
   */
  public HomeFragment_MembersInjector(Provider<Home.Presenter> presenterProvider,
      Provider<Hero.Presenter> heroPresenterProvider,
      Provider<TileRow.Presenter> tileRowPresenterProvider,
      Provider<MyListPopulatedAdapterItem> myListPopulatedAdapterItemProvider,
      Provider<MyListUnpopulatedAdapterItem> myListUnpopulatedAdapterItemProvider,
      Provider<HistoryListAdapterItem> historyListAdapterItemProvider,
      Provider<EventListAdapterItem> eventListAdapterItemProvider,
      Provider<MarketingModulePresenter> marketingModulePresenterProvider,
      Provider<StorytellerAdapterItem> storytellerAdapterItemProvider,
      Provider<StorytellerDeepLinkHelper> storytellerDeepLinkHelperProvider,
      Provider<OnNowAdapterItem> onNowAdapterItemProvider) {
    this.presenterProvider = presenterProvider;
    this.heroPresenterProvider = heroPresenterProvider;
    this.tileRowPresenterProvider = tileRowPresenterProvider;
    this.myListPopulatedAdapterItemProvider = myListPopulatedAdapterItemProvider;
    this.myListUnpopulatedAdapterItemProvider = myListUnpopulatedAdapterItemProvider;
    this.historyListAdapterItemProvider = historyListAdapterItemProvider;
    this.eventListAdapterItemProvider = eventListAdapterItemProvider;
    this.marketingModulePresenterProvider = marketingModulePresenterProvider;
    this.storytellerAdapterItemProvider = storytellerAdapterItemProvider;
    this.storytellerDeepLinkHelperProvider = storytellerDeepLinkHelperProvider;
    this.onNowAdapterItemProvider = onNowAdapterItemProvider;
  }

  /**
   * Assignment follows the listed order. If a provider's get throws, the fields after it stay
   * unset on the fragment.
   */
  @Override
  public void injectMembers(HomeFragment instance) {
    // get is called here, so the presenter is created or looked up at injection time rather than
    // when the fragment first uses it.
    injectPresenter(instance, presenterProvider.get());
    injectHeroPresenter(instance, heroPresenterProvider.get());
    // The provider object itself is assigned. No tile-row presenter exists until the fragment asks
    // for one.
    injectTileRowPresenterProvider(instance, tileRowPresenterProvider);
    // Both my-list item providers are handed over, so the fragment can choose the populated or
    // unpopulated item at run time without creating both up front.
    injectMyListPopulatedAdapterItemProvider(instance, myListPopulatedAdapterItemProvider);
    injectMyListUnpopulatedAdapterItemProvider(instance, myListUnpopulatedAdapterItemProvider);
    injectHistoryListAdapterItemProvider(instance, historyListAdapterItemProvider);
    injectEventListAdapterItemProvider(instance, eventListAdapterItemProvider);
    injectMarketingModulePresenterProvider(instance, marketingModulePresenterProvider);
    injectStorytellerAdapterItemProvider(instance, storytellerAdapterItemProvider);
    // Unlike the neighbouring adapter-item fields, the deep-link helper is resolved now and stored
    // as one instance.
    injectStorytellerDeepLinkHelper(instance, storytellerDeepLinkHelperProvider.get());
    // Injected last; an exception in any earlier step leaves this field unset.
    injectOnNowAdapterItemProvider(instance, onNowAdapterItemProvider);
  }

  /**
   * Returns the injector through its interface type, so callers depend only on
   * MembersInjector<HomeFragment>.
   */
  public static MembersInjector<HomeFragment> create(Provider<Home.Presenter> presenterProvider,
      Provider<Hero.Presenter> heroPresenterProvider,
      Provider<TileRow.Presenter> tileRowPresenterProvider,
      Provider<MyListPopulatedAdapterItem> myListPopulatedAdapterItemProvider,
      Provider<MyListUnpopulatedAdapterItem> myListUnpopulatedAdapterItemProvider,
      Provider<HistoryListAdapterItem> historyListAdapterItemProvider,
      Provider<EventListAdapterItem> eventListAdapterItemProvider,
      Provider<MarketingModulePresenter> marketingModulePresenterProvider,
      Provider<StorytellerAdapterItem> storytellerAdapterItemProvider,
      Provider<StorytellerDeepLinkHelper> storytellerDeepLinkHelperProvider,
      Provider<OnNowAdapterItem> onNowAdapterItemProvider) {
    return new HomeFragment_MembersInjector(presenterProvider, heroPresenterProvider, tileRowPresenterProvider, myListPopulatedAdapterItemProvider, myListUnpopulatedAdapterItemProvider, historyListAdapterItemProvider, eventListAdapterItemProvider, marketingModulePresenterProvider, storytellerAdapterItemProvider, storytellerDeepLinkHelperProvider, onNowAdapterItemProvider);
  }

  /**
   * The annotation records the fully qualified field this method writes. The method overwrites any
   * earlier value without checking it, including with null.
   */
  @InjectedFieldSignature("com.evtetec.datg.android.abc.home.HomeFragment.presenter")
  public static void injectPresenter(HomeFragment instance, Home.Presenter presenter) {
    instance.presenter = presenter;
  }

  /**
   * Stores the resolved hero presenter. Calling injectMembers again replaces it with whatever the
   * provider returns then.
   */
  @InjectedFieldSignature("com.evtetec.datg.android.abc.home.HomeFragment.heroPresenter")
  public static void injectHeroPresenter(HomeFragment instance,
      Hero.Presenter heroPresenter) {
    instance.heroPresenter = heroPresenter;
  }

  /**
   * The field holds a Provider, not a presenter. Its type must stay Provider<TileRow.Presenter>
   * for this assignment to compile.
   */
  @InjectedFieldSignature("com.evtetec.datg.android.abc.home.HomeFragment.tileRowPresenterProvider")
  public static void injectTileRowPresenterProvider(HomeFragment instance,
      Provider<TileRow.Presenter> tileRowPresenterProvider) {
    instance.tileRowPresenterProvider = tileRowPresenterProvider;
  }

  /**
   * Same pattern as the tile-row field: it stores a provider for populated my-list items.
   */
  @InjectedFieldSignature("com.evtetec.datg.android.abc.home.HomeFragment.myListPopulatedAdapterItemProvider")
  public static void injectMyListPopulatedAdapterItemProvider(HomeFragment instance,
      Provider<MyListPopulatedAdapterItem> myListPopulatedAdapterItemProvider) {
    instance.myListPopulatedAdapterItemProvider = myListPopulatedAdapterItemProvider;
  }

  /**
   * Stores the provider for the unpopulated my-list item. The populated and unpopulated providers
   * are separate fields, so both are always set together by injectMembers.
   */
  @InjectedFieldSignature("com.evtetec.datg.android.abc.home.HomeFragment.myListUnpopulatedAdapterItemProvider")
  public static void injectMyListUnpopulatedAdapterItemProvider(HomeFragment instance,
      Provider<MyListUnpopulatedAdapterItem> myListUnpopulatedAdapterItemProvider) {
    instance.myListUnpopulatedAdapterItemProvider = myListUnpopulatedAdapterItemProvider;
  }

  /**
   * Stores the history-list item provider.
   */
  @InjectedFieldSignature("com.evtetec.datg.android.abc.home.HomeFragment.historyListAdapterItemProvider")
  public static void injectHistoryListAdapterItemProvider(HomeFragment instance,
      Provider<HistoryListAdapterItem> historyListAdapterItemProvider) {
    instance.historyListAdapterItemProvider = historyListAdapterItemProvider;
  }

  /**
   * Stores the event-list item provider.
   */
  @InjectedFieldSignature("com.evtetec.datg.android.abc.home.HomeFragment.eventListAdapterItemProvider")
  public static void injectEventListAdapterItemProvider(HomeFragment instance,
      Provider<EventListAdapterItem> eventListAdapterItemProvider) {
    instance.eventListAdapterItemProvider = eventListAdapterItemProvider;
  }

  /**
   * Stores the marketing-module presenter provider. The fragment creates presenters from it on
   * demand.
   */
  @InjectedFieldSignature("com.evtetec.datg.android.abc.home.HomeFragment.marketingModulePresenterProvider")
  public static void injectMarketingModulePresenterProvider(HomeFragment instance,
      Provider<MarketingModulePresenter> marketingModulePresenterProvider) {
    instance.marketingModulePresenterProvider = marketingModulePresenterProvider;
  }

  /**
   * Stores the storyteller item provider. The storyteller deep-link helper is set separately, as a
   * resolved instance.
   */
  @InjectedFieldSignature("com.evtetec.datg.android.abc.home.HomeFragment.storytellerAdapterItemProvider")
  public static void injectStorytellerAdapterItemProvider(HomeFragment instance,
      Provider<StorytellerAdapterItem> storytellerAdapterItemProvider) {
    instance.storytellerAdapterItemProvider = storytellerAdapterItemProvider;
  }

  /**
   * Takes an already-resolved helper. Replacing the fragment's helper later means calling this
   * again with a new instance.
   */
  @InjectedFieldSignature("com.evtetec.datg.android.abc.home.HomeFragment.storytellerDeepLinkHelper")
  public static void injectStorytellerDeepLinkHelper(HomeFragment instance,
      StorytellerDeepLinkHelper storytellerDeepLinkHelper) {
    instance.storytellerDeepLinkHelper = storytellerDeepLinkHelper;
  }

  /**
   * Stores the on-now item provider. Its binding comes from OnNowModule in the home subcomponent.
   */
  @InjectedFieldSignature("com.evtetec.datg.android.abc.home.HomeFragment.onNowAdapterItemProvider")
  public static void injectOnNowAdapterItemProvider(HomeFragment instance,
      Provider<OnNowAdapterItem> onNowAdapterItemProvider) {
    instance.onNowAdapterItemProvider = onNowAdapterItemProvider;
  }
}
