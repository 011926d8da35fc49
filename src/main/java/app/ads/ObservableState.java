/*
 * An empty Observable subclass; all its behavior comes from java.util.Observable.
 */
package app.ads;

import java.util.Observable;

public class ObservableState extends Observable {
}
