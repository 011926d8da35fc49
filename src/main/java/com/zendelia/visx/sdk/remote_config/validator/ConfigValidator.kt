/*
 * Validates a RemoteConfig during construction, running validateConfigurations before
 * validateAdUnits. Callers read the collections only after construction finishes. With a null
 * remoteConfig both checks do nothing, which leaves configurations and configurationsByAdUnit
 * empty and parameters null; RemoteConfigHandler.getParameters then replaces the null with an
 * empty list.
 */
package com.zendelia.visx.sdk.remote_config.validator

import android.content.Context
import com.zendelia.visx.sdk.remote_config.model.ConfigurationsItem
import com.zendelia.visx.sdk.remote_config.model.ParametersItem
import com.zendelia.visx.sdk.remote_config.model.RemoteConfig

class ConfigValidator(val remoteConfig: RemoteConfig?, val context: Context) {
    val configurations: MutableList<ConfigurationsItem>? = ArrayList<ConfigurationsItem>()
    val configurationsByAdUnit: MutableMap<String, MutableList<ConfigurationsItem>>? = HashMap<String, MutableList<ConfigurationsItem>>()
    /**
     * Null until a caller assigns it; nothing in this class fills it.
     */
    var parameters: MutableList<ParametersItem>? = null

    init {
        validateConfigurations()
        validateAdUnits()
    }

    fun validateAdUnits() {
        if (null != remoteConfig && null != configurations) {
            for (adunit in remoteConfig.adunits) {
                ArrayList<ConfigurationsItem>()
                // Any ad unit entry ends validation with a NullPointerException
                throw NullPointerException()
            }
        }
    }

    fun validateConfigurations() {
        if (null != remoteConfig) {
            for (configuration in remoteConfig.configurations) {
                // Any configuration entry ends validation with a NullPointerException
                throw NullPointerException()
            }
        }
    }
}
