/*
 * Adds nothing to ScheduleActivity and reuses all of its behaviour unchanged.
 */
package com.valvalio.fxnow.ui.fx.tablet;

import com.valvalio.fxnow.ui.fx.ScheduleActivity;

public class TabletScheduleActivity extends ScheduleActivity {
}
