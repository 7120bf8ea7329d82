/*
 * Loads a bundled JSON array of single-entry objects into a static map, which get then queries;
 * get returns null before initLookupMap runs or for an absent key.
 */
package me.quateria.spiderNest;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public abstract class PotionEffectTranslator {

    private static final Map<String, String> LOOKUP_MAP = new HashMap<>();

    public static String get(String key) {
        return LOOKUP_MAP.get(key);
    }

    public static void initLookupMap(@NotNull SpiderNest main) {
        // read effect keys file
        InputStream inputStream = main.getResource("effect_keys.json");
        // Without the resource the map stays empty, so every get returns null.
        if(inputStream == null) {
            return;
        }
        Reader reader = new InputStreamReader(inputStream);
        Gson gson = new GsonBuilder().create();
        List<Map<String, String>> list = gson.fromJson(reader, List.class);
        for(Map<String,String> map : list) {
            // Objects with zero or several entries are skipped, so {"a":"b","c":"d"} adds nothing.
            if(map.size() != 1) {
                continue;
            }
            for(String s : map.keySet()) {
                // A key repeated later in the array overwrites the earlier value.
                LOOKUP_MAP.put(s, map.get(s));
            }
        }
        try {
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
