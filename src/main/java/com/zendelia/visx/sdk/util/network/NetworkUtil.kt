/*
 * Declares a singleton object that has no members.
 */
package com.zendelia.visx.sdk.util.network

object NetworkUtil
