/*
 * Pairs an AuthType with a client id that may be null.
 */
package me.sync.callerid.sdk

data class AuthTypeData(
    val authType: AuthType,
    val clientId: String?,
)
