/*
 * Registration outcome: a Success singleton, or a Failure with error type, code and optional
 * exception.
 */
package me.sync.callerid.sdk.result

sealed class RegisterResult {
    object Success : RegisterResult()

    data class Failure(
        val errorType: RegisterErrorType,
        val code: Int = -1,
        val error: Exception? = null
    ) : RegisterResult()
}
