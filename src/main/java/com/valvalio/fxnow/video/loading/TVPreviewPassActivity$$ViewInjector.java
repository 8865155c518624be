/*
 * Binds and unbinds TVPreviewPassActivity's loading layout for ButterKnife: inject looks up the
 * required view and stores it in the target's field, and reset clears that field.
 */
package com.valvalio.fxnow.video.loading;

import android.view.View;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;

// com.valvalio.fxnow.video.loading.TVPreviewPassActivity
public class TVPreviewPassActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.valvalio.fxnow.video.loading.TVPreviewPassActivity target, Object source) {
    
        View view;
        // The string names the field in the failure message if the view is missing.
        view = finder.findRequiredView(source, R.id.video_loading_view, "field 'mLoadingLayout'");
        target.mLoadingLayout = (VideoPlayerLoadingLayout) view;
      }
    

  public static void reset(com.valvalio.fxnow.video.loading.TVPreviewPassActivity target) {
    
        target.mLoadingLayout = null;
      
  }
}
