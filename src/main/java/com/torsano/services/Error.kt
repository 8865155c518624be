/*
 * Defines a sealed exception hierarchy in which each subtype fixes its own message and passes any
 * wrapped exception on as the standard cause, so callers can tell failures apart by subtype.
 */
package com.torsano.services

import androidx.annotation.Keep

/**
 * Keep stops code shrinking from removing or renaming the class; being sealed, a when over Error
 * can be exhaustive without an else branch.
 */
@Keep
sealed class Error(message: String, exception: Exception? = null) : Exception(message, exception) {

    /**
     * Overriding cause makes the wrapped exception part of data class equality, and the same value
     * reaches Exception as its cause.
     */
    @Keep
    data class InitiailizationError(override val cause: Exception? = null) :
        Error("Storyteller initialization error. Cannot initialise.", cause)
    @Keep
    data class InvalidAPIKeyError(override val cause: Exception? = null) :
        Error("Storyteller initialization error. Ensure the correct API key is used,", cause)
    @Keep
    data class NetworkTimeoutError(override val cause: Exception? = null) :
        Error("Storyteller initialization error. Ensure the device has access to network.", cause)
    @Keep
    data class JSONParseError(override val cause: Exception? = null) :
        Error("Storyteller initialization error. Problem with parsing settings", cause)

    /**
     * Objects carry no cause and are single shared instances.
     */
    @Keep
    object InvalidUserError :
        Error("User id is not valid. Ensure the API key is correct and setUserDetails has previously has been called")

    @Keep
    object StoriesNotFoundError :
        Error("Unable to load stories for user. Ensure the API key is correct and setUserDetails has previously has been called")

    /**
     * A null id appears in the message as the text null.
     */
    @Keep
    data class ContentNotFoundError(val contentId: String?) :
        Error("Unable to load story or page. Ensure contendId = $contentId is correct")

    @Keep
    data class InvalidDeepLinkError(val link: String?) :
        Error("Unable to open story or page. Ensure $link is a valid Storyteller deep link")
    /**
     * This cause has no default and cannot be null.
     */
    @Keep
    data class VideoInitializationError(override val cause: Exception) :
        Error("Unable to initialize exo-player. Too many encoders in use", cause)

    @Keep
    data class NetworkError(override val cause: Exception? = null) :
        Error("Problem with getting the data from network. ", cause)

    @Keep
    data class SettingsError(override val cause: Exception? = null) :
        Error("Unable to load settings. Please check connection and try again", cause)

    data class LocalSettingsNotFoundError(override val cause: Exception? = null) :
        Error("Unable to get settings. No local settings found", cause)

    @Keep
    data class StorytellerError(override val cause: Exception? = null) :
        Error("Unclassified Storyteller exception", cause)
}
