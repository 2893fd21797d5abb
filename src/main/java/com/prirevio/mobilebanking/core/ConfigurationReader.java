/*
 * Reads settings from the app's "properties" asset, parses it once into a static key-to-text
 * table, and serves every later lookup from that table. init must run first to supply the Context.
 * The typed getters convert the text and fall back to the caller's default, or to null for the URL
 * and program getters, when the key is absent, can't be parsed or the asset can't be read, logging
 * the key name.
 */
package com.prirevio.mobilebanking.core;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.prirevio.mobilebanking.core.common.Functions;
import com.prirevio.util.common.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

public class ConfigurationReader {
    public static final String FG_SUBHEADER = "SUBHEADER_TEXT_COLOR";

    private static final String URL = "URL";
    private static final String URL_DESA = "URL_DESA";
    private static final String URL_HOMO = "URL_HOMO";
    private static final String URL_MNK = "URL_MNK";

    private static final String ID_PROGRAMA = "ID_PROGRAMA";

    /**
     * Set by init; until then leerArchivo throws a NullPointerException, which the getters catch
     * and turn into their default.
     */
    private static Context context;

    /**
     * Built by the first successful leerArchivo call and shared by all later calls; it stays null
     * if the asset can't be opened, so the next lookup tries again.
     */
    private static Hashtable<String, String> table = null;

    public static void init(Context context) {
        ConfigurationReader.context = context;
    }

    public static String getStringValue(String key, String defaultValue) {
        try {
            String value = leerArchivo(key);
            if (value != null)
                defaultValue = value;
        } catch (Exception e) {
            Log.e("MK", "Parametro " + key + " no encontrado");
        }
        return defaultValue;
    }

    /**
     * A missing key passes null to Integer.valueOf, which throws and is caught, so the default is
     * returned. Text is read as plain hex digits, e.g. "FF00FF" gives 16711935; values above
     * 7FFFFFFF overflow int and also fall back.
     */
    public static int getIntHexValue(String key, int defaultValue) {
        try {
            String value = leerArchivo(key);
            defaultValue = Integer.valueOf(value, 16);
        } catch (Exception e) {
            Log.e("MK", "Parametro " + key + " no encontrado");
        }
        return defaultValue;
    }

    public static boolean getBooleanValue(String key, boolean defaultValue) {
        try {
            String value = leerArchivo(key);
            // A missing key (null) keeps defaultValue. Any text other than "true" (case ignored)
            // gives false.
            if (value != null) {
                defaultValue = Boolean.valueOf(value);
            }
        } catch (Exception e) {
            Log.e("MK", "Parametro " + key + " no encontrado");
        }
        return defaultValue;
    }

    /**
     * Long range, so eight-digit values such as "FF00FF00" (4278255360) parse here.
     */
    public static long getLongHexValue(String key, long defaultValue) {
        try {
            String value = leerArchivo(key);
            defaultValue = Long.parseLong(value, 16);

        } catch (Exception e) {
            Log.e("MK", "Parametro " + key + " no encontrado");
        }
        return defaultValue;
    }

    /**
     * Gives null when the key is absent or the lookup fails; the same holds for the other URL and
     * program getters.
     */
    public static String getURL() {
        String value = null;

        try {
            value = leerArchivo(URL);
        } catch (Exception e) {
            Log.e("MK", "Parametro " + URL + " no encontrado");
        }

        return value;
    }

    public static String getUrlDesa() {
        String value = null;

        try {
            value = leerArchivo(URL_DESA);
        } catch (Exception e) {
            Log.e("MK", "Parametro " + URL_DESA + " no encontrado");
        }

        return value;
    }

    public static String getUrlHomo() {
        String value = null;

        try {
            value = leerArchivo(URL_HOMO);
        } catch (Exception e) {
            Log.e("MK", "Parametro " + URL_HOMO + " no encontrado");
        }

        return value;
    }

    public static String getUrlMnk() {
        String value = null;

        try {
            value = leerArchivo(URL_MNK);
        } catch (Exception e) {
            Log.e("MK", "Parametro " + URL_MNK + " no encontrado");
        }

        return value;
    }

    public static String getPrograma() {
        String value = null;

        try {
            value = leerArchivo(ID_PROGRAMA);
        } catch (Exception e) {
            Log.e("MK", "Parametro " + ID_PROGRAMA + " no encontrado");
        }

        return value;
    }

    private static String leerArchivo(String keyCode) throws IOException {
        InputStream is = null;
        Resources resources = context.getResources();
        AssetManager assetManager = resources.getAssets();
        String linea;
        try {

            if (table == null) {
                is = assetManager.open("properties");
                // Each byte becomes one char, with no charset decoding.
                StringBuffer sb = new StringBuffer();
                while (true) {
                    int chars = is.read();
                    if (chars != -1)
                        sb.append((char) chars);
                    else
                        break;
                }
                table = new Hashtable<String, String>();
                String restante = sb.toString();
                // Lines must end with "\r\n". The key is the text before the first "=", the value
                // is everything after it, and nothing inside the line is trimmed. Empty keys and
                // keys starting with "#" are skipped, and a repeated key keeps its last value.
                // E.g. "A=1\r\n#B=2\r\nC=x=y" yields A→"1" and C→"x=y". Parsing stops once the
                // remaining text holds no "=".
                while (restante != null && restante.indexOf("=") != -1) {
                    int indexFinLinea = restante.indexOf("\r\n");
                    if (indexFinLinea != -1)
                        linea = restante.substring(0, indexFinLinea);
                    else
                        linea = restante.substring(0);
                    int sep = linea.indexOf("=");
                    if (sep != -1) {
                        String key = linea.substring(0, sep);
                        if (!Functions.isEmpty(key)) {
                            if (!key.substring(0, 1).equals("#")) {
                                String value = linea.substring(sep + 1);
                                table.put(key, value);
                            }
                        }
                    }
                    // trim removes the CRLF and the next line's leading blanks. With bare "\n"
                    // endings no CRLF is found, so the whole rest becomes one value.
                    restante = restante.substring(linea.length()).toString()
                            .trim();
                }
            }

            return table.get(keyCode);

        } finally {

            if (is != null)
                try {
                    is.close();
                } catch (Exception e) {
                    // ignora excepciones de IO durante el close
                }

        }

    }

}
