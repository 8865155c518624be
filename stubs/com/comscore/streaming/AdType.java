// Stand-in for the audience-measurement library's ad kinds of a measured stream.
package com.comscore.streaming;

public enum AdType {
    LinearOnDemandPreRoll,
    LinearOnDemandMidRoll
}
