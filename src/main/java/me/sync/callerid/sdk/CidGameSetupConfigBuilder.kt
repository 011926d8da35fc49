/*
 * Collects settings for a game setup screen through chainable setters and turns them into one
 * CidGameSetupConfig when build() is called. Each setter stores its argument in a private field
 * and returns the same builder through apply, so calls chain in any order and a repeated setter
 * overwrites the earlier value. build() copies the current field values. Settings changed after a
 * build therefore show up only in later builds. Language is the only input the builder normalizes:
 * codes that CidLanguage does not report as supported become CidLanguage.EN.
 */
package me.sync.callerid.sdk

import s4.d_2
import s4.h_2

class CidGameSetupConfigBuilder {

    private var appIconDrawableResId: Int? = null
    private var backButtonColor: String? = null
    /**
     * Starts as d_2.j instead of null, so build() passes that resource id unless a caller replaces
     * it. Passing null to backButtonIconResId() clears it.
     */
    private var backButtonIconResId: Int? = d_2.j
    private var backButtonTintColorResId: Int? = null
    private var backgroundColor: String? = null
    private var backgroundColorResId: Int? = null
    private var backgroundDrawableResId: Int? = null
    private var customRawBackgroundResourceImageFileName: String? = null
    private var customRawResourceImageFileName: String? = null
    private var customRawResourceTextFontFileName: String? = null
    /**
     * The include flags default to true, except includePrivacyPolicyText. A builder left untouched
     * therefore asks for the app icon, back button and skip button but no privacy policy text.
     */
    private var includeAppIcon: Boolean = true
    private var includeBackButton: Boolean = true
    private var includePrivacyPolicyText: Boolean = false
    private var includeSkipButton: Boolean = true
    /**
     * Stays null until a language setter runs, in which case build() passes a null languageCode.
     * Once set, it always holds a supported language or CidLanguage.EN.
     */
    private var language: CidLanguage? = null
    private var pipImageResName: String? = null
    private var privacyPolicyLink: String? = null
    private var skipButtonTitle: SkipButtonTitle? = null
    private var skipButtonTitleName: String? = null
    /**
     * Like the back button icon, this title id and turnOnButtonTitleResId start from h_2 values
     * rather than null, so they reach the config even when no title setter is called.
     */
    private var skipButtonTitleResId: Int? = h_2.o1
    private var skipButtonTitleType: String? = null
    private var subtitle: String? = null
    private var subtitleText: SubtitleText? = null
    private var subtitleRewardName: String? = null
    private var termsOfUseLink: String? = null
    private var textButtonColor: String? = null
    private var textColorResId: Int? = null
    private var textFontResId: Int? = null
    private var textLinkColor: String? = null
    private var textLinkColorResId: Int? = null
    private var turnOnButtonBackgroundDrawableResId: Int? = null
    private var turnOnButtonColor: String? = null
    private var turnOnButtonColorResId: Int? = null
    private var turnOnButtonTitle: TurnOnButtonTitle? = null
    private var turnOnButtonTitleName: String? = null
    private var turnOnButtonTitleResId: Int? = h_2.O
    private var turnOnButtonTitleType: String? = null
    private var useCustomRawBackgroundResourceImage: Boolean = false
    private var useCustomRawResourceImage: Boolean = false
    private var useCustomRawResourceTextFont: Boolean = false

    fun appIconDrawableResId(appIconDrawableResId: Int?) = apply { this.appIconDrawableResId = appIconDrawableResId }

    fun backButtonColor(backButtonColor: String?) = apply { this.backButtonColor = backButtonColor }

    fun backButtonIconResId(backButtonIconResId: Int?) = apply { this.backButtonIconResId = backButtonIconResId }

    fun backButtonTintColorResId(backButtonTintColorResId: Int?) =
        apply { this.backButtonTintColorResId = backButtonTintColorResId }

    fun backgroundColor(backgroundColor: String?) = apply { this.backgroundColor = backgroundColor }

    fun backgroundColorResId(backgroundColorResId: Int?) = apply { this.backgroundColorResId = backgroundColorResId }

    fun backgroundDrawableResId(backgroundDrawableResId: Int?) =
        apply { this.backgroundDrawableResId = backgroundDrawableResId }

    /**
     * Copies every field into the config constructor one to one, except language, which is reduced
     * to its code. The builder does not choose between overlapping settings such as a color string
     * and a color resource id, or a title object, name, type and resource id. All of them are
     * passed along, and the config receives them together.
     */
    fun build() = CidGameSetupConfig(
        languageCode = this.language?.code,
        turnOnButtonTitleType = this.turnOnButtonTitleType,
        turnOnButtonTitleName = this.turnOnButtonTitleName,
        turnOnButtonTitle = this.turnOnButtonTitle,
        turnOnButtonTitleResId = this.turnOnButtonTitleResId,
        turnOnButtonColor = this.turnOnButtonColor,
        turnOnButtonColorResId = this.turnOnButtonColorResId,
        turnOnButtonBackgroundDrawableResId = this.turnOnButtonBackgroundDrawableResId,
        includeSkipButton = this.includeSkipButton,
        skipButtonTitleType = this.skipButtonTitleType,
        skipButtonTitleName = this.skipButtonTitleName,
        skipButtonTitle = this.skipButtonTitle,
        skipButtonTitleResId = this.skipButtonTitleResId,
        includeBackButton = this.includeBackButton,
        backButtonIconResId = this.backButtonIconResId,
        backButtonColor = this.backButtonColor,
        backButtonTintColorResId = this.backButtonTintColorResId,
        subtitle = this.subtitle,
        subtitleText = this.subtitleText,
        subtitleRewardName = this.subtitleRewardName,
        includePrivacyPolicyText = this.includePrivacyPolicyText,
        textLinkColorResId = this.textLinkColorResId,
        textLinkColor = this.textLinkColor,
        privacyPolicyLink = this.privacyPolicyLink,
        termsOfUseLink = this.termsOfUseLink,
        textFontResId = this.textFontResId,
        textButtonColor = this.textButtonColor,
        textColorResId = this.textColorResId,
        useCustomRawResourceTextFont = this.useCustomRawResourceTextFont,
        customRawResourceTextFontFileName = this.customRawResourceTextFontFileName,
        backgroundColor = this.backgroundColor,
        backgroundColorResId = this.backgroundColorResId,
        backgroundDrawableResId = this.backgroundDrawableResId,
        useCustomRawBackgroundResourceImage = this.useCustomRawBackgroundResourceImage,
        customRawBackgroundResourceImageFileName = this.customRawBackgroundResourceImageFileName,
        useCustomRawResourceImage = this.useCustomRawResourceImage,
        customRawResourceImageFileName = this.customRawResourceImageFileName,
        includeAppIcon = this.includeAppIcon,
        appIconDrawableResId = this.appIconDrawableResId,
        pipImageResName = this.pipImageResName
    )

    /**
     * Sets only the file name. The useCustomRawBackgroundResourceImage flag is separate and keeps
     * its own value (false by default) unless its setter is also called. The same holds for the
     * image and font file setters below.
     */
    fun customRawBackgroundResourceImageFile(customRawBackgroundResourceImageFileName: String?) =
        apply { this.customRawBackgroundResourceImageFileName = customRawBackgroundResourceImageFileName }

    fun customRawResourceImageFile(customRawResourceImageFileName: String?) =
        apply { this.customRawResourceImageFileName = customRawResourceImageFileName }

    fun customRawResourceTextFontFile(customRawResourceTextFontFileName: String?) =
        apply { this.customRawResourceTextFontFileName = customRawResourceTextFontFileName }

    /**
     * Calling with no argument sets the flag to true. Hiding the icon takes an explicit false.
     */
    fun includeAppIcon(includeAppIcon: Boolean = true) = apply { this.includeAppIcon = includeAppIcon }

    fun includeBackButton(includeBackButton: Boolean = true) = apply { this.includeBackButton = includeBackButton }

    /**
     * The parameter defaults to true while the field defaults to false. So
     * includePrivacyPolicyText() with no argument switches the text on, and not calling it leaves
     * the text off.
     */
    fun includePrivacyPolicyText(includePrivacyPolicyText: Boolean = true) =
        apply { this.includePrivacyPolicyText = includePrivacyPolicyText }

    fun includeSkipButton(includeSkipButton: Boolean = true) = apply { this.includeSkipButton = includeSkipButton }

    /**
     * Checks the enum's own code against CidLanguage.isSupported. For example, passing a constant
     * whose code is not supported stores CidLanguage.EN instead of that constant.
     */
    fun language(language: CidLanguage) = apply {
        if (CidLanguage.isSupported(language.code)) {
            this.language = language
        } else {
            this.language = CidLanguage.EN
        }
    }

    /**
     * Takes a raw code, so two checks guard it. An unsupported string goes straight to EN. A
     * supported string is resolved with fromCode, and if that returns null the value still becomes
     * EN rather than staying null.
     */
    fun language(language: String) = apply {
        if (CidLanguage.isSupported(language)) {
            this.language = CidLanguage.fromCode(language) ?: CidLanguage.EN
        } else {
            this.language = CidLanguage.EN
        }
    }

    /**
     * Unlike most setters here, the parameter is a non-null String, so this call cannot reset the
     * name to null. An untouched builder passes null.
     */
    fun pipImageResName(fileName: String) =
        apply {
            pipImageResName = fileName
        }

    fun privacyPolicyLink(privacyPolicyLink: String?) = apply { this.privacyPolicyLink = privacyPolicyLink }

    /**
     * The skip button title can be given as a SkipButtonTitle, a name, a resource id or a type
     * string. Each is stored on its own, and setting one does not clear the others.
     */
    fun skipButtonTitle(skipButtonTitle: SkipButtonTitle?) = apply { this.skipButtonTitle = skipButtonTitle }

    fun skipButtonTitleName(skipButtonTitleName: String?) = apply { this.skipButtonTitleName = skipButtonTitleName }

    fun skipButtonTitleResId(skipButtonTitleResId: Int?) = apply { this.skipButtonTitleResId = skipButtonTitleResId }

    fun skipButtonTitleType(skipButtonTitleType: String?) = apply { this.skipButtonTitleType = skipButtonTitleType }

    /**
     * subtitle, subtitleText and subtitleRewardName are independent fields that build() forwards
     * together. Setting one leaves the other two as they were.
     */
    fun subtitle(subtitle: String?) = apply { this.subtitle = subtitle }

    fun subtitleRewardName(subtitleRewardName: String?) = apply { this.subtitleRewardName = subtitleRewardName }

    fun subtitleText(subtitleText: SubtitleText?) = apply { this.subtitleText = subtitleText }

    fun termsOfUseLink(termsOfUseLink: String?) = apply { this.termsOfUseLink = termsOfUseLink }

    /**
     * Color settings come in pairs of a String and a resource id, such as textLinkColor and
     * textLinkColorResId. Setting either one leaves its partner untouched.
     */
    fun textButtonColor(textButtonColor: String?) = apply { this.textButtonColor = textButtonColor }

    fun textColorResId(textColorResId: Int?) = apply { this.textColorResId = textColorResId }

    fun textFontResId(textFontResId: Int?) = apply { this.textFontResId = textFontResId }

    fun textLinkColor(textLinkColor: String?) = apply { this.textLinkColor = textLinkColor }

    fun textLinkColorResId(textLinkColorResId: Int?) = apply { this.textLinkColorResId = textLinkColorResId }

    fun turnOnButtonBackgroundDrawableResId(turnOnButtonBackgroundDrawableResId: Int?) =
        apply { this.turnOnButtonBackgroundDrawableResId = turnOnButtonBackgroundDrawableResId }

    fun turnOnButtonColor(turnOnButtonColor: String?) = apply { this.turnOnButtonColor = turnOnButtonColor }

    fun turnOnButtonColorResId(turnOnButtonColorResId: Int?) = apply { this.turnOnButtonColorResId = turnOnButtonColorResId }

    /**
     * The same four-way title setup as the skip button applies here. The resource id starts at
     * h_2.O, so a caller who supplies only a TurnOnButtonTitle still sends that id too, unless
     * turnOnButtonTitleResId(null) is also called.
     */
    fun turnOnButtonTitle(turnOnButtonTitle: TurnOnButtonTitle?) = apply { this.turnOnButtonTitle = turnOnButtonTitle }

    fun turnOnButtonTitleName(turnOnButtonTitleName: String?) = apply { this.turnOnButtonTitleName = turnOnButtonTitleName }

    fun turnOnButtonTitleResId(turnOnButtonTitleResId: Int?) = apply { this.turnOnButtonTitleResId = turnOnButtonTitleResId }

    fun turnOnButtonTitleType(turnOnButtonTitleType: String?) = apply { this.turnOnButtonTitleType = turnOnButtonTitleType }

    /**
     * These three flags default to false and only turn on through their setters. Calling a setter
     * with no argument sets its flag to true, and each flag is forwarded whether or not a matching
     * file name was set.
     */
    fun useCustomRawBackgroundResourceImage(useCustomRawBackgroundResourceImage: Boolean = true) =
        apply { this.useCustomRawBackgroundResourceImage = useCustomRawBackgroundResourceImage }

    fun useCustomRawResourceImage(useCustomRawResourceImage: Boolean = true) =
        apply { this.useCustomRawResourceImage = useCustomRawResourceImage }

    fun useCustomRawResourceTextFont(useCustomRawResourceTextFont: Boolean = true) =
        apply { this.useCustomRawResourceTextFont = useCustomRawResourceTextFont }
}
