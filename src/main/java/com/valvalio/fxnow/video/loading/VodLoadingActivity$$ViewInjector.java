/*
 * Binds the two views that VodLoadingActivity's layout must contain, the loading layout and the
 * toolbar, to the activity's fields through the ButterKnife finder, and reset clears both fields
 * again so the activity stops holding those views.
 */
package com.valvalio.fxnow.video.loading;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;

public class VodLoadingActivity$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final VodLoadingActivity target, Object source)
    {
        View view = finder.findRequiredView(source, R.id.video_loading_view, "field 'mLoadingLayout'");
        target.mLoadingLayout = (VideoPlayerLoadingLayout)view;

        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = (Toolbar)view;

    }

    public static void reset(VodLoadingActivity target)
    {
        target.mLoadingLayout = null;
        target.mToolbar = null;

    }
}
