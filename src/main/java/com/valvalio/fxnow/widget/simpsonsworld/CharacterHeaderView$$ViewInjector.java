/*
 * Binds the four cloud-row views of a CharacterHeaderView into its mCloudRows list through
 * ButterKnife's Finder, and reset empties that field again; inject needs the layout holding those
 * ids to be inflated already.
 */
package com.valvalio.fxnow.widget.simpsonsworld;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;

public class CharacterHeaderView$$ViewInjector {

    public static void inject(ButterKnife.Finder finder, CharacterHeaderView target, Object source) {
        // List order a, b, c, d is the order startAnimation walks, and each lookup is required, so
        // a layout missing any of the ids makes inject fail.
        target.mCloudRows = ButterKnife.Finder.listOf(
                (CloudRowView) finder.findRequiredView(source, R.id.cloud_row_a, "mCloudRows"),
                (CloudRowView) finder.findRequiredView(source, R.id.cloud_row_b, "mCloudRows"),
                (CloudRowView) finder.findRequiredView(source, R.id.cloud_row_c, "mCloudRows"),
                (CloudRowView) finder.findRequiredView(source, R.id.cloud_row_d, "mCloudRows")
        );
    }

    public static void reset(CharacterHeaderView target) {
        target.mCloudRows = null;
    }
}
