/*
 * Stand-in for the caller-ID SDK (me.sync.caller_id_sdk), a private SDK that no registry serves:
 * why a caller-ID lookup was made.
 */
package me.sync.caller_id_sdk.publics;

public enum CallerIdActionTrigger {
    INCOMING_CALL
}
