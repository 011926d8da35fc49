/*
 * Fetches a per-site configuration over HTTP on construction and caches the response text in
 * default shared preferences, with a save timestamp and a random probability. A cached copy is
 * replaced only when none exists or it is older than expirationHours. Each getParameters call maps
 * the cached text through ConfigResponseMapper and ConfigValidator, and isAdUnitDisabled reads
 * that result through the companion's instance field.
 */
package com.zendelia.visx.sdk.remote_config

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Patterns
import androidx.preference.PreferenceManager
import com.zendelia.visx.sdk.connection.HttpConnection
import com.zendelia.visx.sdk.logger.VISXLog
import com.zendelia.visx.sdk.remote_config.model.ParametersItem
import com.zendelia.visx.sdk.remote_config.model.RemoteConfig
import com.zendelia.visx.sdk.remote_config.validator.ConfigValidator
import com.zendelia.visx.sdk.remote_config.validator.ConfigValidatorUtil
import java.util.Random

class RemoteConfigHandler(val context: Context, val siteId : String) : HttpConnection.ConfigResponseListener {

	var remoteConfig: RemoteConfig? = null

	init {
		fetchRemoteConfig()
	}

	/**
	 * Skipped with a debug log when siteId is empty or the built URL fails Android's WEB_URL
	 * pattern; otherwise this object is registered as HttpConnection's listener for the GET
	 * request.
	 */
	fun fetchRemoteConfig() {
		if (!TextUtils.isEmpty(siteId)) {
			val url = "https://config.example/site_session?sid=$siteId"

			if(Patterns.WEB_URL.matcher(url).matches())
			{
				val httpConnection = HttpConnection(Handler(Looper.getMainLooper()))
				httpConnection.notifyListener = true
				httpConnection.configResponseListener = this
				httpConnection.create2(HttpConnection.HttpMethod.GET, url, null)
			} else
			{
				VISXLog.d("Remote configuration is not setup. URL not valid: $url")
			}
		}
		else
		{
			VISXLog.d("Remote configuration is not setup. Site ID not valid")
		}
	}

	/**
	 * With nothing cached, the response is saved at once, and a null one is saved as an empty
	 * string. Otherwise the age is truncated to whole hours: 6 h 59 min gives 6, which is not
	 * above the default 6, so the old copy stays, while 7 h replaces it.
	 */
	override fun onResponseReceivedListener(response: String?) {
		val storedConfig: String? = PreferenceManager.getDefaultSharedPreferences(context).getString(Companion.LAST_CONFIG_KEY, Companion.DEFAULT_VALUE)

		if (storedConfig == Companion.DEFAULT_VALUE)
		{
			saveConfig(response ?: "")
		} else
		{
			val storedDate = PreferenceManager.getDefaultSharedPreferences(context).getString(
				Companion.LAST_UPDATE_KEY,
				Companion.DEFAULT_VALUE
			)
			// Stays -1 when the stored timestamp is empty, so the cached copy is kept.
			var hoursDiff = -1
			if (!TextUtils.isEmpty(storedDate)) {
				val dateDiff =
					((System.currentTimeMillis() - storedDate!!.toLong()) / 1000 / 60 / 60).toInt()
				hoursDiff = dateDiff
			}
			if (hoursDiff > Companion.expirationHours) {
				saveConfig(response!!)
			}
			else
			{
				VISXLog.i("RemoteConfig -> Config not expired")
			}
		}
	}

	/**
	 * The probability runs from 0.0 to 1.0 in steps of 0.01, so a draw of 37 is stored as "0.37";
	 * each of the three writes is applied separately.
	 */
	fun saveConfig(json: String) {
		val random: Int = (Random().nextInt(101))
		val randomProbability: String = (random / 100.0).toString()

		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(Companion.RANDOM_PROBABILITY_KEY, randomProbability).apply()
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(Companion.LAST_CONFIG_KEY, json).apply()
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(Companion.LAST_UPDATE_KEY, System.currentTimeMillis().toString()).apply()
	}

	/**
	 * Exceptions from ConfigValidator's construction propagate from here. Otherwise the
	 * validator's parameters list is made non-null and emptied before the walks, and that same
	 * list is returned.
	 */
	fun getParameters(adUnitId: String, featureClass: String): MutableList<ParametersItem> {
		val storedConfig: String = PreferenceManager.getDefaultSharedPreferences(context).getString(Companion.LAST_CONFIG_KEY, Companion.DEFAULT_VALUE)!!
		val remoteConfig = ConfigResponseMapper(storedConfig, context)
		this.remoteConfig = remoteConfig.config
		val validator = ConfigValidator(this.remoteConfig, context)
		if (validator.parameters == null) {
			validator.parameters = ArrayList()
		}
		else if (validator.parameters?.isNotEmpty() == true)
		{
			validator.parameters?.clear()
		}

		// Configurations are walked without further processing
		if (null != validator.configurations) {
			for (configurationItem in validator.configurations!!) {

			}
		}
		if (null != validator.configurationsByAdUnit && null != validator.configurationsByAdUnit!![adUnitId] && validator.configurationsByAdUnit!!.containsKey(
				adUnitId
			)
		) {
			for (configurationItem in validator.configurationsByAdUnit!![adUnitId]!!) {

			}
		}
		return validator.parameters!!
	}

	companion object
	{
		const val LAST_CONFIG_KEY: String = "json.shared.pref.key"
		const val LAST_UPDATE_KEY: String = "timestamp.shared.pref.key"
		const val RANDOM_PROBABILITY_KEY: String = "random.probability.shared.pref.key"
		const val DEFAULT_VALUE: String = "not.stored"
		var instance : RemoteConfigHandler? = null
		const val DISABLE : String = "disable"
		var expirationHours = 6

		// Returns false when no instance is set; returns true only for a parameter named "disable"
		// whose type is "Boolean" and whose value text is exactly "true".
		fun isAdUnitDisabled(visxAdUnitID: String): Boolean {
			if(null != instance)
			{
				val parameterItems: MutableList<ParametersItem> = instance!!.getParameters(visxAdUnitID, "delivery")
				if (parameterItems.isEmpty()) {
					return false
				}

				for(item in parameterItems)
				{
					if(item.name.equals(
							DISABLE
						) && item.type.equals("Boolean") && ConfigValidatorUtil.isTrue(item.value?.value.toString()))
					{
						return true
					}
				}
			}

			return false
		}
	}
}
