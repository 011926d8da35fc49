/*
 * Every character is first mapped to a dialpad digit by getDialpadNumericCharacter, and characters
 * that map to 0 count as separators between words. matchesWordStart tries each word start and lets
 * getMatchEnd walk query and name together. matchesInitials compares the query against the digits
 * of the word starts. matchesNumber and normalizeNumber work on numbers only and keep the dial
 * characters.
 */
package com.garvidex.blockCalls.dialer.calllog.dialpad.smartdial;

import android.text.TextUtils;

import java.text.Normalizer;

/**
 * Matches dialed digits against names the way the letters sit on the dialpad keys (T9): the
 * digits match a name when they spell the start of one of its words, or its initials.
 */
public class SmartDialNameMatcher {
    /**
     * Indexed by letter minus 'a': 'j' is index 9, giving '5', and 's' is index 18, giving '7'.
     */
    private static final String LETTERS_TO_DIGITS = "22233344455566677778889999";

    /**
     * The dialpad digit of a letter, the digit itself for digits, 0 for anything else.
     */
    public static char getDialpadNumericCharacter(char c) {
        // Accents are stripped after lowercasing, so 'É' becomes 'e' and maps to '3'.
        char ch = stripAccent(Character.toLowerCase(c));
        if (ch >= 'a' && ch <= 'z') {
            return LETTERS_TO_DIGITS.charAt(ch - 'a');
        }
        if (ch >= '0' && ch <= '9') {
            return ch;
        }
        // The char value 0, not the digit '0'; letters of other scripts end here and act as
        // separators.
        return 0;
    }

    private static char stripAccent(char c) {
        if (c < 128) {
            return c;
        }
        // NFD splits a letter from its combining marks, and the first char is the base letter;
        // characters without a decomposition come back unchanged.
        String s = Normalizer.normalize(String.valueOf(c), Normalizer.Form.NFD);
        return s.isEmpty() ? c : s.charAt(0);
    }

    private static boolean isSeparator(char c) {
        return getDialpadNumericCharacter(c) == 0;
    }

    /**
     * The index in name where the match of query starts, or -1. The match may run on into the
     * following words, whose separators are skipped.
     */
    public static int matchesWordStart(String query, String name) {
        if (TextUtils.isEmpty(query) || TextUtils.isEmpty(name)) {
            return -1;
        }
        for (int start = 0; start < name.length(); start++) {
            // A start must be a non-separator whose preceding character is a separator, so "76"
            // matches "John Smith" at index 5 but never in the middle of a word.
            if (isSeparator(name.charAt(start)) || (start > 0 && !isSeparator(name.charAt(start - 1)))) {
                continue;
            }
            if (getMatchEnd(query, name, start) != -1) {
                return start;
            }
        }
        return -1;
    }

    /**
     * The index in name just past the last character matched by query from start, or -1 when
     * query does not match there.
     */
    public static int getMatchEnd(String query, String name, int start) {
        int q = 0;
        int i = start;
        // Separators in the name are skipped without using up query digits, so "2526" matches "Al
        // Bo" and ends at index 5.
        while (q < query.length() && i < name.length()) {
            char c = name.charAt(i++);
            if (isSeparator(c)) {
                continue;
            }
            if (getDialpadNumericCharacter(c) != query.charAt(q)) {
                return -1;
            }
            q++;
        }
        // A name that runs out before the query does gives -1.
        return q == query.length() ? i : -1;
    }

    /**
     * True when query spells the first letters of the words of name, in order ("JS" for John Smith
     * is 57).
     */
    public static boolean matchesInitials(String query, String name) {
        // A single digit is left to matchesWordStart, which already matches it at the first word.
        if (TextUtils.isEmpty(query) || TextUtils.isEmpty(name) || query.length() < 2) {
            return false;
        }
        StringBuilder initials = new StringBuilder();
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (!isSeparator(c) && (i == 0 || isSeparator(name.charAt(i - 1)))) {
                initials.append(getDialpadNumericCharacter(c));
            }
        }
        // A prefix test, so "57" also matches "John Smith Jr", whose initials give "575".
        return initials.toString().startsWith(query);
    }

    /**
     * True when the digits of number contain query (separators of the number are ignored).
     */
    public static boolean matchesNumber(String query, String number) {
        if (TextUtils.isEmpty(query) || TextUtils.isEmpty(number)) {
            return false;
        }
        // Both sides use the same normalization, so "5550" is found in "+1 (555) 010-0000".
        return normalizeNumber(number).contains(query);
    }

    /**
     * Only the digits and the dial characters * # + of number.
     */
    public static String normalizeNumber(String number) {
        // number must not be null; an empty or letter-only number gives an empty string.
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < number.length(); i++) {
            char c = number.charAt(i);
            if ((c >= '0' && c <= '9') || c == '*' || c == '#' || c == '+') {
                digits.append(c);
            }
        }
        return digits.toString();
    }
}
