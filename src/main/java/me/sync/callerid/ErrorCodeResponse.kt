/*
 * A shared contract, so code can read the error code of any implementing response.
 */
package me.sync.callerid

/**
 * A server response that carries an error code (0 when the JSON has none).
 */
interface ErrorCodeResponse {
    val errorCode: Int
}
