/*
 * ButterKnife binding for VodPreviewPassActivity: inject binds the AbsPreviewPassActivity views
 * first, then the required loading layout; reset clears the superclass bindings, then the
 * loading-layout field.
 */
package com.valvalio.fxnow.video.loading;

import android.view.View;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;

// com.valvalio.fxnow.video.loading.VodPreviewPassActivity
public class VodPreviewPassActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.valvalio.fxnow.video.loading.VodPreviewPassActivity target, Object source) {
    AbsPreviewPassActivity$$ViewInjector.inject(finder, target, source);
        View view;
        // Fails with the field name in its message when the layout lacks this view.
        view = finder.findRequiredView(source, R.id.video_loading_view, "field 'mLoadingLayout'");
        target.mLoadingLayout = (VideoPlayerLoadingLayout) view;
      }
    

  public static void reset(com.valvalio.fxnow.video.loading.VodPreviewPassActivity target) {
    AbsPreviewPassActivity$$ViewInjector.reset(target);
        target.mLoadingLayout = null;
      }
}
