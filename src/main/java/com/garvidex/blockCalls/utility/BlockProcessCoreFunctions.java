package com.garvidex.blockCalls.utility;

import android.content.Context;

import com.garvidex.blockCalls.MainApplication;
import com.garvidex.blockCalls.dialer.calllog.PhoneNumberHelper;
import com.garvidex.blockCalls.preferenze.SharedPrefApp;
import com.garvidex.blockCalls.provider.ItemIncomBlackList;
import com.garvidex.blockCalls.provider.ItemIncomWhiteList;
import com.garvidex.blockCalls.provider.Schedule;
import com.garvidex.blockCalls.service.ServiceHandleEvents;

import io.michaelrocks.libphonenumber.android.NumberParseException;
import io.michaelrocks.libphonenumber.android.Phonenumber;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Resolves one incoming number and decides whether its call is blocked. Call invoke() before
 * incomingCallBlockHandler(), because invoke() sets the parsed fields and loads the in-memory
 * lists.
 */
public class BlockProcessCoreFunctions
{
	private final Context context;

	//utilizzato per tutti i controlli successivi
	private String e164IncomingNumber;

	//da usare nella visualizzazione. Non utilizzare per controlli su intero
	private String incomingNumberNationalFormat;
	//country code del numero entrante, -1 se il parse fallisce
	private int incomingNumberCountryCode;
	//region code ISO del numero entrante, null se il parse fallisce
	private String incomingNumberRegionCodeIso;

	//Mi dice se alla fine il service è stato avviato o stoppato
	private boolean serviceStarted;

	//true se il primo parse del numero entrante è fallito
	private boolean numberParseFailed;

	public BlockProcessCoreFunctions(Context cntx, String incomingNumber)
	{
		this.context = cntx;
		// This holds the raw number until handleIncomingNumber() replaces it with the sanitized or
		// E.164 form.
		this.e164IncomingNumber = incomingNumber;
		numberParseFailed = false;

	}

	private MatchingPairReturn checkListMatching(List arrayListFilters, boolean withContacts, MainApplication.ListType listName)
	{

		Logger.i(context, "BlockProcessCoreFunctions", "incomingCallscheckMatching() => " + listName.name());
		if (e164IncomingNumber == null)
		{
			Logger.i(context, "BlockProcessCoreFunctions", "incomingCallscheckMatching() => " + listName.name() + " => incomingNumber == null");
			return new MatchingPairReturn(false, null);
		}
		else if (arrayListFilters == null || arrayListFilters.size() == 0)
		{
			Logger.i(context, "BlockProcessCoreFunctions", "incomingCallscheckMatching() => " + listName.name() + " => List is null or empty!!!");
			return new MatchingPairReturn(false, null);
		}
		else
			return checkMatching(context, e164IncomingNumber, new ArrayList<String>(arrayListFilters), withContacts, true);
	}

	/**
	 * Filter rules: "*x" matches a suffix, "x*" matches a prefix after normalizing, any other
	 * filter with "*" matches a substring, and a filter without "*" must be the same phone number.
	 * The first matching filter wins and is returned. With withContacts, every "*" filter is
	 * skipped for numbers saved in contacts.
	 */
	public static MatchingPairReturn checkMatching(Context context, String incomingNumber, List<String> arrayListFilters, boolean withContacts, boolean verbose)
	{
		//verbose == true --> abilito i log, verbose==false--> li disabilito
		if (verbose)
			Logger.i(context, "BlockProcessCoreFunctions", "checkMatching()");

		if (incomingNumber == null)
		{
			if (verbose)
				Logger.i(context, "BlockProcessCoreFunctions", "checkMatching() => incomingNumber == null => return false");
			return new MatchingPairReturn(false, null);
		}

		//flag: il numero è risultato salvato in rubrica, i filtri con * vengono saltati senza interrogare di nuovo la rubrica
		boolean numberStoredIntoContacts = false;

		//flag: il numero è già risultato sconosciuto, non serve interrogare di nuovo la rubrica
		boolean phoneNumberUnkown = false;

		for (String prefLoop : arrayListFilters)
		{
			//se l'entry è null, continuo
			if (prefLoop == null)
				continue;
			else
				prefLoop = prefLoop.trim();

			if (prefLoop.contains("*"))
			{
				//verifico solo 1 volta se il numero è presente nei contatti
				if (withContacts)
				{
					// The contacts lookup runs at most once per call. After the first answer,
					// either flag short-circuits the query for the remaining wildcard filters.
					if (numberStoredIntoContacts || !phoneNumberUnkown && !ContactsUtil.isUnknownPhoneNumber(incomingNumber, context))
					{
						if (verbose)
							Logger.i(context, "BlockProcessCoreFunctions", "checkMatching() => incomingNumber is saved in system Contacts => Return!");
						numberStoredIntoContacts = true;
						continue;
					}
					phoneNumberUnkown = true;
				}
								
				if (prefLoop.startsWith("*") && !prefLoop.endsWith("*"))
				{
					if (incomingNumber.endsWith(prefLoop.replace("*", "")))
						return new MatchingPairReturn(true, prefLoop);
				}
				else if (prefLoop.endsWith("*") && !prefLoop.startsWith("*"))
				{
					try
					{
						//provo a normalizzare il filtro in formato internazionale
						Phonenumber.PhoneNumber phoneNumber=PhoneNumberUtilSingleTon.getInstance(context).parse(prefLoop, MainApplication.getSimCountryIso(context));
						// For country code 39 the landline "0" (Italian leading zero) is put back
						// after the code: "06*" gives "+3906", "333*" gives "+39333".
						prefLoop="+"+phoneNumber.getCountryCode()+(phoneNumber.getCountryCode() == 39 && phoneNumber.isItalianLeadingZero()?"0":"")+phoneNumber.getNationalNumber();
					}
					catch(Exception e)
					{
						if (verbose)
							Logger.i(context, "BlockProcessCoreFunctions", "checkMatching() => ERROR TO PARSE FILTER => " + e.getMessage());
						
						//provo a mettere l'equivalente +
						if(prefLoop.startsWith("00"))
							prefLoop = prefLoop.replaceFirst("00", "+");
						else if(prefLoop.startsWith("0") && !MainApplication.getSimCountryIso(context).equals("IT"))
							prefLoop = prefLoop.substring(1);
						
						// Fallback when parsing fails: "00" becomes "+", or a single leading "0"
						// is dropped (kept for IT, where it is part of the number). Anything still
						// lacking "+" gets "+" and the SIM country code.
						if(!prefLoop.startsWith("+"))
							prefLoop = "+"+MainApplication.getSimCountryCode(context)+prefLoop;
					}
					
					// For AR and MX, both sides drop their first three characters when they start
					// with "+", then a leading 9 (AR) or 1 (MX). For example, "+5491123" becomes
					// "1123". incomingNumber is a parameter, so the stripped form carries into
					// later filters but not back to the caller.
					try
					{
						//comportamento per l'argentina
						if(MainApplication.getSimCountryIso(context).equals("AR"))
						{
							if(prefLoop.startsWith("+"))
								prefLoop = prefLoop.substring(3);

							if(prefLoop.startsWith("9"))
								prefLoop = prefLoop.substring(1);
		
							if(incomingNumber.startsWith("+"))
								incomingNumber = incomingNumber.substring(3);
		
							if(incomingNumber.startsWith("9"))
								incomingNumber = incomingNumber.substring(1);	
						}
						//comportamento per il messico
						else if(MainApplication.getSimCountryIso(context).equals("MX"))
						{
							if(prefLoop.startsWith("+"))
								prefLoop = prefLoop.substring(3);

							if(prefLoop.startsWith("1"))
								prefLoop = prefLoop.substring(1);
		
							if(incomingNumber.startsWith("+"))
								incomingNumber = incomingNumber.substring(3);
		
							if(incomingNumber.startsWith("1"))
								incomingNumber = incomingNumber.substring(1);	
						}
					}
					catch(Exception e)
					{
						//do nothing... no log
					}

					
					//rimuovo gli * con un trim
					String prefLoopClean = prefLoop.replace("*", "").trim();
					
					// A filter that is only "*" is ignored here instead of matching every number.
					if (prefLoopClean.isEmpty())
						continue;
					
					boolean isBlocked = incomingNumber.startsWith(prefLoopClean) && StringUtils.startsWith(incomingNumber, prefLoopClean);

					if (isBlocked && verbose)
					{
						Logger.i(context, "BlockProcessCoreFunctions", "The call was blocked using the following filter: " + prefLoopClean);
					}
					
					if (isBlocked)
					{
						// The returned filter is the normalized form, not the text the user
						// stored.
						return new MatchingPairReturn(true, prefLoop);
					}
				}
				else if (incomingNumber.contains(prefLoop.replace("*", "").trim()))
				{
					return new MatchingPairReturn(true, prefLoop);
				}
			}
			else if (PhoneNumberHelper.areSamePhoneNumber(context, prefLoop, incomingNumber))
			{
				return new MatchingPairReturn(true, prefLoop);
			}

		}
		return new MatchingPairReturn(false, null);
	}


	public String getE164IncomingNumber() {
		return e164IncomingNumber;
	}

	public int getIncomingNumberCountryCode() {
		return incomingNumberCountryCode;
	}

	public String getIncomingNumberNationalFormat() {
		return incomingNumberNationalFormat;
	}

	public String getIncomingNumberRegionCodeIso() {
		return incomingNumberRegionCodeIso;
	}

	/**
	 * The order matters. The number is parsed first, then the rule flags are computed. Empty
	 * in-memory lists are reloaded while the database still holds entries. Only then is the
	 * service stopped or scheduled to start.
	 */
	public BlockProcessCoreFunctions invoke() throws NumberParseException {
		handleIncomingNumber();
		// calcolo i flag nel caso li volessi utilizzare
		MainApplication.blockRulesCalculateValues(context);

		//se il servizio è inizializzato bene
		serviceStarted = ServiceHandleEvents.isServizioAvviato(context) && ServiceHandleEvents.getInstance() != null;

		//se lo switch generale è true o ho una schedule che infrange i vincoli
		boolean shouldBeStarted = Schedule.isLeastOneScheduleShouldBeStarted(context, false) || SharedPrefApp.isMainSwitchBloccoAbilitato(context);

		//true se la whitelist in memoria è vuota ma nel database ci sono elementi
		boolean shouldWhiteList = (MainApplication.sArrayWhiteList == null || MainApplication.sArrayWhiteList.isEmpty()) && !ItemIncomWhiteList.isEmpty(context.getContentResolver());

		//true se la blacklist in memoria è vuota ma nel database ci sono elementi
		boolean shouldBlackList = (MainApplication.sArrayBlackList == null || MainApplication.sArrayBlackList.isEmpty()) && !ItemIncomBlackList.isEmpty(context.getContentResolver(), MainApplication.getBlacklistsToInclude(context));

		// nel caso ci sia una whitelist abilitata e la memoria non sia inizializzata, provo ad ottenere la memoria whitelist
		if (shouldWhiteList && (MainApplication.sArrayWhiteList = Utility.getListString(context, "WHITELIST_ARRAYLIST")).isEmpty())
			ServiceHandleEvents.createMasterWhitelistedArrayList(context, false);

		// nel caso ci sia una blacklist abilitata e la memoria non sia inizializzata, provo ad ottenere la memoria blacklist
		if (shouldBlackList && (MainApplication.sArrayBlackList = Utility.getListString(context, "BLACKLIST_ARRAYLIST")).isEmpty())
			ServiceHandleEvents.createMasterBlacklistedArrayList(context, false);

		// Se il servizio è avviato
		if (serviceStarted)
		{
			// se il servizio non deve essere avviato, lo blocco.
			if (shouldBeStarted == false)
			{
				Logger.i(context, "BlockProcessCoreFunctions", "onScreenCall() -> ServiceHandleEvents is up but it shouldn't! Stop service!!");
				ServiceHandleEvents.stopService(context);
				serviceStarted = false;
			}
		}
		// Nel caso in cui non sia avviato
		else
		{
			// se il servizio dovrebbe essere avviato, lo avvio
			if (shouldBeStarted == true)
			{
				Logger.i(context, "BlockProcessCoreFunctions", "onScreenCall() -> ServiceHandleEvents is down! Restart service!!");
				// The service is only scheduled through an alarm. serviceStarted reports the
				// intended state, not a confirmed start.
				Allarme.setAlarmStartServiceElapsedRealtime(context, ServiceHandleEvents.class);
				serviceStarted = true;
			}
		}
		return this;
	}

	/**
	 * A null or blank number leaves every parsed field untouched, so the country code stays 0.
	 * numberParseFailed is set on the first failure even when the retry without "+" succeeds.
	 */
	public void handleIncomingNumber()
	{
		if (e164IncomingNumber == null || e164IncomingNumber.trim().isEmpty())
			return;

		e164IncomingNumber = PhoneNumberHelper.sanitizeIncomingNumber(e164IncomingNumber);
		
		PhoneNumberParserUtils phoneParsed;
		try
		{
			//cerco di farlo col prefisso locale
			phoneParsed = new PhoneNumberParserUtils(context, e164IncomingNumber);
		}
		catch (NumberParseException ex)
		{
			// segnalo l'errore del parse
			numberParseFailed = true;

			//se inizia con il '+'
			if (e164IncomingNumber.startsWith("+"))
			{
				//lo sostituisco con nulla
				e164IncomingNumber = e164IncomingNumber.replaceFirst("[+]", "");
			}

			// riprovo a fare il parse col solito metodo
			try
			{
				phoneParsed = new PhoneNumberParserUtils(context, e164IncomingNumber);
			}
			catch (NumberParseException ex2)
			{
				//le ultime 5 cifre del numero vengono mascherate nel log
				String message = "getPhoneNumberInfo -> incomingNumber: " + e164IncomingNumber.substring(0, Math.max(0, e164IncomingNumber.length() - 5)) + "*****" +", default country iso: "+MainApplication.getSimCountryIso(context)+", error message: " + ex2.getMessage();
				Logger.error(context, "BlockProcessCoreFunctions", "handleIncomingNumber()", new Exception(message), false);

				// After both parses fail, the national format is the number without "+", the
				// region is null and the country code is -1.
				incomingNumberNationalFormat=e164IncomingNumber;
				incomingNumberRegionCodeIso=null;
				incomingNumberCountryCode=-1;

				//non continuo! Salvo lo stesso l'incomingNumber della chiamata
				return;
			}
		}

		//se è AR o MX non uso l'e164
		if(!MainApplication.getSimCountryIso(context).equals("AR") && !MainApplication.getSimCountryIso(context).equals("MX"))
			e164IncomingNumber = phoneParsed.getE164Format();


		incomingNumberNationalFormat = phoneParsed.getNationalFormat();
		incomingNumberRegionCodeIso = phoneParsed.getRegionCodeIso();
		incomingNumberCountryCode = phoneParsed.getCountryCode();
	}
	public boolean isServiceStarted()
	{
		return serviceStarted;
	}

	/**
	 * Method that handles incoming calls and decides whether the call has to be blocked.
	 *
	 * @throws SecurityException
	 */
	public MatchingPairReturn incomingCallBlockHandler() throws SecurityException
	{
		// Only a blacklist match carries its filter. Every other rule returns a null filter.
		MatchingPairReturn bln = new MatchingPairReturn(false, null);

		Logger.i(context, "BlockProcessCoreFunctions", "incomingCallBlockHandler()");

		// Verifiche sulla WHITELIST, se abilitata
		if (MainApplication.BlockRules.isWhitelistEnabled() && e164IncomingNumber != null && checkListMatching(MainApplication.sArrayWhiteList, false, MainApplication.ListType.WHITELIST).isMatched)
		{
			Logger.i(context, "BlockProcessCoreFunctions", "incomingCallBlockHandler() -> incoming number match with whitelist!!!!!");
			// La chiamata NON viene bloccata a prescindere da ogni altra regola. Resetto la noteexceptionexecuted e ritorno false
			SharedPrefApp.setEccezioneEseguita(false, context);
			return new MatchingPairReturn(false, null);
		}

		boolean isMatchBlackList = false;
		// Verifiche sulla BLACKLIST, se abilitata (avrà un match se il numero di telefono è uno di quelli che voglio bloccare)
		if (MainApplication.BlockRules.isBlacklistEnabled() && e164IncomingNumber != null && (bln = checkListMatching(MainApplication.sArrayBlackList, true, MainApplication.ListType.BLACKLIST)).isMatched)
		{
			Logger.i(context, "BlockProcessCoreFunctions", "incomingCallBlockHandler() -> incoming number match with blacklist!!!!!");
			isMatchBlackList = true;
		}

		// Nel caso sia attivo il blocco di tutte le chiamate, esegui il blocco del numero
		if (bln.isMatched == false && MainApplication.BlockRules.isAllCallsEnabled())
		{
			Logger.i(context, "BlockProcessCoreFunctions", "incomingCallBlockHandler() -> incoming number match with block all calls option!!!!!");
			bln = new MatchingPairReturn(true, null);
		}

		// Nel caso sia attivo il blocco di tutte le chiamate sconosciute, esegui il blocco del numero
		if (bln.isMatched == false && MainApplication.BlockRules.isUnknownsEnabled() && e164IncomingNumber != null && ContactsUtil.isUnknownPhoneNumber(e164IncomingNumber, context))
		{
			Logger.i(context, "BlockProcessCoreFunctions", "incomingCallBlockHandler() -> incoming number match with block unknown call option!!!!!");
			bln = new MatchingPairReturn(true, null);
		}

		// Nel caso sia attivo il blocco di tutte le chiamate private (numero nullo)
		if (bln.isMatched == false && MainApplication.BlockRules.isPrivatesEnabled() && e164IncomingNumber == null)
		{
			Logger.i(context, "BlockProcessCoreFunctions", "incomingCallBlockHandler() -> incoming number match with block private call option!!!!!");
			bln = new MatchingPairReturn(true, null);
		}

		// Nel caso sia attivo il blocco di tutte le chiamate internazionali. La regola è valida se: il countrycode del numero entrante è != di quello del simcard code
		if (bln.isMatched == false && MainApplication.BlockRules.isInternationalsEnabled() && e164IncomingNumber != null && incomingNumberCountryCode != MainApplication.getSimCountryCode(context))
		{
			Logger.i(context, "BlockProcessCoreFunctions", "incomingCallBlockHandler() -> incoming number match with block international call option!!!!!");
			bln = new MatchingPairReturn(true, null);
		}
		
		//SE unknown/privates/all_calls è attivo e con il parse del numero fallisce => il numero è sconosciuto/privato allo stesso tempo! Quindi facciamo il block.
		if(bln.isMatched == false && numberParseFailed && (MainApplication.BlockRules.isPrivatesEnabled() || MainApplication.BlockRules.isAllCallsEnabled() || MainApplication.BlockRules.isUnknownsEnabled()))
			bln = new MatchingPairReturn(true, null);		

		// Permetti o nega la telefonata ai meccanismi di emergenza
		if (bln.isMatched && e164IncomingNumber != null && isMatchBlackList == false && SharedPrefApp.isOpzChiamateEmergenzaAbilitato(context))
		{
			boolean bln_chiamata_emergenza = new EmergencyCallHandler(context, e164IncomingNumber).getMatch();
			Logger.i(context, "BlockProcessCoreFunctions", "incomingCallBlockHandler() => (Emergency call) => " + (bln_chiamata_emergenza ? "Match found!!" : "No match found!!"));

			// Se EmergencyCallHandler è true => non bloccare la chiamata, altrimenti bloccala
			bln = new MatchingPairReturn(!bln_chiamata_emergenza, null);
		}

		//salvo il valore finale
		SharedPrefApp.setEccezioneEseguita(bln.isMatched, context);
		
		//resetto
		numberParseFailed = false;
		
		// Ritorno il risultato
		return bln;
	}
}
