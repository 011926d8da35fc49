/*
 * Immutable pair of a match flag and the filter that matched; both are fixed at construction and
 * read through public final fields.
 */
package com.garvidex.blockCalls.utility;

/**
 * Result of a list check: whether the number matched and, for a list match, the filter that
 * matched (null otherwise).
 */
public class MatchingPairReturn {

    public final boolean isMatched;
    public final String matchedFilter;

    public MatchingPairReturn(boolean isMatched, String matchedFilter) {
        this.isMatched = isMatched;
        this.matchedFilter = matchedFilter;
    }
}
