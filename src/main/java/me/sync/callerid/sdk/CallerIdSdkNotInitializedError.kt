package me.sync.callerid.sdk

/**
 * The message given here is also the one Exception receives.
 */
data class CallerIdSdkNotInitializedError(override val message: String) : Exception(message)
