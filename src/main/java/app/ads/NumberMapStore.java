/*
 * Caches a String-to-String map in memory and stores it as a serialized HashMap in a "numberMap"
 * file in the app's files directory. getNumberMap reads the file only on the first call and
 * returns the same cached object afterwards. setNumberMap replaces the cache and writes it out at
 * once. Any read failure produces an empty map instead of an exception.
 */
package app.ads;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.util.HashMap;
import java.util.Map;

public class NumberMapStore {
    private static final String tag = "Opl";
    private HashMap<String, String> numberMap;

    private Context context;

    /**
     * The configs argument is accepted but not stored.
     */
    public NumberMapStore(Context context, Object configs) {
        this.context = context;
    }

    /**
     * Every failure path leaves ret null, so a missing, corrupt or unreadable file ends up as a
     * new empty map.
     */
    private HashMap<String, String> readMapFile(String filename) {
        HashMap<String, String> ret = null;
        try {
            FileInputStream fis = new FileInputStream(new File(context.getFilesDir(), filename));

            ObjectInputStream in = new ObjectInputStream(fis);
            ret = (HashMap<String, String>) in.readObject();
            in.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (OptionalDataException e) {
            e.printStackTrace();
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        if (ret == null) {
            ret = new HashMap<String, String>();
        }

        return ret;
    }

    private void writeMapFile(HashMap<String, String> map, String filename) {

        // A null map is not written and the old file stays, so after setNumberMap(null) the next
        // getNumberMap reloads the file's contents.
        if (map == null) return;

        Logger2.debug(tag, "writeObject Size " + map.size());
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(new File(context.getFilesDir(), filename));
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream);
            objectOutputStream.writeObject(map);
            objectOutputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the number map, loading it from the "numberMap" file on first use.
     *
     * @return map of numbers
     */
    public HashMap<String, String> getNumberMap() {
        Logger2.debug(tag, "getCallLogAndContactNumberMap()");
        if (numberMap == null) {
            // Copies the read entries into a fresh map instead of keeping the deserialized object.
            numberMap = new HashMap<String, String>();
            numberMap.putAll(readMapFile("numberMap"));

            // Logs every key and value at info level on the first load.
            for (Map.Entry<String, String> entry : numberMap.entrySet()
            ) {
                Logger2.info(tag, "getCallLogAndContactNumberMap()" +
                        "  " +
                        " key" +
                        " = " + entry.getKey() + "," +
                        "       " +
                        " value" +
                        " = " + entry.getValue());
            }
        }
        return numberMap;
    }

    public void setNumberMap(HashMap<String, String> numberMap) {
        this.numberMap = numberMap;
        writeMapFile(numberMap, "numberMap");
    }

}
