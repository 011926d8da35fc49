package me.sync.callerid.sdk

/**
 * Passes its message to Exception, so both report the same text.
 */
data class CallerIdSdkAlreadyInitializedError(override val message: String) : Exception(message)
