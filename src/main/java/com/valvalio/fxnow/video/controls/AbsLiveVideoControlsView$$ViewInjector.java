/*
 * Binds and clears the view fields of AbsLiveVideoControlsView for ButterKnife. inject first runs
 * the parent class's injector, then looks up the required controls_holder view and casts it to
 * ViewGroup. reset clears the parent's fields and then sets mControlsHolder to null.
 */
package com.valvalio.fxnow.video.controls;

import android.view.View;

import com.valvalio.fxnow.R;

public class AbsLiveVideoControlsView$$ViewInjector
{
	public static void inject( butterknife.ButterKnife.Finder finder, final com.valvalio.fxnow.video.controls.AbsLiveVideoControlsView target, Object source )
	{
		com.valvalio.fxnow.video.controls.BaseVideoControlsView$$ViewInjector.inject( finder, target, source );

		View view;
		view = finder.findRequiredView( source, R.id.controls_holder, "field 'mControlsHolder'" );
		target.mControlsHolder = ( android.view.ViewGroup ) view;
	}

	public static void reset( AbsLiveVideoControlsView target )
	{
		com.valvalio.fxnow.video.controls.BaseVideoControlsView$$ViewInjector.reset( target );

		target.mControlsHolder = null;
	}
}
