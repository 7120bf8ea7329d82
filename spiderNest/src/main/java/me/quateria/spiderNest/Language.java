package me.quateria.spiderNest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.logging.Level;

import org.bukkit.plugin.java.JavaPlugin;
import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * Message lookup loaded per instance from a JSON array of objects. A key repeated in a later
 * object overwrites the earlier value.
 */
public class Language {
    private Map<String, String> locales = new HashMap<>();
    private String locale;

    /** The constructor for the language loader<br>
     * Reads the lang file in the given local field into the JVM and saves the key-value pairs in the locales map
     * @param locale the langFile which is has to be loaded
     * @param plugin the plugin instance that is using the class
     */
    public Language(String locale, @NotNull SpiderNest plugin) {
        // try-with-resources accepts a null resource and simply skips closing it, so the null
        // check below is still reached.
        try (InputStream inputStream = getLangAsInputStream(locale, plugin)) {
            JSONParser parser = new JSONParser();
            if (inputStream == null){
                SpiderNest.log(Level.WARNING, "No language could be loaded!");
                return;
            }
            // Bytes are decoded with the platform default charset.
            JSONArray jsonArray = (JSONArray) parser.parse(new InputStreamReader(inputStream));
            for (Object object : jsonArray) {
                JSONObject jsonObject = (JSONObject) object;
                for (Object key : jsonObject.keySet()) {
                    Object value = jsonObject.get(key);
                    // Entries whose key or value is not a string are skipped.
                    if (key instanceof String && value instanceof String)
                        locales.put((String)key, (String)value);
                }
            }
        } catch (ParseException | IOException | ClassCastException e) {
            // Keys read before a parse or cast error stay loaded, and the locale is still recorded
            // below.
            SpiderNest.log(Level.WARNING, e.getMessage());
            e.printStackTrace();
        }
        // The locale is set even when nothing loaded, so getLocale reports the requested name, not
        // the en_US fallback that may have been read.
        this.locale = locale;
    }

    public String getLocale() { return locale; }

    /** The getter method for getting a certain value of a key<br>
     * If the key does not exist it just returns the given key
     * @param toReplace the key identifying the message
     * @return it returns either the message or the given key if no message is associated with the key
     */
    public String get(String toReplace) {
        // A missing key returns the key itself; for example, an untranslated "misc.enabled" comes
        // back as "misc.enabled".
        return getOptional(toReplace).orElse(toReplace);
    }

    public String get(String toReplace, Extra extras) {
        return getOptional(toReplace, extras).orElse(toReplace);
    }

    public Optional<String> getOptional(String toReplace) {
        return Optional.ofNullable(locales.get(toReplace));
    }

    public Optional<String> getOptional(String toReplace, Extra extras) {
        String string = locales.get(toReplace);
        if (string == null)
            return Optional.empty();
        // Every occurrence of "{key}" is replaced; for example, "Plugin {enabled}" with enabled=ON
        // becomes "Plugin ON". Replacement follows HashMap order, so a value that itself contains
        // "{other}" may or may not be replaced.
        for (Map.Entry<String, String> extra : extras.map.entrySet()) {
            string = string.replace("{" + extra.getKey() + '}', extra.getValue());
        }
        return Optional.of(string);
    }

    public List<String> getAllPrefixed(String prefix) {
        List<String> strings = new ArrayList<>();
        // The order of the returned values is not defined, since locales is a HashMap.
        for (var entry : locales.entrySet()) {
            if (entry.getKey().startsWith(prefix))
                strings.add(entry.getValue());
        }
        return strings;
    }

    /**
     * get the chosen language as inputStream
     * @param locale - current locale
     * @param plugin - the plugin from which's dataFolder the language be found
     * @return - inputStream for the json file
     */
    @Nullable
    private InputStream getLangAsInputStream(String locale, @NotNull JavaPlugin plugin) {
        // A file in the data folder takes precedence over the bundled lang/ resource, and an
        // unknown locale falls back to bundled en_US. The result is null if en_US is missing too
        // or if the file cannot be opened.
        File file = new File(plugin.getDataFolder(), locale + ".lang");
        if(!file.exists()){
            InputStream inputStream = plugin.getResource("lang/" + locale + ".lang");
            if (inputStream == null) {
                SpiderNest.log(Level.WARNING, "[SpiderNest] Language file '" + file.getPath() + "' not found! Falling back to locale en_US");
                return plugin.getResource("lang/en_US.lang");
            }
            return inputStream;
        }else{
            try {
                return new FileInputStream(file);
            } catch (FileNotFoundException e) {
                SpiderNest.log(Level.WARNING, e.getMessage());
                e.printStackTrace();
            }
        }
        return null;
    }

    @NotNull
    @Contract(value = " -> new", pure = true)
    public static Extra extra(){
        return new Extra();
    }

    public static Extra extra(String key, String value) {
        return extra().add(key, value);
    }

    /**
     * Placeholder values for get(key, extras), stored as strings. Each add returns this for
     * chaining.
     */
    public static class Extra {
        private Map<String, String> map = new HashMap<>();

        @Override
        public String toString() {
            return map.toString();
        }

        public Extra add(String key, Object value) {
            // A null object is stored as the text "null".
            map.put(key, value == null ? "null" : value.toString());
            return this;
        }

        public Extra add(String key, String value) {
            map.put(key, value);
            return this;
        }

        @Deprecated
        public Extra add(String key, boolean value) {
            map.put(key, Boolean.toString(value));
            return this;
        }

        public Extra add(String key, int value) {
            map.put(key, Integer.toString(value));
            return this;
        }

        public Extra add(String key, short value) {
            map.put(key, Short.toString(value));
            return this;
        }

        public Extra add(String key, byte value) {
            map.put(key, Byte.toString(value));
            return this;
        }

        public Extra add(String key, float value) {
            map.put(key, Float.toString(value));
            return this;
        }

        public Extra add(String key, double value) {
            map.put(key, Double.toString(value));
            return this;
        }

        public Extra add(String key, char value) {
            map.put(key, Character.toString(value));
            return this;
        }
    }
}
