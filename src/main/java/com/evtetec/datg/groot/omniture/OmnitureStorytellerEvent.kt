/*
 * Sends Omniture action events for story interactions under the name storyteller_event. The init
 * block sets five keys to "none" as the event's defaults. Every method then builds a fresh
 * property set, starting with link-name entries for the shared home/storyteller module and the
 * current video network, adds its own keys, and tracks it under a fixed id: f_story01 for opening
 * a story or slide, f_story02 for swipes and shares, and f_story03 for completion. Every parameter
 * defaults to null, so callers pass only the fields they know.
 */
package com.evtetec.datg.groot.omniture

import com.evtetec.datg.groot.EventProperties

class OmnitureStorytellerEvent
    : OmnitureLogEvent("storyteller_event", OmnitureEvent.Specifier.ACTION) {

    // One module instance is shared by all three methods, so all their link names carry the same
    // home/storyteller module with value 0.
    private val storytellerModule =
        OmnitureModule(
            "home",
            "storyteller",
            0
        )

    // Assigned to the inherited defaults property once per instance, before any tracking method
    // can run.
    init {
        EventProperties().apply {
            put("content_language", "none")
            put("video_genre", "none")
            put("video_show_name", "none")
            put("video_prefix", "none")
            put("position_number", "none")
            defaults = this
        }
    }

    fun openStoryOrSlide(
        engagement: String? = null,
        cardHeader: String? = null,
        storyId: String? = null,
        storyTitle: String? = null,
        storyPosition: Int? = null,
        slideCount: Int? = null,
        seenState: String? = null,
        slideId: String? = null,
        slideNumber: Int? = null,
        slideType: String? = null,
        startType: String? = null,
        feedPlacement: String? = null,
        adId: String? = null
    ) {
        EventProperties().apply {
            // The link name uses a string template, so a null engagement becomes the literal
            // "null" here, while the engagement key below goes through valueOrNone instead.
            putAll(OmnitureUtil.buildLinkName(
                linkName = "$engagement",
                network = OmnitureUtil.getVideoNetwork(),
                module = storytellerModule
            ))
            put("engagement", OmnitureUtil.valueOrNone(engagement))
            put("card_header", OmnitureUtil.valueOrNone(cardHeader))
            put("story_id", OmnitureUtil.valueOrNone(storyId))
            put("story_title", OmnitureUtil.valueOrNone(storyTitle))
            put("story_position", OmnitureUtil.valueOrNone(storyPosition))
            put("slide_count", OmnitureUtil.valueOrNone(slideCount))
            put("seen_state", OmnitureUtil.valueOrNone(seenState))
            put("slide_id", OmnitureUtil.valueOrNone(slideId))
            put("slide_number", OmnitureUtil.valueOrNone(slideNumber))
            put("start_type", OmnitureUtil.valueOrNone(startType))
            put("slide_type", OmnitureUtil.valueOrNone(slideType))
            put("feed_placement", OmnitureUtil.valueOrNone(feedPlacement))
            put("ad_id", OmnitureUtil.valueOrNone(adId))
            // The id f_story01 is what separates this event from the swipe and completion calls,
            // which share the same event name.
            track(this, "f_story01")
        }
    }

    // Same shape as openStoryOrSlide, but without card, position, count or ad fields, and with
    // swipe destination and call-to-action text.
    fun swipeOrShare(
        engagement: String? = null,
        storyId: String? = null,
        storyTitle: String? = null,
        slideType: String? = null,
        slideId: String? = null,
        slideNumber: Int? = null,
        swipeDestination: String? = null,
        ctaText: String? = null
    ) {
        EventProperties().apply {
            putAll(OmnitureUtil.buildLinkName(
                linkName = "$engagement",
                network = OmnitureUtil.getVideoNetwork(),
                module = storytellerModule
            ))
            put("engagement", OmnitureUtil.valueOrNone(engagement))
            put("story_id", OmnitureUtil.valueOrNone(storyId))
            put("story_title", OmnitureUtil.valueOrNone(storyTitle))
            put("slide_id", OmnitureUtil.valueOrNone(slideId))
            put("slide_number", OmnitureUtil.valueOrNone(slideNumber))
            put("swipe_destination", OmnitureUtil.valueOrNone(swipeDestination))
            put("slide_type", OmnitureUtil.valueOrNone(slideType))
            put("cta_text", OmnitureUtil.valueOrNone(ctaText))
            track(this, "f_story02")
        }
    }

    // Reports the end of a story; time spent and slides consumed are Int values passed to
    // valueOrNone like the other fields.
    fun completed(
        engagement: String? = null,
        storyId: String? = null,
        storyTitle: String? = null,
        storyPosition: Int? = null,
        slideId: String? = null,
        slideType: String? = null,
        slideNumber: Int? = null,
        dismissedReason: String? = null,
        storyTimeSpent: Int? = null,
        slidesConsumed: Int? = null
    ) {
        EventProperties().apply {
            putAll(OmnitureUtil.buildLinkName(
                linkName = "$engagement",
                network = OmnitureUtil.getVideoNetwork(),
                module = storytellerModule
            ))
            put("engagement", OmnitureUtil.valueOrNone(engagement))
            put("story_id", OmnitureUtil.valueOrNone(storyId))
            put("story_title", OmnitureUtil.valueOrNone(storyTitle))
            put("story_position", OmnitureUtil.valueOrNone(storyPosition))
            put("slide_id", OmnitureUtil.valueOrNone(slideId))
            put("slide_number", OmnitureUtil.valueOrNone(slideNumber))
            put("dismissed_reason", OmnitureUtil.valueOrNone(dismissedReason))
            put("slide_type", OmnitureUtil.valueOrNone(slideType))
            put("story_time_spent", OmnitureUtil.valueOrNone(storyTimeSpent))
            put("slides_consumed", OmnitureUtil.valueOrNone(slidesConsumed))
            track(this, "f_story03")
        }
    }

}
