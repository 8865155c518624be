/*
 * Maps a feed item's content type to the theme that styles its home tile. A null or unmatched type
 * gets one shared external theme built in the constructor. Every matched type gets a new theme
 * object on each call, so each call also looks up that theme's button colour again. For example,
 * getThemingForType(TWITTER) returns a new TwitterModuleTheming holding the resolved
 * twitter_button_blue colour.
 */
package com.valvalio.fxnow.ui.simpsonsworld.home.module_styles;

import android.content.Context;

import com.valvalio.fxnow.data.FeedContent;

public class HomeModuleThemingFactory {

    /**
     * The application context, so themes built here never hold on to the Activity or View context
     * passed to the constructor.
     */
    private Context mContext;

    private ModuleTheming mDefaultModuleTheming;

    public HomeModuleThemingFactory(Context context)
    {
        mContext = context.getApplicationContext();

        // Built once and handed back for null or unlisted types. Callers therefore share this
        // object, which is fine only because themes keep no state that changes after construction.
        mDefaultModuleTheming = new ExternalModuleTheming(mContext);
    }

    public ModuleTheming getThemingForType(FeedContent.FeedContentType contentType)
    {
        ModuleTheming theming;

        // A null type goes to the default theme here, because a switch on a null enum throws
        // NullPointerException.
        if (contentType == null){
            theming = mDefaultModuleTheming;
        }
        else{
            switch (contentType) {
                case EXTERNAL:
                    theming = new ExternalModuleTheming(mContext);
                    break;
                case SHOP:
                    theming = new ShopModuleTheming(mContext);
                    break;
                case TWITTER:
                    theming = new TwitterModuleTheming(mContext);
                    break;
                case INSTAGRAM:
                    theming = new InstagramModuleTheming(mContext);
                    break;
                case FACEBOOK:
                    theming = new FacebookModuleTheming(mContext);
                    break;
                case CROSS_PROMOTION:
                    theming = new CrossPromotionModuleTheming(mContext);
                    break;
                case FEATURED_VIDEO:
                    theming = new FeaturedVideoModuleTheming(mContext);
                    break;
                case FEATURED_CLIP:
                    theming = new FeaturedClipModuleTheming(mContext);
                    break;
                case CONTINUE_WATCHING:
                    theming = new ContinueWatchingModuleTheming(mContext);
                    break;
                case FEATURED_PLAYLIST:
                    theming = new FeaturedPlaylistModuleTheming(mContext);
                    break;
                case FACTOID:
                    theming = new FunFactModuleTheming(mContext);
                    break;
                case FOUR_THREE:
                    theming = new FourThreeModuleTheming(mContext);
                    break;
                // Any enum value without a case, including one added later, falls back to the
                // shared external theme instead of failing.
                default:
                    theming = mDefaultModuleTheming;
                    break;
            }
        }
        return theming;
    }
}
