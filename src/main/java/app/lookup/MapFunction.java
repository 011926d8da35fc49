package app.lookup;

import j$.util.function.Function$_CC;

import java.util.Map;
import java.util.function.Function;

public final class MapFunction implements Function {
   public final Map map;

   public MapFunction(Map map) {
      this.map = map;
   }

   public Function andThen(Function function) {
      return Function$_CC.$default$andThen(this, function);
   }

   @Override
   public final Object apply(Object key) {
      // A non-null key that is not a String throws ClassCastException before the map is read.
      return map.get((String)key);
   }

   public Function compose(Function function) {
      return Function$_CC.$default$compose(this, function);
   }
}
