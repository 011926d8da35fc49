/*
 * Parses "HH:MM" strings by splitting at the first colon and turns them into minute counts or
 * calendars for today. Both parts go through Integer.parseInt, so a non-numeric part throws
 * NumberFormatException.
 */
package com.garvidex.blockCalls.utility;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Gestione di orari "HH:MM" e date dei blocchi programmati.
 */
public final class GestioneDate {

    private GestioneDate() {
    }

    public static String getHH(String ora) {
        // Without a colon, indexOf returns -1 and substring throws
        // StringIndexOutOfBoundsException.
        return ora.substring(0, ora.indexOf(':')).trim();
    }

    public static String getMM(String ora) {
        return ora.substring(ora.indexOf(':') + 1).trim();
    }

    /**
     * True when the start time is later than the end time, i.e. the block crosses midnight.
     * Equal times give false.
     */
    public static boolean isOraInizioMaggioreOraFine(String oraInizio, String oraFine) {
        // Both times become minutes since midnight: "22:00" is 1320 and "06:00" is 360, so 22:00
        // to 06:00 gives true.
        int inizio = Integer.parseInt(getHH(oraInizio)) * 60 + Integer.parseInt(getMM(oraInizio));
        int fine = Integer.parseInt(getHH(oraFine)) * 60 + Integer.parseInt(getMM(oraFine));
        return inizio > fine;
    }

    /**
     * Today at the given "HH:MM", seconds and milliseconds at zero.
     */
    public static GregorianCalendar creaData(String ora) {
        GregorianCalendar data = new GregorianCalendar();
        data.set(Calendar.HOUR_OF_DAY, Integer.parseInt(getHH(ora)));
        data.set(Calendar.MINUTE, Integer.parseInt(getMM(ora)));
        data.set(Calendar.SECOND, 0);
        data.set(Calendar.MILLISECOND, 0);
        return data;
    }

    /**
     * Confronta la data di sistema con la data passata: negativo se adesso è prima, 0 se uguale,
     * positivo se adesso è dopo.
     */
    public static int confrontaDataSistemaConData(GregorianCalendar data) {
        // Calendar.compareTo compares the two instants in milliseconds and returns only -1, 0 or
        // 1.
        return new GregorianCalendar().compareTo(data);
    }
}
