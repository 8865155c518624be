package com.evtetec.datg.android.abc.common.ui

/** A screen's presenter in a page contract. */
interface PagePresenter
