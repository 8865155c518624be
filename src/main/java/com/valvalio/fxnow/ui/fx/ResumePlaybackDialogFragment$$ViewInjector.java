/*
 * Wires the two buttons of ResumePlaybackDialogFragment's view. A click on the play-from-beginning
 * view calls onPlayFromBeginningClicked, and a click on the resume view calls
 * onResumePlaybackClicked. Both views are required, so a missing id fails at bind time. reset is
 * empty because only click listeners are set and no fields on the target are assigned.
 */
package com.valvalio.fxnow.ui.fx;

import android.view.View;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;

public class ResumePlaybackDialogFragment$$ViewInjector
{
    public static void inject( ButterKnife.Finder finder, final ResumePlaybackDialogFragment target, Object source )
    {
        View view;
        view = finder.findRequiredView( source, R.id.play_from_beginning, "method 'onPlayFromBeginningClicked'" );
        view.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View p0 )
            {
                target.onPlayFromBeginningClicked();
            }
        } );
        view = finder.findRequiredView( source, R.id.resume_playback, "method 'onResumePlaybackClicked'" );
        view.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View p0 )
            {
                target.onResumePlaybackClicked();
            }
        } );
    }


    public static void reset( ResumePlaybackDialogFragment target )
    {
    }
}
