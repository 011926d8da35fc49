/*
 * Keeps one shared PhoneNumberUtil, created from the application context on the first getInstance
 * call and reused afterwards.
 */
package com.garvidex.blockCalls.utility;

import android.content.Context;

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;

public class PhoneNumberUtilSingleTon {
	private static PhoneNumberUtil instance;

	public static PhoneNumberUtil getInstance(final Context context)
	{
		if(instance==null) instance = PhoneNumberUtil.createInstance(context.getApplicationContext());
		return instance;
	}
}
