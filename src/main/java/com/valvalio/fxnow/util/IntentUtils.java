/*
 * Builds and starts the app's navigation intents. It swaps phone screens for tablet or TV variants
 * through two static class maps, routes the launch intent after loading to playback, a detail
 * screen or Featured, and sends share, email and view intents. startActivityAfterLoading inspects
 * the launch URI and hands off to the web-link helpers, startActivityForDeepLink or
 * startActivityForRecommendation. Apart from playback, which VodPlaybackBuilder starts, those
 * routes end in startGenericActivity, which can wipe the task so the new screen becomes its root.
 * Screens opened by class pass through getActivityIntent, so device variants apply to them; the TV
 * detail screens are named directly instead.
 */
package com.valvalio.fxnow.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.CharacterQuote;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.ui.cast.FxCastControllerActivity;
import com.valvalio.fxnow.ui.fx.ChannelLookupActivity;
import com.valvalio.fxnow.ui.fx.ChannelsActivity;
import com.valvalio.fxnow.ui.fx.FeaturedActivity;
import com.valvalio.fxnow.ui.fx.LiveActivity;
import com.valvalio.fxnow.ui.fx.LoadingActivity;
import com.valvalio.fxnow.ui.fx.MovieDetailActivity;
import com.valvalio.fxnow.ui.fx.MoviesActivity;
import com.valvalio.fxnow.ui.fx.PCSActivity;
import com.valvalio.fxnow.ui.fx.PCSRestrictionsActivity;
import com.valvalio.fxnow.ui.fx.PCSUserActivity;
import com.valvalio.fxnow.ui.fx.RatingsGuideActivity;
import com.valvalio.fxnow.ui.fx.SettingsActivity;
import com.valvalio.fxnow.ui.fx.SettingsPinEntryActivity;
import com.valvalio.fxnow.ui.fx.ShowDetailsActivity;
import com.valvalio.fxnow.ui.fx.ShowsActivity;
import com.valvalio.fxnow.ui.fx.SignInActivity;
import com.valvalio.fxnow.ui.fx.tablet.TabletChannelLookupActivity;
import com.valvalio.fxnow.ui.fx.tablet.TabletChannelsActivity;
import com.valvalio.fxnow.ui.fx.tablet.TabletFXCastControllerActivity;
import com.valvalio.fxnow.ui.fx.tablet.TabletFeaturedActivity;
import com.valvalio.fxnow.ui.fx.tablet.TabletLiveActivity;
import com.valvalio.fxnow.ui.fx.tablet.TabletLoadingActivity;
import com.valvalio.fxnow.ui.fx.tablet.TabletMovieDetailActivity;
import com.valvalio.fxnow.ui.fx.tablet.TabletMoviesActivity;
import com.valvalio.fxnow.ui.fx.tablet.TabletPCSActivity;
import com.valvalio.fxnow.ui.fx.tablet.TabletPCSRestrictionsActivity;
import com.valvalio.fxnow.ui.fx.tablet.TabletPCSUserActivity;
import com.valvalio.fxnow.ui.fx.tablet.TabletRatingsGuideActivity;
import com.valvalio.fxnow.ui.fx.tablet.TabletSettingsActivity;
import com.valvalio.fxnow.ui.fx.tablet.TabletSettingsPinEntryActivity;
import com.valvalio.fxnow.ui.fx.tablet.TabletShowDetailsActivity;
import com.valvalio.fxnow.ui.fx.tablet.TabletShowsActivity;
import com.valvalio.fxnow.ui.fx.tablet.TabletSignInActivity;
import com.valvalio.fxnow.ui.simpsonsworld.CharacterDetailActivity;
import com.valvalio.fxnow.ui.simpsonsworld.ExpandedPlaylistActivity;
import com.valvalio.fxnow.ui.simpsonsworld.SimpsonsActivity;
import com.valvalio.fxnow.ui.simpsonsworld.tablet.CharacterDetailTabletActivity;
import com.valvalio.fxnow.ui.simpsonsworld.tablet.ExpandedPlaylistTabletActivity;
import com.valvalio.fxnow.ui.simpsonsworld.tablet.SimpsonsTabletActivity;
import com.valvalio.fxnow.ui.tv.TVDetailEpisodeActivity;
import com.valvalio.fxnow.ui.tv.TVDetailMovieActivity;
import com.valvalio.fxnow.ui.tv.TVLoadingActivity;
import com.valvalio.fxnow.ui.tv.TVMainActivity;
import com.valvalio.fxnow.util.tv.FireCatalogUtils;
import com.valvalio.fxnow.video.loading.PinEntryActivity;
import com.valvalio.fxnow.video.loading.TabletPinEntryActivity;
import com.squareup.phrase.Phrase;

import java.util.HashMap;

/**
 * Utility class for commonly-used Intents
 */
public class IntentUtils {

    /**
     * Log tag for the Lumberjack calls: the simple class name prefixed with "fx", giving
     * "fxIntentUtils".
     */
    private static final String TAG = "fx" + IntentUtils.class.getSimpleName();

    /**
     * Value of the start intent's "source" extra that marks playback as a Google Cast
     * recommendation in startActivityAfterLoading.
     */
    private static final String GOOGLE_CAST_RECOMMENDATION_SOURCE = "googlecast_recommend";

    /** Maps mobile to tablet activities */
    private static HashMap<Class,Class> sActivityClassMap = new HashMap<>();
    static {
        // Keys are phone activity classes and values are their tablet variants. The map is filled
        // once when the class loads and is only read afterwards, by getActivityIntent and
        // getActivityClass. A class with no entry is launched unchanged on tablets.
        sActivityClassMap.put(LoadingActivity.class, TabletLoadingActivity.class);
        sActivityClassMap.put(PinEntryActivity.class, TabletPinEntryActivity.class);
        sActivityClassMap.put(FeaturedActivity.class, TabletFeaturedActivity.class);
        sActivityClassMap.put(MovieDetailActivity.class, TabletMovieDetailActivity.class);
        sActivityClassMap.put(MoviesActivity.class, TabletMoviesActivity.class);
        sActivityClassMap.put(ChannelLookupActivity.class, TabletChannelLookupActivity.class);
        sActivityClassMap.put(ChannelsActivity.class, TabletChannelsActivity.class);
        sActivityClassMap.put(LiveActivity.class, TabletLiveActivity.class);
        sActivityClassMap.put(SettingsActivity.class, TabletSettingsActivity.class);
        sActivityClassMap.put(PCSActivity.class, TabletPCSActivity.class);
        sActivityClassMap.put(PCSRestrictionsActivity.class, TabletPCSRestrictionsActivity.class);
        sActivityClassMap.put(RatingsGuideActivity.class, TabletRatingsGuideActivity.class);
        sActivityClassMap.put(PCSUserActivity.class, TabletPCSUserActivity.class);
        sActivityClassMap.put(SettingsPinEntryActivity.class, TabletSettingsPinEntryActivity.class);
        sActivityClassMap.put(ShowDetailsActivity.class, TabletShowDetailsActivity.class);
        sActivityClassMap.put(ShowsActivity.class, TabletShowsActivity.class);
        sActivityClassMap.put(SignInActivity.class, TabletSignInActivity.class);
        sActivityClassMap.put(FxCastControllerActivity.class, TabletFXCastControllerActivity.class);
        sActivityClassMap.put(SimpsonsActivity.class, SimpsonsTabletActivity.class);
        sActivityClassMap.put(ExpandedPlaylistActivity.class, ExpandedPlaylistTabletActivity.class);
        sActivityClassMap.put(CharacterDetailActivity.class, CharacterDetailTabletActivity.class);
    }

    /**
     * Phone-to-TV counterparts, consulted by getActivityIntent only when the tablet branch did not
     * match. Only the loading and Featured screens have TV variants, so any other class opens its
     * phone activity on TV.
     */
    private static HashMap<Class,Class> sActivityClassMapTV = new HashMap<>();
    static {
        sActivityClassMapTV.put(LoadingActivity.class, TVLoadingActivity.class);
        sActivityClassMapTV.put(FeaturedActivity.class, TVMainActivity.class);
    }

    /**
     * Tries the tablet map first, then the TV map, then falls back to the class given. Because the
     * tablet test wins, LoadingActivity, which is in both maps, resolves to TabletLoadingActivity
     * on a device that reports as both. Example: FeaturedActivity gives TabletFeaturedActivity on
     * a tablet, TVMainActivity on TV and FeaturedActivity on a phone.
     */
    public static Intent getActivityIntent(Context context, Class activityClass) {
        Class subClass = activityClass;

        if (UiUtils.isTablet(context) && sActivityClassMap.containsKey(activityClass)) {
            subClass = sActivityClassMap.get(activityClass);
        } else if (UiUtils.isTV(context) && sActivityClassMapTV.containsKey(activityClass)) {
            subClass = sActivityClassMapTV.get(activityClass);
        }

        return new Intent(context, subClass);
    }

    /**
     * Returns the tablet variant on tablets and the class itself otherwise. Unlike
     * getActivityIntent it never consults the TV map, so on TV FeaturedActivity comes back
     * unchanged.
     */
    public static Class getActivityClass(Context context, Class activityClass) {
        Class subClass = activityClass;

        if (UiUtils.isTablet(context)) {
            if (sActivityClassMap.containsKey(activityClass))
                subClass = sActivityClassMap.get(activityClass);
        }

        return subClass;
    }

    /**
     * The address becomes the scheme-specific part of a mailto URI for ACTION_SENDTO, and subject
     * and body go in as extras; the caller starts the intent.
     */
    public static Intent getEmailIntent(Context context, String address, String subject,
                                        String body) {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO,
                Uri.fromParts("mailto", address, null));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, body.toString());

        return emailIntent;
    }

    /**
     * Routes the start intent once loading has finished. With a URI, set-top catalog launches,
     * links from the two web hosts and x-fxnow links are handled, and a URI matching none of them
     * starts nothing here. Without a URI, a TV recommendation is checked, and everything else
     * opens Featured.
     */
    public static void startActivityAfterLoading(Context context, Intent intent, String guid,
                                                 Long freewheelId, Video initialVideo) {

        // The launch URI decides the route; without one, only the recommendation extras are read.
        Uri uri = intent.getData();

        if (uri != null) {
            String host = uri.getHost();
            // Host checks ignore case, and a URI without a host matches neither site, because
            // equalsIgnoreCase returns false for null.
            boolean isDeepLinkFromFxNetwork = "www.network-site.example".equalsIgnoreCase(host);
            boolean isDeepLinkFromSimpsonsWorld = "www.cartoon-site.example".equalsIgnoreCase(host);

            // A set-top catalog launch carries its video in the data ("<prefix>_Episode_<guid>").
            if (FireCatalogUtils.intentIsFromAmazon(intent)) {
                if (initialVideo == null) {
                    showErrorAndLaunchFeatured(context);
                } else {
                    startActivityForRecommendation(context, initialVideo.getGuid(), initialVideo.getShowId());
                }
            }
            // Web links play initialVideo when one is given, and otherwise open a screen chosen
            // from the link.
            if (isDeepLinkFromFxNetwork)
                navigatedFromWebValvaLio(context, uri, initialVideo);
            if (isDeepLinkFromSimpsonsWorld)
                navigatedFromWebSimpsonsWorld(context, uri, initialVideo);

            // Campaign parameters are recorded first, then guid and freewheelId decide between
            // screen routing and playback. Both ids are only tested for null, and the video played
            // in this branch is initialVideo.
            if ("x-fxnow".equalsIgnoreCase(uri.getScheme())) {

                // Set campaign params
                AnalyticsUtils.trackCampaignParamaters(uri);

                // Without a requested video, route the deep link to its screen
                if (guid == null && freewheelId == null) {
                    // Passing true clears the back stack, so the routed screen becomes the root of
                    // a fresh task.
                    startActivityForDeepLink(context, uri, true);
                } else {
                    // An id was requested but initialVideo is null, so the user gets the not-found
                    // toast and then Featured.
                    if (initialVideo != null) {
                        // True only when the "source" extra equals the Cast value; a missing extra
                        // yields null and therefore false.
                        boolean isCastRecommendation = GOOGLE_CAST_RECOMMENDATION_SOURCE.equals(intent.getStringExtra("source"));
                        // Playback starts from the beginning with the back stack cleared, carrying
                        // the video's UID and whether it needs auth.
                        VodPlaybackBuilder.playVideo(context, initialVideo.getGuid())
                                .withUId(initialVideo.getUID())
                                .requiresAuth(initialVideo.getRequiresAuth())
                                .fromTheBeginning(true)
                                .clearBackstack(true)
                                .fromCastRecommendation(isCastRecommendation)
                                .build();
                    } else {
                        showErrorAndLaunchFeatured(context);
                    }
                }
            }
        } else {
            // Reads the same extra keys that startActivityForRecommendation puts on the detail
            // screens. A missing flag defaults to false, which opens Featured.
            boolean fromTvRecommendation = intent.getBooleanExtra("opened_from_recommendation", false);
            if (fromTvRecommendation) {
                // Either guid may be missing: an empty video guid falls back to Featured, and an
                // empty show guid opens the movie detail screen.
                String videoGuid = intent.getStringExtra("video_guid");
                String showGuid = intent.getStringExtra("show_guid");
                startActivityForRecommendation(context, videoGuid, showGuid);
            } else {
                startGenericActivity(context, FeaturedActivity.class, true);
            }
        }
    }

    /**
     * Maps the last path segment of a network-site link to a screen. No segment opens Featured,
     * "shows" and "movies" open their lists, and any other segment leaves activityClass null,
     * which also ends on Featured. The segment match is case-sensitive, so ".../Shows" opens
     * Featured. When initialVideo is present it is played instead, whatever the path.
     */
    private static void navigatedFromWebValvaLio(Context context, Uri uri, Video initialVideo) {
        String lastPath = uri.getLastPathSegment();

        Class activityClass = null;
        if (lastPath == null)
            activityClass = FeaturedActivity.class;
        else {
            switch (lastPath) {
                case "shows":
                    activityClass = ShowsActivity.class;
                    break;
                case "movies":
                    activityClass = MoviesActivity.class;
                    break;
                default:
                    break;
            }
        }

        if (initialVideo != null)
            VodPlaybackBuilder.playVideo(context, initialVideo.getGuid())
                    .withUId(initialVideo.getUID())
                    .requiresAuth(initialVideo.getRequiresAuth())
                    .fromTheBeginning(true)
                    .clearBackstack(true)
                    .build();
        else {
            if (activityClass != null) {
                Lumberjack.d(TAG, "Web FX Netoworks Activity not null: " + activityClass.getSimpleName());
                startGenericActivity(context, activityClass, true);
            }
            else
                startGenericActivity(context, FeaturedActivity.class, true);
        }
    }

    private static void navigatedFromWebSimpsonsWorld(Context context, Uri uri, Video initialVideo) {
        // Built through getActivityIntent so tablet and TV variants apply. The web URI is passed
        // on as data.
        Intent intent = getActivityIntent(context, SimpsonsActivity.class);
        intent.setData(uri);

        // Playback of initialVideo takes precedence over opening the Simpsons screen.
        if (initialVideo != null)
            VodPlaybackBuilder.playVideo(context, initialVideo.getGuid())
                    .withUId(initialVideo.getUID())
                    .requiresAuth(initialVideo.getRequiresAuth())
                    .fromTheBeginning(true)
                    .clearBackstack(true)
                    .build();
        else
            startGenericActivity(context, intent, true);
    }

    /**
     * Shows a long toast, then opens Featured as the root of a new task; reached when a video was
     * asked for but none is available.
     */
    private static void showErrorAndLaunchFeatured(Context context) {
        Toast.makeText(context, "The requested video could not be found.", Toast.LENGTH_LONG)
                .show();
        startGenericActivity(context, FeaturedActivity.class, true);
    }

    /**
     * Routes an x-fxnow URI by host. "shows" opens the show list, the Simpsons screen or a show's
     * detail screen; "movies" and "livetv" open their lists; "simpsonsworld" and "sworld" open the
     * Simpsons screen with the URI as data; "fxnow" re-parses its path as a new x-fxnow URI.
     * Anything unmatched, including a null host, ends on Featured.
     */
    public static void startActivityForDeepLink(Context context, Uri uri, boolean clearBackstack) {
        String host = uri.getHost();
        String path = uri.getPath();
        Intent intent = null;
        Class activityClass = null;

        // Lower-casing makes the host match case-insensitive; a null host becomes empty and falls
        // to the default case.
        if (host == null)
            host = "";
        else
            host = host.toLowerCase();

        switch (host) {
            case "shows":
                // Example: path "/some-show/2" splits into ["some-show", "2"], giving
                // ShowDetailsActivity with show code "some-show" and initial season 2. A path of
                // "/" splits into [""], an empty show code, so intent and activityClass both stay
                // null and Featured opens.
                if (!TextUtils.isEmpty(path)) {
                    // Remove the leading "/" and split to check for pieces
                    String[] splitPath = path.substring(1).split("/");
                    if (splitPath.length > 0) {
                        String showCode = splitPath[0];

                        if (!TextUtils.isEmpty(showCode)) {
                            // The Simpsons show code, in any case, goes to the Simpsons screen
                            // with the full URI as data rather than to the detail screen.
                            if ("the-simpsons".equalsIgnoreCase(showCode)) {
                                intent = getActivityIntent(context, SimpsonsActivity.class);
                                intent.setData(uri);
                            } else {
                                intent = getActivityIntent(context, ShowDetailsActivity.class);
                                intent.putExtra(ShowDetailsActivity.KEY_SHOW_CODE, showCode);

                                // A second segment that is not a number is ignored, leaving the
                                // detail screen without an initial season; segments after the
                                // second are never read.
                                if (splitPath.length > 1) {
                                    try {
                                        intent.putExtra(ShowDetailsActivity.EXTRA_INITIAL_SEASON, Integer.valueOf(splitPath[1]));
                                    } catch (NumberFormatException e) {
                                        // User gave us a season value that wasn't a number. We don't know how to handle this.
                                        // Do nothing and we will still forward to their ShowDetailActivity because they gave us a show key.
                                    }
                                }
                            }
                        }
                    }
                } else
                    activityClass = ShowsActivity.class;
                break;
            case "movies":
                activityClass = MoviesActivity.class;
                break;
            case "livetv":
                activityClass = LiveActivity.class;
                break;
            case "fxnow":
                if (!TextUtils.isEmpty(path)) {
                    String uriString = "x-fxnow://" + path.substring(1);
                    Uri newData = Uri.parse(uriString);
                    startActivityForDeepLink(context, newData, clearBackstack);
                    return;
                }
                break;
            case "simpsonsworld":
            case "sworld":
                intent = getActivityIntent(context, SimpsonsActivity.class);
                intent.setData(uri);
                break;
            default:
                // Not supported
                break;
        }

        // An explicit intent wins over a class; the class route goes through getActivityIntent so
        // device variants apply.
        if (intent != null)
            startGenericActivity(context, intent, clearBackstack);
        else if (activityClass != null)
            startGenericActivity(context, activityClass, clearBackstack);
        else
            startGenericActivity(context, FeaturedActivity.class, clearBackstack);
    }

    /**
     * Opens a TV detail screen for a recommended video: an empty show guid means a movie,
     * otherwise an episode of that show. These intents name the TV classes directly instead of
     * using the class maps, and they carry the opened_from_recommendation flag. An empty video
     * guid is logged and opens Featured.
     */
    private static void startActivityForRecommendation(Context context, String videoGuid,
                                                       String showGuid) {

        if (TextUtils.isEmpty(videoGuid)) {
            Lumberjack.e(TAG, "Empty video guid after restarting app to open recommendation");
            startGenericActivity(context, FeaturedActivity.class, true);
        } else {

            Intent intent;
            if (TextUtils.isEmpty(showGuid)) {
                intent = new Intent(context, TVDetailMovieActivity.class);
                intent.putExtra("video_guid", videoGuid);
            } else {
                intent = new Intent(context, TVDetailEpisodeActivity.class);
                intent.putExtra("video_guid", videoGuid);
                intent.putExtra("show_guid", showGuid);
            }
            intent.putExtra("opened_from_recommendation", true);
            startGenericActivity(context, intent, true);
        }
    }

    /**
     * Resolves the class to its device variant before starting it.
     */
    private static void startGenericActivity(Context context, Class activityClass, boolean clearBackstack) {
        startGenericActivity(context, getActivityIntent(context, activityClass), clearBackstack);
    }

    /**
     * With clearBackstack, setFlags replaces any flags already on the intent. CLEAR_TASK combined
     * with NEW_TASK removes the current task's activities so the started one becomes the root, and
     * NEW_TASK also lets a non-activity context start it.
     */
    private static void startGenericActivity(Context context, Intent intent, boolean clearBackstack) {
        if (clearBackstack)
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Without a playlist slug, the share type is the video string and the URL ends at the id.
     */
    public static void shareVideo(Context context, String freewheelId, String videoName) {
        shareContent(context, freewheelId, null, videoName);
    }

    public static void sharePlaylist(Context context, String freewheelId, String collectionId, String collectionName) {
        shareContent(context, freewheelId, collectionId, collectionName);
    }

    /**
     * Builds "<base>video/<id>", plus "/<slug>" for playlists; for example, id "123" and slug
     * "best-of" give "<base>video/123/best-of". The base is joined without a separator, so it must
     * end with its own slash. The type string is resolved first so the log messages can name it.
     * An empty id or name logs an error and shares nothing. Phrase fills {type} in both the
     * subject and the chooser title, and the share is reported to analytics after the chooser
     * starts.
     */
    private static void shareContent(Context context, String videoId, String playlistSlug, String name) {
        String shareUrlBase = ((FXNowApplication)context.getApplicationContext()).getFapiConfig().getBaseShareUrl();

        String type;
        if (TextUtils.isEmpty(playlistSlug))
            type = context.getString(R.string.share_type_video);
        else
            type = context.getString(R.string.share_type_playlist);

        if (TextUtils.isEmpty(videoId)) {
            Lumberjack.e(TAG, type + " freewheelId cannot be null/empty");
            return;
        }

        if (TextUtils.isEmpty(name)) {
            Lumberjack.e(TAG, type + " name cannot be null/empty");
            return;
        }

        String shareUrl = String.format("%svideo/%s", shareUrlBase, videoId);
        if (!TextUtils.isEmpty(playlistSlug))
            shareUrl = shareUrl.concat("/").concat(playlistSlug);

        String shareMessage = context.getString(R.string.share_video_message, name, shareUrl);

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");

        shareIntent.putExtra(Intent.EXTRA_SUBJECT, Phrase.from(context,
                R.string.share_video_subject)
                .put("type", type)
                .format()
                .toString());

        shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);

        context.startActivity(Intent.createChooser(
                shareIntent,
                Phrase.from(context, R.string.share_subject).put("type", type).format().toString())
        );

        SimpsonsAnalyticsUtils.trackShare(shareMessage);
    }

    /**
     * Shares a quote with the link "<base>video/<freewheelId>?redir=<character slug>"; the message
     * resource receives the quote text, the character name and that link, in that order. The quote
     * must have a video, because its freewheel id is read directly. Unlike shareContent, nothing
     * is reported to analytics.
     */
    public static void shareCharacterQuote(Context context, @NonNull com.valvalio.fxnow.data.Character character, @NonNull CharacterQuote quote) {
        String shareUrlBase = ((FXNowApplication)context.getApplicationContext()).getFapiConfig().getBaseShareUrl();

        Video video = quote.getVideo();
        String shareUrl = String.format("%svideo/%s?redir=%s", shareUrlBase, video.getFreewheelId(context), character.getSlug());
        String shareMessage = context.getString(R.string.share_quote_message, quote.getQuote(), character.getName(), shareUrl);

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");

        shareIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.share_quote_subject));
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);

        Intent chooseChooserIntent = Intent.createChooser(shareIntent,
                context.getString(R.string.share_quote_share_dialog_title));

        context.startActivity(chooseChooserIntent);
    }

    /**
     * Hands the parsed URL to whatever app handles ACTION_VIEW for it.
     */
    public static void view(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        context.startActivity(intent);
    }
}
