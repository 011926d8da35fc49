/*
 * Parses one phone number with libphonenumber, treating numbers without a leading + as belonging
 * to the SIM's country. The constructor stores the country code, region, validity, and the
 * national and E.164 formats, and the getters only read these. The static helpers turn a region
 * code into its calling code, format a number with Android's formatter, and build a carrier and
 * location description.
 */
package com.garvidex.blockCalls.utility;

import android.content.Context;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import com.garvidex.blockCalls.MainApplication;
import com.google.i18n.phonenumbers.PhoneNumberToCarrierMapper;
import com.google.i18n.phonenumbers.geocoding.PhoneNumberOfflineGeocoder;

import io.michaelrocks.libphonenumber.android.NumberParseException;
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;
import io.michaelrocks.libphonenumber.android.Phonenumber;

import java.util.Locale;

public class PhoneNumberParserUtils {

	private final Context context;
	private final String number;

	//	Parsing results
	private int countryCode;
	private String e164Format;
	private String nationalFormat;
	private String regionCodeIso; //iso 3166-1 alpha-2
	private boolean validPhoneNumber;

	/**
	 * Parsing happens here, so an unparsable string throws NumberParseException and no object is
	 * created; the results never change afterwards.
	 */
	public PhoneNumberParserUtils(Context context, String phoneNumberString) throws NumberParseException {
		super();
		this.number = phoneNumberString;
		this.context = context;
		parseNumber();
	}

	private void parseNumber() throws NumberParseException {
		PhoneNumberUtil phoneUtil = PhoneNumberUtilSingleTon.getInstance(context);
		Phonenumber.PhoneNumber phoneNumber = phoneUtil.parse(number, MainApplication.getSimCountryIso(context));
		// A number that parses but fails validation still gets every format filled in; only this
		// flag reports the failure.
		validPhoneNumber = phoneUtil.isValidNumber(phoneNumber); // validate phone number

		countryCode = phoneNumber.getCountryCode();
		regionCodeIso = phoneUtil.getRegionCodeForNumber(phoneNumber);

		nationalFormat = phoneUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.NATIONAL);

		e164Format = phoneUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.E164);
		// Fallback when the formatted text lacks a leading +. For example, country 39, Italian
		// leading zero and national number 212345678 give "+390212345678".
		if (!e164Format.startsWith("+"))
			e164Format = "+" + String.valueOf(phoneNumber.getCountryCode()) +
					(phoneNumber.isItalianLeadingZero() ? "0" : "") +
					phoneNumber.getNationalNumber();

	}

	public int getCountryCode() {
		return countryCode;
	}

	public String getE164Format() {
		return e164Format;
	}

	public String getNationalFormat() {
		return nationalFormat;
	}

	public String getRegionCodeIso() {
		return regionCodeIso;
	}

	public boolean isValidPhoneNumber() {
		return validPhoneNumber;
	}

	/**
	 * For example, "IT" gives 39; libphonenumber returns 0 for a region it does not know.
	 */
	public static int convertCountryIsoToCountryCode(final Context context, String countryIso) {
		PhoneNumberUtil instance = PhoneNumberUtilSingleTon.getInstance(context);
		return instance.getCountryCodeForRegion(countryIso);
	}

	@SuppressWarnings("JavadocReference")
	public static String getFormattedPhoneNumber(final Context context, final String telNumber, String countryIso) {
		return PhoneNumberUtils.formatNumber(telNumber,countryIso);
	}

	@SuppressWarnings("JavadocReference")
	public static String getGeoCodeInfo(final Context context, String phoneNumber) {
		String geocode = null;
		String description = null;

		String carrierName = null;
		PhoneNumberOfflineGeocoder geocoder;

		// Returns null only when the geocoder cannot be obtained; the other paths return a string,
		// possibly empty.
		try {
			geocoder = PhoneNumberOfflineGeocoder.getInstance();
		} catch (Exception e) {
			return null;
		}

		com.google.i18n.phonenumbers.Phonenumber.PhoneNumber numberProto = null;
		try {
			numberProto = com.google.i18n.phonenumbers.PhoneNumberUtil.getInstance().parse(phoneNumber, MainApplication.getSimCountryIso(context));
		} catch (com.google.i18n.phonenumbers.NumberParseException ignored) { }

		try {
			description = geocoder.getDescriptionForNumber(numberProto, Locale.getDefault(), MainApplication.getSimCountryIso(context));
			PhoneNumberToCarrierMapper carrierMapper = PhoneNumberToCarrierMapper.getInstance();
			carrierName = carrierMapper.getNameForNumber(numberProto, Locale.getDefault());
		} catch (Exception ignored) {  }

		if (!TextUtils.isEmpty(geocode)) {
			if (carrierName != null && !carrierName.isEmpty()) {
				geocode += (", " + carrierName);
			}

			if (description != null && !description.isEmpty()) {
				geocode += (", " + description);
			}
		} else if (carrierName != null && !carrierName.isEmpty()) {
			if (description != null && !description.isEmpty()) {
				geocode = (carrierName + ", " + description);
			} else {
				geocode = carrierName;
			}
		} else if (carrierName != null && description != null && !description.isEmpty()) {
			geocode = description;
		} else {
			geocode = "";
		}

		// Removes a leading comma and the whitespace after it, so the text never starts with a
		// separator.
		if(geocode!=null && geocode.trim().startsWith(","))
			geocode = geocode.substring(1).trim();

		return geocode;
	}

}
