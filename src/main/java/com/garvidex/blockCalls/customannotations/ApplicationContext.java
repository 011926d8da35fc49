package com.garvidex.blockCalls.customannotations;

import javax.inject.Qualifier;

/**
 * <p/>
 * Qualifier utilizzato per fornire il {@link android.content.Context} attivo nell'applicazione. Questo context è
 * utilizzato quando si necessita di un oggetto {@link android.content.Context} che viva per l'intera durata di
 * vita dell'applicazione.
 */
@Qualifier
public @interface ApplicationContext {
}
