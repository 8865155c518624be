package com.evtetec.id.android.guestcontroller;

import com.evtetec.id.android.processor.DIDInternalElement;

/**
 * Constants that can be used to determine the category of an error returned from the Guest
 * Controller.
 */
@DIDInternalElement
public class GuestControllerErrorCategory {
    public static final String ACTIONABLE_INPUT = "ACTIONABLE_INPUT";
    public static final String ADVISORY = "ADVISORY";
    public static final String FAILURE_BY_DESIGN = "FAILURE_BY_DESIGN";
    public static final String PPU_ACTIONABLE_INPUT = "PPU_ACTIONABLE_INPUT";

    protected GuestControllerErrorCategory() {
    }
}
