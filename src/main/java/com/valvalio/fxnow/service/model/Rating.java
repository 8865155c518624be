package com.valvalio.fxnow.service.model;

/**
 * One entry of the ratings guide: the TV rating (e.g. "TV-14") with its title and explanation
 * from the global config.
 */
public class Rating {
    private final String rating;
    private final String title;
    private final String text;

    public Rating(String rating, String title, String text) {
        this.rating = rating;
        this.title = title;
        this.text = text;
    }

    public String getRating() {
        return rating;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }
}
