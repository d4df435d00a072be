/*
 * Converts JSON text with one shared Jackson ObjectMapper. It either maps the whole text to a
 * given class or reads one top-level key and coerces it with TypeUtil.convert.
 */
package me.ixnotor.monitor.util;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class JsonConverter {



    /**
     * Parses the whole string and converts one top-level value. Parse errors are rethrown unchecked.
     */
    public static <T> T getKey(String jsonStr,String key,Class<T> clazz){
        Map<String,Object> map = null;
        try {
            map = mapper.readValue(jsonStr, HashMap.class);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        // A number that Jackson parsed as Integer is coerced here, so 5 read with Long.class comes
        // back as 5L.
        return TypeUtil.convert(map.get(key),clazz);
    }

    public static <T> T convert(String jsonStr,Class<T> clazz){
        try {
            return mapper.readValue(jsonStr,clazz);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static ObjectMapper mapper = new ObjectMapper();


}
