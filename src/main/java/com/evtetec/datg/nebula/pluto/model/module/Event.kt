package com.evtetec.datg.nebula.pluto.model.module

/** A live event in a layout module. */
open class Event
