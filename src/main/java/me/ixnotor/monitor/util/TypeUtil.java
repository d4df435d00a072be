/*
 * Coerces a value to a requested boxed or primitive numeric class. It returns the value as is when
 * it is already that box type, and otherwise parses its string form. Any other class gets an
 * unchecked cast.
 */
package me.ixnotor.monitor.util;

public class TypeUtil {

    public static <T> T convert(Object o,Class<T> clazz){
        if(clazz == Integer.class || clazz == int.class){
            if(o instanceof Integer){
                return (T)o;
            }
            // A Long 7 becomes Integer.valueOf("7"), but a Double 7.0 throws
            // NumberFormatException, since "7.0" does not parse as an integer.
            return (T)Integer.valueOf(o.toString());
        } else if(clazz == Long.class || clazz == long.class){
            if(o instanceof Long){
                return (T)o;
            }
            return (T)Long.valueOf(o.toString());
        }else if(clazz == Double.class || clazz == double.class){
            if(o instanceof Double){
                return (T)o;
            }
            return (T) Double.valueOf(o.toString());
        }else if(clazz == Float.class || clazz == float.class){
            if(o instanceof Float){
                return (T)o;
            }
            return (T)Float.valueOf(o.toString());
        }else if(clazz == Short.class || clazz == short.class){
            if(o instanceof Short){
                return (T)o;
            }
            return (T)Short.valueOf(o.toString());
        }
        return (T)o;
    }

    /**
     * Prints false, showing that primitive and boxed classes differ, which is why each branch
     * compares against both.
     */
    public static void main(String[] args) {
        System.out.println(int.class == Integer.class);
        System.out.println(Integer.class);
    }
}
