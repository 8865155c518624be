package com.torsano.common

/** Marks a tracked item (an activity or a tracking pixel) that is sent to the tracking service. */
interface Trackable
