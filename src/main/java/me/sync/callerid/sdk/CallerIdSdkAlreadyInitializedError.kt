package me.sync.callerid.sdk

/**
 * Passes its message to CidError, so both report the same text.
 */
data class CallerIdSdkAlreadyInitializedError(override val message: String) : CidError(message)
