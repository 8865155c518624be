// Stand-in for the audience-measurement library's content kinds of a measured stream.
package com.comscore.streaming;

public enum ContentType {
    Live,
    LongFormOnDemand,
    ShortFormOnDemand
}
