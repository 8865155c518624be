/*
 * Groups the view ids that ScheduleExpandedViews looks up in an expanded item. Each id defaults to
 * a ResourceIds entry, so a caller overrides only the ids its own layout changes.
 */
package com.evtetec.dtci.guardians.ui.schedule.recyclerview

import androidx.annotation.IdRes
import com.evtetec.dtci.guardians.ui.schedule.ResourceIds

data class ScheduleExpandViewIds(
    @IdRes val title: Int = ResourceIds.expandedTitle,
    @IdRes val subtitle: Int = ResourceIds.expandedSubtitle,
    @IdRes val description: Int = ResourceIds.expandedDescription,
    @IdRes val info: Int = ResourceIds.expandedInfo,
    @IdRes val image: Int = ResourceIds.expandedImage,
    @IdRes val buttonContainer: Int = ResourceIds.expandedButtonContainer,
    @IdRes val button: Int = ResourceIds.expandedButton,
    @IdRes val logo: Int = ResourceIds.expandedLogo,
    @IdRes val logoFallback: Int = ResourceIds.expandedLogoFallback,
    @IdRes val time: Int = ResourceIds.expandedTime,
    @IdRes val close: Int = ResourceIds.expandedClose
)
