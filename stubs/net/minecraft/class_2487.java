// Stand-in for Minecraft 1.21.1 class_2487 (NbtCompound); no registry serves Minecraft.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_2487 {
    private final Map<String, Object> entries = new LinkedHashMap<>();

    public void method_10582(String key, String value) {
        entries.put(key, value);
    }

    /** Empty when the key is missing or holds no string. */
    public String method_10558(String key) {
        return entries.get(key) instanceof String s ? s : "";
    }

    public void method_10556(String key, boolean value) {
        entries.put(key, (byte) (value ? 1 : 0));
    }

    public boolean method_10577(String key) {
        return entries.get(key) instanceof Byte b && b != 0;
    }

    public boolean method_10545(String key) {
        return entries.containsKey(key);
    }

    public class_2487 method_10553() {
        class_2487 copy = new class_2487();
        copy.entries.putAll(entries);
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2487 other && entries.equals(other.entries);
    }

    @Override
    public int hashCode() {
        return entries.hashCode();
    }

    @Override
    public String toString() {
        // Prints Java map text such as {a=b, c=1}, not the SNBT form {a:"b",c:1b} that Minecraft
        // prints.
        return entries.toString();
    }
}
