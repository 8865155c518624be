/*
 * Checks the app's services one by one against the stub server: the global search content
 * provider, the episode refresh service with its per-season expiry records, the parental-control
 * account client, the channel finder, and resume positions through VideoStateManager. Every test
 * starts from DataTestSupport.start, which loads the FAPI config first. Most tests wait for
 * asynchronous callbacks by polling with AppRunner.waitUntil so the main looper keeps delivering
 * them, and the @After hook drains background work so requests end inside their test.
 */
package com.valvalio.fxnow.data;

import android.app.SearchManager;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;

import com.valvalio.fxnow.AppRunner;
import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.api.ApiModule;
import com.valvalio.fxnow.data.api.ApiModule_ProvideChannelRetrofitFactory;
import com.valvalio.fxnow.data.api.ApiModule_ProvideChannelServiceFactory;
import com.valvalio.fxnow.data.api.ChannelClient;
import com.valvalio.fxnow.data.api.ChannelClient_Factory;
import com.valvalio.fxnow.data.api.dtos.ChannelsResponse;
import com.valvalio.fxnow.data.api.dtos.ProviderListResponse;
import com.valvalio.fxnow.data.requests.ConfigRequest;
import com.valvalio.fxnow.data.requests.GsonRequest;
import com.valvalio.fxnow.interfaces.GetTokenListener;
import com.valvalio.fxnow.service.AslClientFactory;
import com.valvalio.fxnow.service.model.GlobalConfig;
import com.valvalio.fxnow.service.model.PCSAccount;
import com.valvalio.fxnow.video.state.VideoStateManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import java.util.concurrent.atomic.AtomicReference;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The data layer's services against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ServicesTest {
    private FXNowApplication mApp;

    @Before
    public void setUp() throws Exception {
        mApp = DataTestSupport.start();
    }

    /** A test's background requests end inside that test. */
    @After
    public void finishBackgroundWork() throws Exception {
        AppRunner.finishBackgroundWork(10000);
    }

    @Test
    public void searchProviderAnswersAGlobalSearchQuery() throws Exception {
        // The search term goes in the selection arguments, not in the URI, which names only the
        // suggestion query path.
        Cursor cursor = mApp.getContentResolver().query(
                Uri.parse("content://com.valvalio.fxnow.search/" + SearchManager.SUGGEST_URI_PATH_QUERY),
                null, null, new String[]{"Lemonade"}, null);

        assertNotNull(cursor);
        assertTrue(cursor.moveToFirst());
        // An episode row: show title, episode name, and the guid the app opens.
        assertEquals("The Lemonade Standoff", cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_2)));
        // Only the prefix is checked, the episode guid followed by a "|" separator, so whatever
        // comes after the separator may change.
        assertTrue(cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_INTENT_EXTRA_DATA)).startsWith("simpsons-s01e02|"));
        cursor.close();
    }

    @Test
    public void episodeRefreshStoresEachSeasonAndItsExpiry() throws Exception {
        // With the max season at 2, the refresh is expected to cover seasons 1 and 2.
        mApp.getFxComponent().getMaxSeason().set(2);
        final SharedPreferences expiration = mApp.getSharedPreferences("refresh_data_expiration", 0);
        // An expiry of Long.MAX_VALUE marks the season 1 clip request as not expired, so the
        // service must skip it and leave the stored value untouched.
        expiration.edit().putLong(EpisodeRefreshService.getExpirationKey(EpisodeRefreshService.REQUEST_CLIP, 1),
                Long.MAX_VALUE).commit();

        // Creating the service is enough to start the refresh; no start command is sent.
        Robolectric.buildService(EpisodeRefreshService.class).create();

        String lastKey = EpisodeRefreshService.getExpirationKey(EpisodeRefreshService.REQUEST_CLIP, 2);
        // Once the season 1 episode expiry appears, the season 2 clip expiry must already hold a
        // time in the future.
        AppRunner.waitUntil(() -> expiration.contains(EpisodeRefreshService.getExpirationKey(EpisodeRefreshService.REQUEST_EPISODE, 1)));
        assertTrue(expiration.getLong(lastKey, 0) > System.currentTimeMillis());
        // A season that has not expired is not asked for again.
        assertEquals(Long.MAX_VALUE, expiration.getLong(EpisodeRefreshService.getExpirationKey(EpisodeRefreshService.REQUEST_CLIP, 1), 0));
        assertFalse(mApp.getFxComponent().getDaoSession().getVideoDao().queryBuilder()
                .where(com.valvalio.fxnow.data.dao.VideoDao.Properties.SeasonNumber.eq(2)).list().isEmpty());
    }

    @Test
    public void parentalControlAccountIsRegisteredReadAndUpdated() throws Exception {
        // The account calls use execute, so each blocks on this thread and needs no looper wait.
        AslClientFactory.AslClient client = mApp.getAslClient();
        PCSAccount account = new PCSAccount.Builder().setUsername("pcs-user").setProvider("TestMVPD")
                .setEmail("a@b.example").setPincode("1234").setRating("TV-14").setStandalone("false").build();

        assertTrue(client.registerAccount(account).execute().isSuccessful());
        PCSAccount stored = client.getAccount("pcs-user").execute().body();
        assertEquals("1234", stored.data.pcs.pincode);

        // The record read back is edited and sent whole, so the update carries the pincode and the
        // other fields unchanged.
        stored.data.pcs.rating = "TV-PG";
        assertTrue(client.updateAccount("pcs-user", stored).execute().isSuccessful());
        assertEquals("TV-PG", client.getAccount("pcs-user").execute().body().data.pcs.rating);
    }

    @Test
    public void channelFinderListsProvidersForAZipAndTheirChannels() throws Exception {
        // Built from the generated factories around the program's own OkHttpClient, with no
        // interceptors added.
        ApiModule module = new ApiModule();
        ChannelClient client = ChannelClient_Factory.create(ApiModule_ProvideChannelServiceFactory.create(module,
                ApiModule_ProvideChannelRetrofitFactory.create(module, () -> mApp,
                        () -> mApp.getFxComponent().getOkHttpClient()))).get();

        final AtomicReference<ProviderListResponse> providers = new AtomicReference<>();
        client.getProvidersList("90210", new Callback<ProviderListResponse>() {
            @Override
            public void onResponse(Call<ProviderListResponse> call, Response<ProviderListResponse> response) {
                providers.set(response.body());
            }

            @Override
            public void onFailure(Call<ProviderListResponse> call, Throwable t) {
                fail(t.toString());
            }
        });
        AppRunner.waitUntil(() -> providers.get() != null);
        assertFalse(providers.get().getProviders().isEmpty());

        final AtomicReference<ChannelsResponse> channels = new AtomicReference<>();
        // The first provider's client id, as a string, selects the channels; this relies on the
        // provider list above being non-empty.
        client.getChannels(String.valueOf(providers.get().getProviders().get(0).getClientId()), new Callback<ChannelsResponse>() {
            @Override
            public void onResponse(Call<ChannelsResponse> call, Response<ChannelsResponse> response) {
                channels.set(response.body());
            }

            @Override
            public void onFailure(Call<ChannelsResponse> call, Throwable t) {
                fail(t.toString());
            }
        });
        AppRunner.waitUntil(() -> channels.get() != null);
        assertNotNull(channels.get().getFXChannel());
    }

    @Test
    public void resumePositionIsSavedForTheSignedInUserAndRemovedOnceWatched() throws Exception {
        // The global config is loaded and set on the application before VideoStateManager signs
        // in.
        final GlobalConfig[] global = new GlobalConfig[1];
        new ConfigRequest<>(mApp.getFxComponent().getOkHttpClient(), mApp.getString(R.string.global_config),
                GlobalConfig.class, new GsonRequest.GsonCallback<GlobalConfig>() {
            @Override
            public void onResponse(GlobalConfig response) {
                global[0] = response;
            }

            @Override
            public void onError(Exception error) {
                fail(error.toString());
            }
        }).execute();
        AppRunner.waitUntil(() -> global[0] != null);
        mApp.setGlobalConfig(global[0]);
        final boolean[] done = new boolean[1];
        // Sign-in is two steps: the admin token first, then, inside its success callback, the user
        // token for resume-user; done is set only by the user-token callback.
        VideoStateManager.getAdminToken(new GetTokenListener() {
            @Override
            public void onSuccess(String token) {
                VideoStateManager.getUserToken("resume-user", () -> done[0] = true);
            }

            @Override
            public void onFailure() {
                fail("admin sign-in");
            }
        });
        AppRunner.waitUntil(() -> done[0]);
        // Signed in, with no list yet: all saved times are an empty map.
        final AtomicReference<java.util.Map<String, Integer>> times = new AtomicReference<>();
        // The map arrives through the callback; the null check then tells a callback that has not
        // run yet apart from an empty result.
        VideoStateManager.getAllSavedStates(times::set);
        AppRunner.waitUntil(() -> times.get() != null);
        assertTrue(times.get().isEmpty());

        Video video = new Video("resume-video");
        video.setUID("resume-uid");
        // Saving 300000 of 1000000 reads back as 300, so getSavedState reports the position
        // divided by 1000.
        VideoStateManager.saveVideoState(300000, 1000000, video);
        AppRunner.waitUntil(() -> VideoStateManager.getSavedState("resume-uid") == 300);

        // Watched past 95 %: the saved position is dropped.
        VideoStateManager.saveVideoState(990000, 1000000, video);
        // 990000 of 1000000 is 99 %, past the 95 % mark, so the saved position reads back as 0.
        AppRunner.waitUntil(() -> VideoStateManager.getSavedState("resume-uid") == 0);
    }
}
