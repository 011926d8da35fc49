/*
 * One mediation adapter entry; the label is accepted but not stored.
 */
package com.zendelia.visx.sdk.mediation.adapter.model

class Mediation(val className: String?,
                val packageName: String?,
                label: String?,
                val parameters: HashMap<String, String>?)
