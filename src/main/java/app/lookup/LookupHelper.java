package app.lookup;

import org.apache.commons.text.lookup.BiStringLookup;

/**
 * Holds only static helpers; being abstract, it cannot be instantiated directly.
 */
public abstract class LookupHelper {

   // The object argument is ignored; the value is looked up by key only.
   public static String lookupValue(BiStringLookup lookup, String key, Object object) {
      return lookup.lookup(key);
   }
}
