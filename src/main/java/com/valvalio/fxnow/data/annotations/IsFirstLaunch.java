/*
 * A JSR-330 qualifier kept at runtime that tells apart injected values of the same type.
 */
package com.valvalio.fxnow.data.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface IsFirstLaunch {
}
