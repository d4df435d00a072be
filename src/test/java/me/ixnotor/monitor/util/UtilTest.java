/*
 * Unit tests for three helpers. JsonConverter wraps parse errors in a RuntimeException whose cause
 * is an IOException. TypeUtil passes through values already of the target box type and converts
 * the rest. MapUtil treats a null value like a missing key.
 */
package me.ixnotor.monitor.util;

import static org.junit.Assert.*;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;

public class UtilTest {

    private static final String NODE = "{\"offset\":1532,\"partition\":0,\"broker\":{\"host\":\"kafka1\"}}";

    @Test
    public void jsonConverterReadsOneKeyOrTheWholeValue(){
        assertEquals(Long.valueOf(1532),JsonConverter.getKey(NODE,"offset",Long.class));
        assertEquals(Collections.singletonMap("host","kafka1"),JsonConverter.convert(NODE,Map.class).get("broker"));
        try {
            JsonConverter.getKey("{offset","offset",Long.class);
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getCause() instanceof java.io.IOException);
        }
        try {
            JsonConverter.convert("{offset",Map.class);
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getCause() instanceof java.io.IOException);
        }
    }

    @Test
    public void typeUtilKeepsMatchingBoxesAndParsesTheRest(){
        Long boxed = 1532L;
        // assertSame: a Long asked for as long comes back as the very same object.
        assertSame(boxed,TypeUtil.convert(boxed,long.class));
        assertEquals(Integer.valueOf(12),TypeUtil.convert(12L,Integer.class));
        assertEquals("x",TypeUtil.convert("x",String.class));
        try {
            // A fractional value is rejected with NumberFormatException, not truncated to 1.
            TypeUtil.convert(1.5,Integer.class);
            fail();
        } catch (NumberFormatException e) {
        }
        try {
            TypeUtil.convert(null,Short.class);
            fail();
        } catch (NullPointerException e) {
        }
    }

    @Test
    public void mapUtilDefaultsForNullValues(){
        Map<String,String> map = Collections.singletonMap("a",null);
        // Map.getOrDefault would return null here, since the key is present; MapUtil returns the
        // default.
        assertEquals("d",MapUtil.getOrDefault(map,"a","d"));
        assertEquals("v",MapUtil.getOrDefault(Collections.singletonMap("a","v"),"a","d"));
    }
}
