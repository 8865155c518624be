/*
 * Shows a dialog listing text sizes from a string array resource and converts the chosen index to
 * a size value. The value goes to every listener registered through addCallback, in the order they
 * were added. Listeners are held only in this instance's list.
 */
package com.valvalio.fxnow.ui.fx;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.ContextThemeWrapper;

import com.valvalio.fxnow.R;

import java.util.ArrayList;
import java.util.List;

public class TextSizeDialogFragment extends DialogFragment {
    /**
     * Listeners that receive the chosen size; adding the same one twice makes it receive the size
     * twice.
     */
    List<Callbacks> mCallbacks = new ArrayList<Callbacks>();

    public void addCallback(Callbacks cb) {
        mCallbacks.add(cb);
    }

    /**
     * Removes the first matching listener if it is present.
     */
    public void removeCallback(Callbacks cb) {
        mCallbacks.remove(cb);
    }

    /**
     * Creates an instance with an empty callback list. Create instances this way before calling
     * addCallback.
     */
    public static TextSizeDialogFragment newInstance() {
        final TextSizeDialogFragment f = new TextSizeDialogFragment();
        f.mCallbacks = new ArrayList<Callbacks>();
        return f;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(
                new ContextThemeWrapper(getActivity(),
                        android.R.style.Theme_Holo_Dialog));
        // The item index passed to the listener is the position of the chosen entry in the
        // text_sizes array.
        builder.setTitle(getString(R.string.text_size))
                .setItems(R.array.text_sizes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                int size;
                // Indexes 0 to 4 map to 8, 12, 15, 18 and 22; the default label sits on case 2, so
                // any other index also gives 15.
                switch (which) {
                case 0:
                    size = 8;
                    break;
                case 1:
                    size = 12;
                    break;
                default:
                case 2:
                    size = 15;
                    break;
                case 3:
                    size = 18;
                    break;
                case 4:
                    size =22;
                    break;
                }
                for (Callbacks cb : mCallbacks) {
                    cb.onTextSizeSaved(size);
                }
            }
        });

        return builder.create();
    }

    public interface Callbacks {
        public void onTextSizeSaved(int size);
    }
}
