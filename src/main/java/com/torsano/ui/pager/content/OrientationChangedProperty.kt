/*
 * Delegated Boolean property that, after every assignment, fetches the poll view model's items for
 * its current page and updates the first item's data if needed.
 */
package com.torsano.ui.pager.content

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class OrientationChangedProperty(
  oldValue: Boolean,
  initialValue: Boolean,
  private val model: PollViewModel
) :
  ObservableProperty<Boolean>(initialValue) {

  override fun afterChange(
    property: KProperty<*>,
    oldValue: Boolean,
    newValue: Boolean
  ) {
    model.run {
      getCurrentPollItemsUseCase.execute(getCurrentPage()?.id ?: "").firstOrNull()?.updateDataIfNeeded()
    }
  }
}
