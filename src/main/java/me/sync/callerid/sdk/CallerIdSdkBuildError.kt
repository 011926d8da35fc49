package me.sync.callerid.sdk

/**
 * Overrides message and hands it to Exception, keeping them in step.
 */
data class CallerIdSdkBuildError(override val message: String) : Exception(message)
