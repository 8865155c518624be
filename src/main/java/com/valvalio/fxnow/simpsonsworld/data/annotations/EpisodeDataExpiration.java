/*
 * A runtime-retained injection qualifier that separates this binding from other bindings of the
 * same type.
 */
package com.valvalio.fxnow.simpsonsworld.data.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Retention(RetentionPolicy.RUNTIME) @Qualifier
public @interface EpisodeDataExpiration {
}
