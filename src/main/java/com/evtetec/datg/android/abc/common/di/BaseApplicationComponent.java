package com.evtetec.datg.android.abc.common.di;

import com.evtetec.datg.android.abc.BaseApplication;
import com.evtetec.datg.android.abc.about.AboutComponent;
import com.evtetec.datg.android.abc.about.AboutModule;
import com.evtetec.datg.android.abc.chromecast.CastButtonComponent;
import com.evtetec.datg.android.abc.chromecast.CastButtonModule;
import com.evtetec.datg.android.abc.chromecast.CastControllerLiveComponent;
import com.evtetec.datg.android.abc.chromecast.CastControllerLiveModule;
import com.evtetec.datg.android.abc.chromecast.CastControllerVodComponent;
import com.evtetec.datg.android.abc.chromecast.CastControllerVodModule;
import com.evtetec.datg.android.abc.chromecast.CastListeningSubject;
import com.evtetec.datg.android.abc.chromecast.CastMenuComponent;
import com.evtetec.datg.android.abc.chromecast.CastMenuModule;
import com.evtetec.datg.android.abc.common.AppLifecycleCallback;
import com.evtetec.datg.android.abc.common.ui.BaseActivity;
import com.evtetec.datg.android.abc.common.ui.WebViewComponent;
import com.evtetec.datg.android.abc.common.ui.WebViewModule;
import com.evtetec.datg.android.abc.common.ui.player.parentalcontrol.ParentalControlComponent;
import com.evtetec.datg.android.abc.common.ui.player.parentalcontrol.ParentalControlModule;
import com.evtetec.datg.android.abc.details.ContentDetailsComponent;
import com.evtetec.datg.android.abc.details.ContentDetailsModule;
import com.evtetec.datg.android.abc.details.about.ContentDetailsAboutComponent;
import com.evtetec.datg.android.abc.details.about.ContentDetailsAboutModule;
import com.evtetec.datg.android.abc.details.upsell.UpSellComponent;
import com.evtetec.datg.android.abc.details.upsell.UpSellModule;
import com.evtetec.datg.android.abc.help.HelpComponent;
import com.evtetec.datg.android.abc.help.HelpModule;
import com.evtetec.datg.android.abc.help.feedback.FeedbackComponent;
import com.evtetec.datg.android.abc.help.feedback.FeedbackModule;
import com.evtetec.datg.android.abc.help.questionanswer.QuestionAnswerComponent;
import com.evtetec.datg.android.abc.help.questionanswer.QuestionAnswerFragmentComponent;
import com.evtetec.datg.android.abc.help.questionanswer.QuestionAnswerFragmentModule;
import com.evtetec.datg.android.abc.help.questionanswer.QuestionAnswerModule;
import com.evtetec.datg.android.abc.home.HomeComponent;
import com.evtetec.datg.android.abc.home.HomeModule;
import com.evtetec.datg.android.abc.live.LiveCastingComponent;
import com.evtetec.datg.android.abc.live.LiveCastingModule;
import com.evtetec.datg.android.abc.live.LiveComponent;
import com.evtetec.datg.android.abc.live.LiveModule;
import com.evtetec.datg.android.abc.live.LivePlayerComponent;
import com.evtetec.datg.android.abc.live.LivePlayerModule;
import com.evtetec.datg.android.abc.live.liveevent.LiveEventComponent;
import com.evtetec.datg.android.abc.live.liveevent.LiveEventModule;
import com.evtetec.datg.android.abc.live.liveevent.LiveEventPlayerComponent;
import com.evtetec.datg.android.abc.live.liveevent.LiveEventPlayerModule;
import com.evtetec.datg.android.abc.main.MainComponent;
import com.evtetec.datg.android.abc.main.MainModule;
import com.evtetec.datg.android.abc.more.ProfilePageComponent;
import com.evtetec.datg.android.abc.more.ProfilePageModule;
import com.evtetec.datg.android.abc.onboarding.OnboardingComponent;
import com.evtetec.datg.android.abc.onboarding.OnboardingDialogComponent;
import com.evtetec.datg.android.abc.onboarding.OnboardingDialogModule;
import com.evtetec.datg.android.abc.onboarding.OnboardingModule;
import com.evtetec.datg.android.abc.player.VodPlayerComponent;
import com.evtetec.datg.android.abc.player.VodPlayerModule;
import com.evtetec.datg.android.abc.playlists.PlaylistComponent;
import com.evtetec.datg.android.abc.playlists.PlaylistModule;
import com.evtetec.datg.android.abc.reboarding.ReboardingComponent;
import com.evtetec.datg.android.abc.reboarding.ReboardingModule;
import com.evtetec.datg.android.abc.search.SearchComponent;
import com.evtetec.datg.android.abc.search.SearchModule;
import com.evtetec.datg.android.abc.settings.SettingsComponent;
import com.evtetec.datg.android.abc.settings.SettingsModule;
import com.evtetec.datg.android.abc.shows.ShowsComponent;
import com.evtetec.datg.android.abc.shows.ShowsModule;
import com.evtetec.datg.android.abc.shows.showscategory.ShowsCategoryComponent;
import com.evtetec.datg.android.abc.shows.showscategory.ShowsCategoryModule;
import com.evtetec.datg.android.abc.signin.MoreProvidersComponent;
import com.evtetec.datg.android.abc.signin.MoreProvidersModule;
import com.evtetec.datg.android.abc.signin.ProviderSelectionComponent;
import com.evtetec.datg.android.abc.signin.ProviderSelectionModule;
import com.evtetec.datg.android.abc.signin.ProviderSignInComponent;
import com.evtetec.datg.android.abc.signin.ProviderSignInModule;
import com.evtetec.datg.android.abc.signin.SignInSuccessComponent;
import com.evtetec.datg.android.abc.signin.SignInSuccessModule;
import com.evtetec.datg.android.abc.signin.country.CountrySelectionComponent;
import com.evtetec.datg.android.abc.signin.country.CountrySelectionModule;
import com.evtetec.datg.android.abc.startup.AbcSplashScreenComponent;
import com.evtetec.datg.android.abc.startup.AbcSplashScreenModule;
import com.evtetec.datg.android.geo.GeoStatusRepository;
import com.evtetec.datg.rocket.DefaultRocketClient;
import com.evtetec.dtci.android.debugsettings.d;

/**
 * FxNowApplicationComponent extends this contract and supplies the modules. It exposes members
 * injection, the plus(...) factories for feature components and a few provision methods.
 */
public interface BaseApplicationComponent extends CastComponent {

    /**
     * The return type comes from the debug settings library, whose module h is included in
     * FxNowApplicationComponent.
     */
    d.a debugSettingsFragmentComponent();

    void inject(BaseApplication baseApplication);

    void inject(BaseActivity baseActivity);

    /**
     * Every overload is named plus and differs only by module type. Two methods taking the same
     * module type would clash and fail to compile.
     */
    AboutComponent plus(AboutModule aboutModule);
    CastButtonComponent plus(CastButtonModule castButtonModule);
    CastControllerLiveComponent plus(CastControllerLiveModule castControllerLiveModule);
    CastControllerVodComponent plus(CastControllerVodModule castControllerVodModule);
    CastMenuComponent plus(CastMenuModule castMenuModule);
    WebViewComponent plus(WebViewModule webViewModule);
    ParentalControlComponent plus(ParentalControlModule parentalControlModule);
    ContentDetailsComponent plus(ContentDetailsModule contentDetailsModule);
    /**
     * ContentDetailsAboutModule and AboutModule are distinct types that lead to different
     * components. Parameter names here do not always match their module types.
     */
    ContentDetailsAboutComponent plus(ContentDetailsAboutModule aboutModule);
    UpSellComponent plus(UpSellModule contentDetailsModule);
    HelpComponent plus(HelpModule helpModule);
    FeedbackComponent plus(FeedbackModule feedbackModule);
    QuestionAnswerComponent plus(QuestionAnswerModule questionAnswerModule);
    QuestionAnswerFragmentComponent plus(QuestionAnswerFragmentModule questionAnswerModule);
    HomeComponent plus(HomeModule homeModule);
    LiveCastingComponent plus(LiveCastingModule liveCastingModule);
    LiveComponent plus(LiveModule liveModule);
    LivePlayerComponent plus(LivePlayerModule livePlayerModule);
    LiveEventComponent plus(LiveEventModule livePlayerModule);
    LiveEventPlayerComponent plus(LiveEventPlayerModule livePlayerModule);
    MainComponent plus(MainModule mainModule);
    ProfilePageComponent plus(ProfilePageModule mainModule);
    OnboardingComponent plus(OnboardingModule onboardingModule);
    OnboardingDialogComponent plus(OnboardingDialogModule onboardingDialogModule);
    VodPlayerComponent plus(VodPlayerModule playerModule);
    PlaylistComponent plus(PlaylistModule playlistModule);
    ReboardingComponent plus(ReboardingModule reboardingModule);
    SearchComponent plus(SearchModule searchModule);
    SettingsComponent plus(SettingsModule settingsModule);
    ShowsComponent plus(ShowsModule showsModule);
    ShowsCategoryComponent plus(ShowsCategoryModule showsCategoryModule);
    MoreProvidersComponent plus(MoreProvidersModule moreProvidersModule);
    ProviderSelectionComponent plus(ProviderSelectionModule providerSelectionModule);
    ProviderSignInComponent plus(ProviderSignInModule providerSignInModule);
    SignInSuccessComponent plus(SignInSuccessModule signInSuccessModule);
    CountrySelectionComponent plus(CountrySelectionModule countrySelectionModule);
    AbcSplashScreenComponent plus(AbcSplashScreenModule splashScreenModule);

    /**
     * The provision methods below let code that is not injected fetch these objects. Whether
     * repeated calls return the same instance depends on each binding's scope.
     */
    GeoStatusRepository geoStatusRepository();

    CastListeningSubject castListeningSubject();

    AppLifecycleCallback getAppLifecycleCallback();

    DefaultRocketClient rocketClient();
}
