package com.evtetec.datg.android.abc.common.ui

/** A screen's view in a page contract. */
interface PageView
