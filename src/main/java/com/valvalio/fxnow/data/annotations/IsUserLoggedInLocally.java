package com.valvalio.fxnow.data.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * Annotation to signify if the user has credentials stored locally
 */
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface IsUserLoggedInLocally {
}
