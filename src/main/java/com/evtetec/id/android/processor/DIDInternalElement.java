package com.evtetec.id.android.processor;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks an element internal to the SDK: using it from outside the SDK's packages is reported at
 * compile time, as an error when isError is set, else as a warning.
 */
@Retention(RetentionPolicy.CLASS)
public @interface DIDInternalElement {
    boolean isError() default false;
}
