/*
 * Runtime-retained javax.inject qualifier, so a provider and an injection point carrying it pair
 * up apart from unqualified bindings of that type.
 */
package com.valvalio.fxnow.data.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Retention(value = RetentionPolicy.RUNTIME)
public @interface EpisodeDataExpiration {
}
