/*
 * Exposes a map as a Function whose apply looks up the given key in the public map field.
 */
package app.lookup;

import java.util.Map;
import java.util.function.Function;

public final class MapFunction implements Function {
   public final Map map;

   public MapFunction(Map map) {
      this.map = map;
   }

   public Function andThen(Function function) {
      return Function.super.andThen(function);
   }

   @Override
   public final Object apply(Object key) {
      // The cast makes any non-String key throw ClassCastException before the lookup.
      return map.get((String)key);
   }

   public Function compose(Function function) {
      return Function.super.compose(function);
   }
}
