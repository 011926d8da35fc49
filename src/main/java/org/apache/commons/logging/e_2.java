/*
 * Opens the URL with caching off, loads its stream into a Properties object and closes it; an
 * IOException instead yields null, with a LogFactory diagnostic when diagnostics are enabled.
 */
package org.apache.commons.logging;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.security.PrivilegedAction;
import java.util.Properties;

/**
 * This class implement a PrivilegedAction for loading a properties file specified by an URL.
 */
final class e_2 implements PrivilegedAction {

    private final URL a;

    e_2(URL a) {
        this.a = a;
    }

    @Override
    public Object run() {
        InputStream stream = null;
        try {
            URLConnection connection = a.openConnection();
            // Turning caches off makes each run read the resource from its source rather than a
            // cached copy.
            connection.setUseCaches(false);
            stream = connection.getInputStream();
            if (stream == null) {
                return null;
            }
            Properties props = new Properties();
            props.load(stream);
            stream.close();
            // already closed; keeps the finally block from closing it again
            stream = null;
            return props;
        } catch(IOException e) {
            if (LogFactory.isDiagnosticsEnabled()) {
                LogFactory.logDiagnostic("Unable to read URL " + a);
            }
        } finally {
            // A stream is still open here only if loading stopped after it was opened; close
            // errors are logged and swallowed, never rethrown.
            if (stream != null) {
                try {
                    stream.close();
                } catch(IOException ex) {
                    if (LogFactory.isDiagnosticsEnabled()) {
                        LogFactory.logDiagnostic("Unable to close stream for URL " + a);
                    }
                }
            }
        }
        // Reached after an IOException, so a failed read and a null stream both give the caller
        // null.
        return null;
    }
}
