/*
 * Loads a table of named strings from a classpath XML resource and formats lookups from it.
 * Strings.load picks a resource path, falls back to the Chinese file if that stream is missing,
 * and hands the stream to ResourceHelper.loadStrings to fill the shared map. getString formats the
 * stored pattern with the given arguments.
 */
package unnamed;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public final class Resources {
    /**
     * In the shown code the instance is used only to reach a Class for getResourceAsStream.
     */
    private static final Resources instance;

    public static Resources getInstance() {
        return instance;
    }

    public static final class Strings {

        private static final Map<String, String> strings = new HashMap<>();
        private static int language = 0;

        // The requested language is ignored; the Chinese strings are always loaded.
        public static void load(int languageCode) {
            InputStream inputStream;
            language = 0;
            String path = language == 1 ? "/res/values/strings_en.xml" : "/res/values/strings_cn_tdr_face.xml";
            inputStream = Resources.getInstance().getClass().getResourceAsStream(path);
            if (inputStream == null) {
                inputStream = Resources.getInstance().getClass().getResourceAsStream("/res/values/strings_cn_tdr_face.xml");
            }
            // If no resource is found the map is left as it was, and getString then returns the
            // bare names.
            if (inputStream != null) {
                ResourceHelper.loadStrings(strings, inputStream);
            }
        }

        public static String getString(String name, Object... objects) {
            String string = strings.get(name);
            // A missing name comes back unchanged and unformatted; if the map holds "%d s" for a
            // name, getString(name, 3) returns "3 s".
            return null != string ? String.format(string, objects) : name;
        }

    }

    static {
        instance = new Resources();
    }

}
