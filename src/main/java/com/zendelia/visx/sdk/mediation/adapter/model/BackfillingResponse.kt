/*
 * Parsed backfilling response; only the mediation list is kept as a property.
 */
package com.zendelia.visx.sdk.mediation.adapter.model

class BackfillingResponse(customOptions: String?,
                          val mediations: List<Mediation>?,
                          showAd: Boolean?)
