/*
 * Matches only the exact lowercase text "true", so "True" or " true" return false.
 */
package com.zendelia.visx.sdk.remote_config.validator

object ConfigValidatorUtil {
	fun isTrue(value: String) : Boolean
	{
		return value == "true"
	}
}
