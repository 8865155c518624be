/*
 * Builds a single-choice list of the receiver media's text tracks, with an "off" entry first, and
 * preselects the first one the cast manager reports as active. The media travels to the dialog as
 * a bundle in the fragment arguments, and the list is built from it in onCreateDialog. Row 0 means
 * no captions and row i + 1 means mTextTracks index i. Only OK passes the choice on; cancel leaves
 * the tracks as they are.
 */
package com.valvalio.fxnow.ui.cast;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.valvalio.fxnow.R;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaTrack;
import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;
import com.google.android.libraries.cast.companionlibrary.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick the caption track of the media on the receiver, or none. The choice is made
 * active on the receiver and passed to the cast manager's track listeners.
 */
public class FxTracksChooserDialog extends DialogFragment {
    private static final String ARG_MEDIA = "media";

    /**
     * Text tracks in the order they appear in the media, so list row i + 1 maps to index i here.
     */
    private final List<MediaTrack> mTextTracks = new ArrayList<>();
    /**
     * The checked row. It is updated by each tap on the list and read when OK is pressed.
     */
    private int mSelected;

    public static FxTracksChooserDialog newInstance(MediaInfo mediaInfo) {
        FxTracksChooserDialog dialog = new FxTracksChooserDialog();
        Bundle args = new Bundle();
        // MediaInfo goes through the library's bundle conversion so the fragment can rebuild it
        // from its arguments.
        args.putBundle(ARG_MEDIA, Utils.mediaInfoToBundle(mediaInfo));
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MediaInfo mediaInfo = Utils.bundleToMediaInfo(getArguments().getBundle(ARG_MEDIA));
        final VideoCastManager castManager = VideoCastManager.getInstance();

        List<String> names = new ArrayList<>();
        names.add(getString(R.string.cast_captions_off));
        // Media with no info or no tracks still gets a one-row dialog holding only "off".
        if (mediaInfo != null && mediaInfo.getMediaTracks() != null) {
            for (MediaTrack track : mediaInfo.getMediaTracks()) {
                // Audio and video tracks are skipped, so the row numbers count only text tracks.
                if (track.getType() == MediaTrack.TYPE_TEXT) {
                    mTextTracks.add(track);
                    names.add(track.getName());
                }
            }
        }

        // The first active text track is preselected; "off" when none is active.
        mSelected = 0;
        long[] activeIds = castManager.getActiveTrackIds();
        // The outer loop ends once mSelected is non-zero, so the first matching text track in
        // media order wins. Example: text tracks with ids 2 and 3 and active ids [3, 2] give
        // mSelected 1, which is the track with id 2.
        for (int i = 0; activeIds != null && i < mTextTracks.size() && mSelected == 0; i++) {
            for (long id : activeIds) {
                if (mTextTracks.get(i).getId() == id) {
                    mSelected = i + 1;
                    break;
                }
            }
        }

        return new AlertDialog.Builder(getActivity(), R.style.Theme_FxNow_MaterialDialog)
                .setTitle(R.string.cast_captions_title)
                .setSingleChoiceItems(names.toArray(new CharSequence[names.size()]), mSelected,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only the local index changes here; nothing reaches the receiver
                                // until OK.
                                mSelected = which;
                            }
                        })
                .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        List<MediaTrack> selected = new ArrayList<>();
                        // Row 0 ("off") sends an empty list, which tells the listeners that no
                        // text track is selected.
                        if (mSelected > 0) {
                            // The row index is shifted down by one to skip the "off" row.
                            selected.add(mTextTracks.get(mSelected - 1));
                        }
                        castManager.notifyTracksSelectedListeners(selected);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
