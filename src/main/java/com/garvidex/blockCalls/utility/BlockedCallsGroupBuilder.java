package com.garvidex.blockCalls.utility;

import android.content.Context;
import android.telephony.PhoneNumberUtils;
import android.text.format.DateUtils;

import com.garvidex.blockCalls.provider.InternalCallLogItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Background thread that turns call-log items into a flat list of day headers, each followed by
 * one group per number for that day. The listener runs on this thread and gets null for an empty
 * list.
 */
public class BlockedCallsGroupBuilder extends Thread
{
	private final ReturnValueListner returnValueListener;
	private final List callLogItems;
	final private Context context;
	final private ArrayList<InternalCallLogItem.CallsGroup> callsGroups = new ArrayList<>();
	private String phoneAccountId;

	public interface ReturnValueListner
	{
		void onComplete(ArrayList<InternalCallLogItem.CallsGroup> list);
	}

	public BlockedCallsGroupBuilder(Context context, List<InternalCallLogItem> list, ReturnValueListner listener)
	{
		this.callLogItems = list;
		this.returnValueListener = listener;
		this.context = context;
	}


	//resetta tutte le variabili
	private void clearGroups()
	{
		//azzera l'arraylist callsGroups
		callsGroups.clear();
	}

	public static class ReturnValues
	{
		final InternalCallLogItem.CallsGroup callsGroup;
		final int groupIndex;

		private ReturnValues(InternalCallLogItem.CallsGroup callsGroup, int groupIndex)
		{
			this.callsGroup = callsGroup;
			this.groupIndex = groupIndex;
		}
	}

	/**
	 * Looks for a non-header group with the same number and day category and returns its index in
	 * callsGroups. Otherwise it appends an empty group and returns -1 with a null group. A null
	 * number always appends.
	 */
	private ReturnValues findOrCreateGroup(String number, int dayCategoryMembership)
	{
		int groupIndex = 0;
		boolean exists = false;

		//leggo i numeri nella mia struttura dati callsGroups e controllo se trovo un match
		if (number != null)
		{
			for (InternalCallLogItem.CallsGroup callsGroup : callsGroups)
			{
				//Skippo le intestazioni dei giorni
				if (callsGroup.groupCategory != -1)
				{
					// Headers are counted so that the index addresses callsGroups directly.
					groupIndex++;
					exists = false;
					continue;
				}

				boolean sameDay = callsGroup.dayCategoryMembership == dayCategoryMembership;
				exists = isSameNumber(callsGroup.number, number);

				//Se questo match è verificato => è presente lo stesso numero di telefono nello stesso giorno
				if (exists && sameDay)
				{
					break;
				}
				else
					groupIndex++;
			}
		}

		// se non esiste, aggiungo un nuovo callsGroup
		if (!exists)
		{
			groupIndex = -1;
			callsGroups.add(new InternalCallLogItem.CallsGroup());
		}

		return new ReturnValues((groupIndex != -1) ? callsGroups.get(groupIndex) : null, groupIndex);
	}

	private boolean isSameNumber(String n1, String n2)
	{
		return PhoneNumberUtils.compare(n1, n2);
	}

	/**
	 * Returns 0 for today, 1 for yesterday (adding one day lands on today) and 2 for anything
	 * older.
	 */
	private int dayCategoryOf(long timeStampMillis)
	{
		// Oggi
		if (DateUtils.isToday(timeStampMillis))
			return 0;
			// Ieri
		else if (DateUtils.isToday(timeStampMillis + DateUtils.DAY_IN_MILLIS))
			return 1;
		else
			// se è un giorno precedente
			return 2;
	}

	private void buildGroups()
	{
		//se la lista passata è vuota
		if(callLogItems.isEmpty())
		{
			if (returnValueListener != null)
				returnValueListener.onComplete(null);
			
			return;
		}

		//alla prima iterazione utilizzo il primo numero di telefono.
		InternalCallLogItem sampleCallLogItem = (InternalCallLogItem) callLogItems.get(0);

		int dayCategoryMembership = dayCategoryOf(sampleCallLogItem.millisChiamata);
		//Pulisco la struttura dati
		clearGroups();

		//creo l'intestazione del giorno e il primo gruppo
		int i = 1;
		addDayGroup(dayCategoryMembership);
		findOrCreateGroup(null, dayCategoryMembership);
		phoneAccountId = sampleCallLogItem.phoneAccountID;

		//indice del gruppo esistente trovato per l'ultimo numero, -1 se è stato creato un nuovo gruppo
		int foundIndex = -1;

		// Se la lista che sto passando è costituita da più di un elemento
		if (callLogItems.size() != 1)
		{
			// The loop starts again from the first item, which matches itself and lands in group
			// 1.
			for (Object callLogItemObj : callLogItems)
			{
				InternalCallLogItem callLogItem = (InternalCallLogItem) callLogItemObj;

				boolean sameNumber = isSameNumber(sampleCallLogItem.number, callLogItem.number);

				int dayCategoryMembershipTemp = dayCategoryOf(callLogItem.millisChiamata);

				boolean sameDay = callsGroups.get((foundIndex != -1) ? foundIndex : i).dayCategoryMembership == dayCategoryMembershipTemp;

				if (sameNumber && sameDay)
				{
					phoneAccountId = callLogItem.phoneAccountID;
					addCallDetail((foundIndex != -1) ? foundIndex : i, callLogItem.id, new Date(callLogItem.millisChiamata), callLogItem.type, callLogItem.lookupKey);
				}
				else
				{
					// A group's display fields are written only when the run of calls for that
					// number ends.
					fillGroup((foundIndex != -1) ? foundIndex : i, sampleCallLogItem.id, sampleCallLogItem.number, sampleCallLogItem.name, sampleCallLogItem.info, sampleCallLogItem.imageUrl, dayCategoryMembership);

					// se cambia il giorno creo una nuova intestazione
					dayCategoryMembershipTemp = dayCategoryOf(callLogItem.millisChiamata);
					if (dayCategoryMembershipTemp != dayCategoryMembership)
					{
						addDayGroup(dayCategoryMembershipTemp);
						// Each appended header or new group moves i up by one, so i stays the last
						// index of callsGroups.
						i++;
						dayCategoryMembership = dayCategoryMembershipTemp;
					}

					//cerco di trovare un gruppo che contiene il numero nello stesso giorno
					//se non riesco a trovarlo va aggiunto un nuovo callsGroup
					ReturnValues returnValue = findOrCreateGroup(callLogItem.number, dayCategoryMembership);
					foundIndex = returnValue.groupIndex;
					if (foundIndex == -1)
						i++;

					phoneAccountId = callLogItem.phoneAccountID;
					addCallDetail((foundIndex != -1) ? foundIndex : i, callLogItem.id, new Date(callLogItem.millisChiamata), callLogItem.type, callLogItem.lookupKey);

					// se ho trovato un gruppo valido per il numero di telefono instanzio un nuovo InternalCallLogItem dal gruppo
					sampleCallLogItem = (foundIndex != -1) ? new InternalCallLogItem(returnValue.callsGroup) : callLogItem;
				}
			}
		}//se la lista passata ha 1 solo item
		else
		{
			// Index 1 is the group created before the loop.
			addCallDetail(1, sampleCallLogItem.id, new Date(sampleCallLogItem.millisChiamata), sampleCallLogItem.type, sampleCallLogItem.lookupKey);
		}

		// riempio l'ultimo callsGroup
		fillGroup((foundIndex != -1) ? foundIndex : i, sampleCallLogItem.id, sampleCallLogItem.number, sampleCallLogItem.name, sampleCallLogItem.info, sampleCallLogItem.imageUrl, dayCategoryMembership);

		if (returnValueListener != null)
			returnValueListener.onComplete(callsGroups);
	}

	private void addDayGroup(int dayCategoryMembership)
	{
		callsGroups.add(new InternalCallLogItem.CallsGroup(dayCategoryMembership));
	}

	private void addCallDetail(int i, long id, Date date, String type, String lookupKey)
	{
		callsGroups.get(i).callsDetails.add(new InternalCallLogItem.CallDetail(id, date, type, phoneAccountId, lookupKey));
		callsGroups.get(i).total = callsGroups.get(i).callsDetails.size();
	}

	private void fillGroup(int i, long id, String number, String name, String info, String imageUrl, int dayCategoryMembership)
	{
		callsGroups.get(i).id = id;
		callsGroups.get(i).name = name;
		callsGroups.get(i).dayCategoryMembership = dayCategoryMembership;
		callsGroups.get(i).info = info;
		callsGroups.get(i).number = number;
		callsGroups.get(i).imageUrl = imageUrl;
	}

	@Override
	public void run()
	{
		super.run();

		buildGroups();
	}
}
