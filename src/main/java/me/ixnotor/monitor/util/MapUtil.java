/*
 * Returns the mapped value, or the default when the key is absent or mapped to null.
 */
package me.ixnotor.monitor.util;

import java.util.Map;

public class MapUtil {


    public static <K,V> V getOrDefault(Map<K,V> map,K key,V defVal){
        V value = map.get(key);
        if(value!=null){
            return value;
        }
        return defVal;
    }


}
