package com.garvidex.blockCalls.provider;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcelable;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.garvidex.blockCalls.R;
import com.garvidex.blockCalls.utility.BlockProcessCoreFunctions;
import com.garvidex.blockCalls.utility.Logger;
import com.garvidex.blockCalls.utility.PhoneNumberParserUtils;
import com.garvidex.blockCalls.utility.Utility;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * Base type for blacklist and whitelist entries. Two items are the same entry when their row ids
 * match.
 */
public abstract class AbstractItemList implements Parcelable {

	/**
	 * Classe utilizzata per definire il tipo di lista corrente
	 */
	public enum ListType {
		/**
		 * Identifica la lista di numeri in Blacklist
		 */
		BLACKLIST,
		/**
		 * Identifica la lista di numeri in Whitelist
		 */
		WHITELIST,

	}
	/**
	 * Definisce il codice di gruppo qualora l'elemento non appartenga a nessun gruppo
	 */
	public static final long NO_GROUP_CODE = -1;
	/**
	 * A marker stored in groupId (_idGruppo) for entries that stand for an inner group.
	 */
	public static final long ID_INNER_GROUP = -1234;
	public static final long INVALID_ID = -1;
	public static final String TAG = "Garvidex";
	/**
	 * These column positions must match the projection order of any cursor given to the Cursor
	 * constructor.
	 */
	public static final int ID_INDEX = 0;
	public static final int ID_CONTATTO_INDEX = 1;
	public static final int PERSONA_INDEX = 2;
	public static final int PHOTO_URI_INDEX = 3;
	public static final int ID_GRUPPO_SISTEMA_INDEX = 4;
	public static final int NUMERO_INDEX = 5;
	public static final int ID_INNER_GROUP_INDEX = 6;
	public static final int TYPE_INDEX = 7;
	String lookupKey;
	long id;
	long contactId;
	String contactName;
	String photoUri;
	long groupId;
	String number;
	long innerGroupId;
	int type;

	/**
	 * Constructor
	 */
	AbstractItemList() {
		super();
		id = -1;
		contactId = -1;
		lookupKey = "";
		contactName = "";
		photoUri = "";
		groupId = -1;
		number = "";
		innerGroupId = -1;
		if (this instanceof ItemIncomBlackList) this.type = 0;
	}

	/**
	 * Constructor
	 *
	 * @param data cursore per istanziare l'oggetto
	 */
	AbstractItemList(Cursor data) {
		// This reads the cursor's current row. TYPE_INDEX is read only for incoming blacklist and
		// whitelist items, so only their cursors need that column.
		super();
		this.id = data.getLong(ID_INDEX);
		this.contactId = data.getLong(ID_CONTATTO_INDEX);
		this.contactName = data.getString(PERSONA_INDEX);
		this.photoUri = data.getString(PHOTO_URI_INDEX);
		this.groupId = data.getLong(ID_GRUPPO_SISTEMA_INDEX);
		this.number = data.getString(NUMERO_INDEX);
		this.innerGroupId = data.getLong(ID_INNER_GROUP_INDEX);

		if (this instanceof ItemIncomBlackList || this instanceof ItemIncomWhiteList)
			this.type = data.getInt(TYPE_INDEX);
	}

	/**
	 * Constructor
	 *
	 * @param item elemento da copiare
	 */
	AbstractItemList(AbstractItemList item) {
		// type is copied only for ItemIncomBlackList. The other subclasses keep 0. The strings are
		// shared with the source item.
		super();
		this.id = item.id;
		this.contactId = item.contactId;
		this.contactName = item.contactName;
		this.photoUri = item.photoUri;
		this.groupId = item.groupId;
		this.number = item.number;
		this.innerGroupId = item.innerGroupId;
		if (this instanceof ItemIncomBlackList) this.type = item.type;
		this.lookupKey = item.lookupKey;


	}

	/**
	 * Metodo che permette di effettuare il controllo se un numero appare nella relativa lista
	 *
	 * @param context    Application context
	 * @param incomeNumb numero in entrata
	 * @param listType   tipo di lista
	 * @param cont       oggetto di interfaccia per riportare il valore dell'esito della scansione
	 */

	public static void containNumber(Context context, String incomeNumb, AbstractItemList.ListType listType, AbstractItemList.ContainNumberListner cont) {
		// The check runs on a new thread, so cont.onContain is called off the caller's thread.
		// Post to the main thread before touching views.
		final String numberDigits = incomeNumb;
		new Thread(() -> checkContainsNumber(cont, listType, context, numberDigits)).start();
	}

	private static void checkContainsNumber(AbstractItemList.ContainNumberListner cont, AbstractItemList.ListType listType, Context context, String numberDigits) {
		// With a null listener the result is discarded.
		if (cont != null) {
			ArrayList<String> list;
			if (listType == ListType.BLACKLIST) {
				// The blacklist check uses only entries of type 6 (MAIN_INCOMING). The whitelist
				// comes from a stored string list. A null list counts as no match.
				list = getOnlyContactsList(context, ItemIncomBlackList.getAllItemsByType(context.getContentResolver(), BlacklistType.MAIN_INCOMING), false);
			} else {
				list = Utility.getListString(context, "WHITELIST_ARRAYLIST");
			}

			cont.onContain(list != null ? BlockProcessCoreFunctions.checkMatching(context, numberDigits, list, true, false).isMatched : false);
		}
	}

	/**
	 * Metodo che consente di ottenere l'id relativo al numero in lista
	 *
	 * @param lookupUri uri di risorsa del numero
	 * @return Il metodo restituisce l'id relativo alla entry
	 */
	public static long getId(Uri lookupUri) {
		// ContentUris.parseId returns -1 when the uri has no last path segment. It throws
		// NumberFormatException when that segment is not a number.
		return ContentUris.parseId(lookupUri);
	}

	/**
	 * Metodo che restituisce la lista di sole stringe numeri
	 *
	 * @param listStr lista oggetti da convertire in stringhe
	 * @return In ouput la lista dei numeri, oppure null se vuota
	 */
	@Nullable
	public static ArrayList<String> getOnlyContactsList(Context context, ArrayList<AbstractItemList> listStr, boolean sendLog) {
		// listStr must not be null. Only entries with no system group are kept, and null or empty
		// numbers are skipped. An exception from one entry skips only that entry.
		ArrayList<String> newList = new ArrayList<>();
		if (sendLog) Logger.i(context, "AbstractItemList", "getContactsList() -> Start creating contact list ...");
		for (AbstractItemList i : listStr) {
			try {

				if (i.getIdGruppo() != ID_INNER_GROUP && i.getIdGruppo() == NO_GROUP_CODE) {
					String number;

					try {
						if (i.getNumero() == null) continue;
						if (i.getNumero().isEmpty()) continue;

						// i numeri con caratteri jolly (*) restano invariati, gli altri vanno in formato E.164
						if (!i.getNumero().contains("*")) {
							String m_normalizedNumber = Utility.normalizeNumber(i.getNumero());
							PhoneNumberParserUtils phoneNumber = new PhoneNumberParserUtils(context, m_normalizedNumber);
							number = phoneNumber.getE164Format();
						} else {
							number = i.getNumero();
						}
					} catch (Exception e) {
						// in caso di errore di conversione si usa il numero originale
						number = i.getNumero();
					}
					// The duplicate check runs after conversion, so two spellings of the same
					// number give one entry. The first-seen order is kept.
					if (!newList.contains(number)) {
						newList.add(number);
					}

				}
			} catch (Exception e) {

			}

		}
		// This returns null, not an empty list, when nothing qualifies, so callers must check for
		// null.
		return newList.size() > 0 ? newList : null;
	}

	@Nullable
	public ItemIncomBlackList castToItemIncomBlackList() {
		ItemIncomBlackList i_ret = null;
		if (this instanceof ItemIncomBlackList) {
			i_ret = (ItemIncomBlackList) this;
		}
		return i_ret;
	}

	@Nullable
	public ItemOutgCallsBlackList castToItemOutgCallsBlackList() {
		ItemOutgCallsBlackList i_ret = null;
		if (this instanceof ItemOutgCallsBlackList) {
			i_ret = (ItemOutgCallsBlackList) this;
		}
		return i_ret;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * @see Object#equals(Object)
	 */
	@Override
	public boolean equals(Object obj) {
		// Only the row id is compared. Unsaved items all have id -1, so they count as equal to
		// each other.
		if (!(obj instanceof AbstractItemList))
			return false;
		AbstractItemList i = (AbstractItemList) obj;
		return this.id == i.id;
	}

	/**
	 * Metodo per ottenere l'id della entry della blacklist relativo alla riga del db
	 */
	public long getId() {
		return id;
	}

	/**
	 * Metodo per settare l'id della entry della blacklist relativo alla riga del db
	 *
	 * @param id id della entry relativa al numero
	 */
	public void setId(long id) {
		this.id = id;
	}

	/**
	 * Metodo per ottenere l'id della entry della rubrica dei contatti
	 */
	public long getIdContatto() {
		return contactId;
	}

	/**
	 * Metodo per settare l'id della entry della rubrica dei contatti
	 *
	 * @param id_ contact Id
	 */
	public void setIdContatto(long id_) {
		this.contactId = id_;
	}

	/**
	 * Metodo per ottenere l'id di gruppo della entry della blacklist ( Nell'intento di poter raggruppare
	 * semanticamente i record sotto determinati gruppi )
	 *
	 * @return l'id di gruppo, -1 se la entry non appartiene a nessun gruppo
	 */
	public long getIdGruppo() {
		return groupId;
	}

	/**
	 * Metodo per settare id di gruppo della entry della blacklist ( Nell'intento di poter raggruppare
	 * semanticamente i record sotto determinati gruppi )
	 *
	 * @param id_gruppo def.: -1 -> non appartiene a nessun gruppo sistema
	 */
	public void setIdGruppo(long id_gruppo) {
		this.groupId = id_gruppo;
	}

	/**
	 * Metodo per ottenere l'id di gruppo esteso
	 */
	public long getIdInnerGroup() {
		return this.innerGroupId;
	}

	/**
	 * Metodo per impostare il gruppo esteso
	 *
	 * @param groupId id del gruppo esteso
	 */
	public void setIdInnerGroup(long groupId) {
		this.innerGroupId = groupId;
	}

	/**
	 * Metodo per ottenere la lookupKey della entry della rubrica dei contatti
	 */
	public String getLookupKey() {
		return lookupKey;
	}

	/**
	 * Metodo per settare la lookupKey della entry della rubrica dei contatti
	 */
	public void setLookupKey(String lookupKey) {
		this.lookupKey = lookupKey;
	}

	/**
	 * Metodo per ottenere il nome associato alla entry delle rubrica dei contatti. In
	 * caso la entry non sia un contatto in rubrica allora il valore restituito sarà vuoto ""
	 */
	public String getNomeContatto() {
		return this.contactName;
	}

	/**
	 * Metodo per settare il nome associato alla entry delle rubrica dei contatti.
	 * Per caratterizzare la entry come numero senza corrispondenza in rubrica
	 * lasciare passare il parametro come valore vuoto ""
	 */
	public void setNomeContatto(String contattoNome) {
		this.contactName = contattoNome;
	}

	/**
	 * Metodo per ottenere il numero in stringa da gestire in blacklist
	 *
	 * @return una stringa contenente il numero di telefono
	 */
	public String getNumero() {
		return number;
	}

	/**
	 * Metodo per settare il numero in stringa da gestire in blacklist
	 *
	 * @param numero la stringa numero da gestire
	 */
	public void setNumero(String numero) {
		this.number = numero;
	}

	/**
	 * Metodo per ottenere il tipo di entry della blacklist.
	 * N.B.: a questo livello non verifichiamo la congruenza dei valori inseriti
	 *
	 * @return Si ottiene un valore intero che indica il tipo di entry
	 */
	public int getType() {
		return type;
	}

	/**
	 * Metodo per settare il tipo di entry della blacklist.
	 * N.B.: a questo livello non verifichiamo la congruenza dei valori inseriti
	 *
	 * @param type un valore int che indica il tipo di filtro
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Metodo per ottenere l'uri della foto (se impostata) associata alla blacklist
	 */
	public String getUriFoto() {
		return photoUri;
	}

	/**
	 * Metodo per settare l'uri della foto (se impostata) associata alla blacklist
	 */
	public void setUriFoto(String uriFoto) {
		this.photoUri = uriFoto;
	}

	/**
	 * @see Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// The hash uses only the id, to stay in step with equals(). For id 5: 31 * 17 + 5 = 532.
		final int prime = 31;
		int result = 17;
		return prime * result + (int) (this.id ^ (this.id >>> 32));
	}

	public boolean isGroup() {
		// A group is either an inner-group entry or any entry with a system group id other than
		// -1.
		return this.innerGroupId == ID_INNER_GROUP || this.groupId != -1;
	}


	/**
	 * Classe utilizzata per definire il tipo di blacklist
	 */
	public static class BlacklistType {
		public static final int SCHEDULE1 = 0;
		public static final int SCHEDULE2 = 1;
		public static final int SCHEDULE3 = 2;
		public static final int SCHEDULE4 = 3;
		public static final int SCHEDULE5 = 4;
		public static final int SCHEDULE6 = 5;
		public static final int MAIN_INCOMING = 6;
		public static final int MAIN_OUTGOING = 7;

		private final int value;

		public BlacklistType(int value) {
			this.value = value;
		}

		public int getValue() {
			return this.value;
		}
	}

	public interface ContainNumberListner {
		void onContain(boolean contain);
	}

	/**
	 * ViewHolder per le righe della lista.
	 */
	public static class ListViewHolder extends RecyclerView.ViewHolder {
		public final AppCompatImageView expandButton;
		public AppCompatTextView textNomeContatto;
		public AppCompatTextView textNumber;
		public ExpandableLayout expandableLayout;
		public LinearLayout editButton;
		public LinearLayout trashButton;
		public LinearLayout addDesciptionButton;
		public LinearLayout rootLayout;
		public AppCompatImageView circleImageView;
		public AppCompatImageView blockIconOverImage;

		/**
		 * findViewById returns null for ids missing from the inflated layout, so these fields can
		 * be null.
		 */
		public ListViewHolder(@NonNull View itemView) {
			super(itemView);

			circleImageView = itemView.findViewById(R.id.CircleImageView);
			blockIconOverImage = itemView.findViewById(R.id.block_icon_over_image);
			textNomeContatto = itemView.findViewById(R.id.txt_contatto_row_blacklist);
			textNumber = itemView.findViewById(R.id.txt_number_row_blacklist);
			expandableLayout = itemView.findViewById(R.id.exandable_layout);
			editButton = itemView.findViewById(R.id.edit);
			trashButton = itemView.findViewById(R.id.trash);
			addDesciptionButton = itemView.findViewById(R.id.add_description);
			expandButton = itemView.findViewById(R.id.btn_expand_image);
			rootLayout = itemView.findViewById(R.id.root_layout);
		}
	}

	public static class ListViewHeaderHolder extends RecyclerView.ViewHolder {
		public AppCompatTextView textViewStatus;
		public AppCompatImageView iconStatus;
		public AppCompatImageView buttonHelp;
		public AppCompatImageView buttonOrder;
		public FloatingActionButton fabAddOption;

		public ListViewHeaderHolder(@NonNull View itemView) {
			super(itemView);
			iconStatus = itemView.findViewById(R.id.imageViewIcon);
			textViewStatus = itemView.findViewById(R.id.textViewStatus);
			buttonHelp = itemView.findViewById(R.id.button_help);
			buttonOrder = itemView.findViewById(R.id.button_order);
			fabAddOption = itemView.findViewById(R.id.fab_add_option);
		}
	}


}
