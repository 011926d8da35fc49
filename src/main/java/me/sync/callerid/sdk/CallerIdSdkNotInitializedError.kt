package me.sync.callerid.sdk

/**
 * The message given here is also the one CidError receives.
 */
data class CallerIdSdkNotInitializedError(override val message: String) : CidError(message)
