/*
 * Stand-in for the AppIntro 6 library (com.github.appintro), which no Maven registry serves (JitPack
 * only): the data of one intro slide, which FragmentIntro copies into the slide's arguments.
 */
package com.github.appintro.model;

public class SliderPage {

    private CharSequence title;
    private CharSequence description;
    private int imageDrawable;
    private int backgroundColor;
    /**
     * No setter or constructor here sets this field or the ones below it, so their getters always
     * give 0 or null; the library's SliderPage takes all of them as constructor arguments.
     */
    private int titleColor;
    private int descriptionColor;
    private String titleTypeface;
    private int titleTypefaceFontRes;
    private String descriptionTypeface;
    private int descriptionTypefaceFontRes;

    public SliderPage setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public SliderPage setDescription(CharSequence description) {
        this.description = description;
        return this;
    }

    public SliderPage setImageDrawable(int imageDrawable) {
        this.imageDrawable = imageDrawable;
        return this;
    }

    public SliderPage setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public String getTitleString() {
        return title == null ? null : title.toString();
    }

    public String getDescriptionString() {
        return description == null ? null : description.toString();
    }

    public int getImageDrawable() {
        return imageDrawable;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public int getDescriptionColor() {
        return descriptionColor;
    }

    public String getTitleTypeface() {
        return titleTypeface;
    }

    public int getTitleTypefaceFontRes() {
        return titleTypefaceFontRes;
    }

    public String getDescriptionTypeface() {
        return descriptionTypeface;
    }

    public int getDescriptionTypefaceFontRes() {
        return descriptionTypefaceFontRes;
    }
}
