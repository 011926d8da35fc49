/*
 * Gathers, as static constants only, the names a database-backed content provider needs: integer
 * match codes, the provider authority, MIME type strings, table names, content URIs and, in nested
 * classes, the column names of each table. Nothing here holds state or runs logic beyond parsing
 * the URIs when the class loads, so callers can read any member without setup. Each URI joins the
 * authority with a table name, so table names and URI paths must change together. Several tables
 * share identical column strings, which lets code written for one list table address the same
 * columns in its sibling tables.
 */
package com.garvidex.blockCalls.dataBase;

import android.net.Uri;

/**
 * Classe contenente tutte le costanti e le definizioni delle tabelle per il database.
 */
public final class DbCostanti {
    //CONSTANT FORMA CHIAMATE
    public static final int MATCH_INCOM_CALLS_BLACKLIST = 200;
    /**
     * Each table gets a collection code and an item code ten higher, as with 200 for the incoming
     * blacklist and 210 for one of its rows. The pattern runs up to 8058 and 8068, and every code
     * in this class is distinct, so all of them can be told apart in a single switch.
     */
    public static final int MATCH_INCOM_CALLS_BLACKLIST_ID = 210;
    public static final int MATCH_INCOM_CALLS_WHITELIST = 300;
    public static final int MATCH_INCOM_CALLS_WHITELIST_ID = 310;
    public static final int MATCH_OUTG_CALLS_BLACKLIST = 400;
    public static final int MATCH_OUTG_CALLS_BLACKLIST_ID = 410;
    public static final int MATCH_OUTG_CALLS_WHITELIST = 500;
    public static final int MATCH_OUTG_CALLS_WHITELIST_ID = 510;
    /**
     * 205 falls between the incoming blacklist's collection and item codes and is the only code
     * here without a paired item code.
     */
    public static final int MATCH_INCOM_CALLS_BLACKLIST_LOOKUP = 205;
    public static final int MATCH_CHIAMATE = 900;
    public static final int MATCH_CHIAMATE_ID = 910;
    public static final int MATCH_GRUPPI = 1000;
    public static final int MATCH_GRUPPI_ID = 1010;
    public static final int MATCH_INCOMING_CALL = 2000;
    public static final int MATCH_INCOMING_CALL_ID = 2010;
    public static final int MATCH_TOP_SPAMMERS_BLACKLIST = 2058;
    public static final int MATCH_TOP_SPAMMERS_BLACKLIST_ID = 2068;
    public static final int MATCH_CONTACT_HELPER = 8058;
    public static final int MATCH_CONTACT_HELPER_ID = 8068;
    /**
     * The authority is the host part of each of the nine content URIs below, so changing it
     * changes all of them at once.
     */
    public static final String AUTHORITY = "com.garvidex.blockCalls.ContProvBlockCalls";
    /**
     * Strings under vnd.android.cursor.dir denote a set of rows and those under
     * vnd.android.cursor.item a single row, the usual Android content-type split. Each of the nine
     * tables has both forms.
     */
    public static final String BLACKLIST_INCOM_CALLS_CONTENT_TYPE = "vnd.android.cursor.dir/blacklist";
    public static final String BLACKLIST_INCOM_CALLS_CONTENT_ITEM_TYPE = "vnd.android.cursor.item/blacklist_item";
    public static final String BLACKLIST_OUTG_CALLS_CONTENT_TYPE = "vnd.android.cursor.dir/outgoing.blacklist";
    public static final String BLACKLIST_OUTG_CALLS_CONTENT_ITEM_TYPE = "vnd.android.cursor.item/outgoing.blacklist_item";
    public static final String WHITELIST_INCOM_CALLS_CONTENT_TYPE = "vnd.android.cursor.dir/whitelist";
    public static final String WHITELIST_INCOM_CALLS_CONTENT_ITEM_TYPE = "vnd.android.cursor.item/whitelist_item";
    public static final String WHITELIST_OUTG_CALLS_CONTENT_TYPE = "vnd.android.cursor.dir/outgoing.whitelist";
    public static final String WHITELIST_OUTG_CALLS_CONTENT_ITEM_TYPE = "vnd.android.cursor.item/outgoing.whitelist_item";
    public static final String CHIAMATE_CONTENT_TYPE = "vnd.android.cursor.dir/chiamate";
    public static final String CHIAMATE_CONTENT_ITEM_TYPE = "vnd.android.cursor.item/chiamate_item";
    public static final String GRUPPI_CONTENT_TYPE = "vnd.android.cursor.dir/gruppi";
    public static final String GRUPPI_CONTENT_ITEM_TYPE = "vnd.android.cursor.item/gruppi_item";
    /**
     * Unlike its neighbours, this string has no vnd.android.cursor prefix and no item counterpart.
     */
    public static final String IS_INCOM_CALL_BLOCKED_LOOKUP = "lookup/is.blocked.lookup";
    public static final String INCOMING_CALL_CONTENT_TYPE = "vnd.android.cursor.dir/incoming_call";
    public static final String INCOMING_CALL_CONTENT_ITEM_TYPE = "vnd.android.cursor.item/incoming_call_item";
    public static final String TOP_SPAMMERS_BLACKLIST_CONTENT_TYPE = "vnd.android.cursor.dir/top_spammers_blacklist";
    public static final String TOP_SPAMMERS_BLACKLIST_CONTENT_ITEM_TYPE = "vnd.android.cursor.item/top_spammers_blacklist_item";
    public static final String CONTACT_HELPER_CONTENT_TYPE = "vnd.android.cursor.dir/contact_helper";
    public static final String CONTACT_HELPER_CONTENT_ITEM_TYPE = "vnd.android.cursor.item/contact_helper_item";
    /**
     * Each table name is also the path segment of its content URI, so renaming a table here moves
     * its URI too.
     */
    public static final String TABLE_INCOM_CALLS_BLACKLIST = "tbBlackList";
    public static final String TABLE_INCOM_CALLS_WHITELIST = "tbWhiteList";
    public static final String TABLE_OUTG_CALLS_BLACKLIST = "tbOutgoingCallsBlackList";
    public static final String TABLE_OUTG_CALLS_WHITELIST = "tbOutgoingCallsWhiteList";
    public static final String TABLE_CHIAMATE = "tbChiamateBloccate";
    public static final String TABLE_GRUPPO_INTERNO = "tbGruppi";
    public static final String TABLE_INCOMING_CALL = "tbIncomingCall";
    public static final String TABLE_TOP_SPAMMERS_BLACKLIST = "top_spammers";
    public static final String TABLE_CONTACT_HELPER = "tb_contact_helper";
    public static final Uri CONTENT_URI_TABLE_INCOM_CALLS_BLACKLIST = Uri.parse("content://" + AUTHORITY + "/" + TABLE_INCOM_CALLS_BLACKLIST);
    public static final Uri CONTENT_URI_TABLE_INCOM_CALLS_WHITELIST = Uri.parse("content://" + AUTHORITY + "/" + TABLE_INCOM_CALLS_WHITELIST);
    public static final Uri CONTENT_URI_TABLE_OUTG_CALLS_BLACKLIST = Uri.parse("content://" + AUTHORITY + "/" + TABLE_OUTG_CALLS_BLACKLIST);
    public static final Uri CONTENT_URI_TABLE_OUTG_CALLS_WHITELIST = Uri.parse("content://" + AUTHORITY + "/" + TABLE_OUTG_CALLS_WHITELIST);
    public static final Uri CONTENT_URI_TABLE_CHIAMATE = Uri.parse("content://" + AUTHORITY + "/" + TABLE_CHIAMATE);
    public static final Uri CONTENT_URI_TABLE_GRUPPI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_GRUPPO_INTERNO);
    public static final Uri CONTENT_URI_TABLE_INCOMING_CALL = Uri.parse("content://" + AUTHORITY + "/" + TABLE_INCOMING_CALL);
    public static final Uri CONTENT_URI_TABLE_TOP_SPAMMERS_BLACKLIST = Uri.parse("content://" + AUTHORITY + "/" + TABLE_TOP_SPAMMERS_BLACKLIST);
    public static final Uri CONTENT_URI_TABLE_CONTACT_HELPER = Uri.parse("content://" + AUTHORITY + "/" + TABLE_CONTACT_HELPER);
    //NOME DEL DATABASE
    public static final String DB_NAME = "dbClsBlk";


    //CLASSI CHE RAPPRESENTANO LE COLONNE DELLE TABELLE

    public static final class TbIncomCallsBlackListColumn {
        /**
         * _id is the key column name Android cursor adapters look for, and every column class in
         * this file declares it.
         */
        public static final String ID = "_id";
        public static final String ID_CONTATTO = "_idContatto";
        public static final String ID_GRUPPO = "_idGruppo";
        public static final String ID_GRUPPO_INTERNO = "idGruppoInterno";
        /**
         * The four list tables name the number column numeroContatto and the name column persona,
         * while the calls table uses numero and nome. Column names therefore cannot be shared
         * between those two groups.
         */
        public static final String NUMERO = "numeroContatto";
        public static final String NOME_CONTATTO = "persona";
        public static final String TYPE = "type";
        /**
         * The three SMS columns appear only in the incoming blacklist and in none of the other
         * list tables.
         */
        public static final String SMS_SEND = "inviaSms";
        public static final String SMS_SEND_TEXT = "testoSms";
        public static final String SMS_BLOCK = "sms_block";
        public static final String LOOKUP_KEY = "lookup_key";
        public static final String PHOTO_URI = "photo_uri";
    }

    /**
     * Uses the same strings as the incoming blacklist minus the three SMS columns, so the columns
     * they share can be named through either class.
     */
    public static final class TbIncomCallsWhiteListColumn {
        public static final String ID = "_id";
        public static final String ID_CONTATTO = "_idContatto";
        public static final String ID_GRUPPO = "_idGruppo";
        public static final String ID_GRUPPO_INTERNO = "idGruppoInterno";
        public static final String NUMERO = "numeroContatto";
        public static final String NOME_CONTATTO = "persona";
        public static final String TYPE = "type";
        public static final String LOOKUP_KEY = "lookup_key";
        public static final String PHOTO_URI = "photo_uri";
    }

    /**
     * The outgoing black and white lists share one column set, which is the incoming whitelist set
     * without TYPE.
     */
    public static final class TbOutgoingCallsBlackListColumn {
        public static final String ID = "_id";
        public static final String ID_CONTATTO = "_idContatto";
        public static final String ID_GRUPPO = "_idGruppo";
        public static final String ID_GRUPPO_INTERNO = "idGruppoInterno";
        public static final String NUMERO = "numeroContatto";
        public static final String NOME_CONTATTO = "persona";
        public static final String LOOKUP_KEY = "lookup_key";
        public static final String PHOTO_URI = "photo_uri";
    }

    /**
     * Each string here equals its counterpart in the outgoing blacklist class, so the two classes
     * can be used interchangeably.
     */
    public static final class TbOutgoingCallsWhiteListColumn {
        public static final String ID = "_id";
        public static final String ID_CONTATTO = "_idContatto";
        public static final String ID_GRUPPO = "_idGruppo";
        public static final String ID_GRUPPO_INTERNO = "idGruppoInterno";
        public static final String NUMERO = "numeroContatto";
        public static final String NOME_CONTATTO = "persona";
        public static final String LOOKUP_KEY = "lookup_key";
        public static final String PHOTO_URI = "photo_uri";
    }

    /**
     * The lookup key here is contact_lookup_key, the same string as in the contact helper table,
     * while the four list tables use lookup_key.
     */
    public static final class TbChiamateColumn {
        public static final String ID = "_id";
        public static final String NUMERO = "numero";
        public static final String NOME = "nome";
        public static final String MILLIS_CHIAMATA = "millisChiamata";
        public static final String INFO = "info";
        public static final String TYPE = "type";
        public static final String CONTACT_LOOKUP_KEY = "contact_lookup_key";
        public static final String IMAGE_URL = "imageUrl";
        /**
         * phone_account_id is the same string as the contact helper column of the same name.
         */
        public static final String PHONE_ACCOUNT_ID = "phone_account_id";
    }


    public static final class TbGruppiColumn {
        public static final String ID = "_id";
        public static final String NOME = "numero";
    }

    /**
     * Stores a number together with a time, a counter and an SMS date column. Nothing in this file
     * fixes the units or formats of those values.
     */
    public static final class TbIncomingCallColumn {
        public static final String ID = "_id";
        public static final String INCOMING_NUMBER = "incomingNumber";
        public static final String TIME = "time";
        public static final String COUNTER = "counter";
        public static final String SMS_SENT_DATE = "sms_sent_date";
    }

    /**
     * TYPE reuses the type string of the incoming list tables and the calls table.
     */
    public static final class TbTopSpammersBlacklistColumn {
        public static final String ID = "_id";
        public static final String CALL_NUMBER = "call_number";
        public static final String COUNT = "count";
        public static final String TYPE = "type";
    }

    /**
     * The contact id and lookup key sit beside two phone account columns. The lookup key and
     * account id strings are identical to those in the calls table.
     */
    public static final class TbContactHelperColumn {
        public static final String ID = "_id";
        public static final String CONTACT_ID = "contact_id";
        public static final String CONTACT_LOOKUP_KEY = "contact_lookup_key";
        public static final String PHONE_ACCOUNT_COMPONENT_NAME = "phone_account_component_name";
        public static final String PHONE_ACCOUNT_ID = "phone_account_id";
    }
}
