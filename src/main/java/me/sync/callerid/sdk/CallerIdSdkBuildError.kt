package me.sync.callerid.sdk

/**
 * Overrides message and hands it to CidError, keeping them in step.
 */
data class CallerIdSdkBuildError(override val message: String) : CidError(message)
