/*
 * Stand-in for the AppIntro 6 library (com.github.appintro), which no Maven registry serves (JitPack
 * only). A slide implementing it can keep the user on the slide until its condition holds.
 */
package com.github.appintro;

public interface SlidePolicy {

    /** True when the user may leave the slide forward. */
    boolean isPolicyRespected();

    /** Called when the user asked for the next slide while the policy was not respected. */
    void onUserIllegallyRequestedNextPage();
}
