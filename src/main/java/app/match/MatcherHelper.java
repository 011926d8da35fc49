/*
 * Static wrappers around StringMatcher calls that return the number of matched characters, with
 * zero meaning no match at the start position.
 */
package app.match;

import org.apache.commons.lang3.CharSequenceUtils;
import org.apache.commons.text.matcher.StringMatcher;
import org.apache.commons.text.matcher.StringMatcherFactory;

public abstract class MatcherHelper {

   public static StringMatcher andMatcher(StringMatcher first, StringMatcher second) {
      return StringMatcherFactory.INSTANCE.andMatcher(first, second);
   }

   public static int emptyMatch(StringMatcher matcher) {
      // Always reports no match, whatever matcher is given.
      return 0;
   }

   public static int matchCharArray(StringMatcher matcher, char[] buffer, int start) {
      // The whole array is the buffer, so a match may run to its final character.
      return matcher.isMatch(buffer, start, 0, buffer.length);
   }

   public static int matchCharSequence(StringMatcher matcher, CharSequence sequence, int start) {
      return matcher.isMatch(sequence, start, 0, sequence.length());
   }

   // The buffer start is not used; the buffer end is passed as both bounds.
   public static int matchCharSequenceAt(StringMatcher matcher, CharSequence sequence, int start, int bufferStart, int bufferEnd) {
      // Converts the sequence to a char array and matches against that array.
      return matcher.isMatch(CharSequenceUtils.toCharArray(sequence), start, bufferEnd, bufferEnd);
   }
}
