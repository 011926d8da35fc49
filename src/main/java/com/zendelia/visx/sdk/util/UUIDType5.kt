/*
 * Holds constants only: a pattern for 8-4-4-4-12 hex UUID text with optional braces, the UTF-8
 * charset, and a fixed namespace UUID.
 */
package com.zendelia.visx.sdk.util

import java.nio.charset.StandardCharsets
import java.util.UUID
import java.util.regex.Pattern

object UUIDType5 {
	val uuidPattern = Pattern.compile("^[{]?[0-9a-fA-F]{8}-([0-9a-fA-F]{4}-){3}[0-9a-fA-F]{12}[}]?$")
	val utf8Charset = StandardCharsets.UTF_8
	val namespaceUuid = UUID.fromString("fc78ff86-5260-4ffa-9f29-4f3ce784d5bb")
}
