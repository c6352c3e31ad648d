// Stand-in for Minecraft's DefaultedRegistry (class_7922): entries by id in registration order; unknown ids give the default.
package net.minecraft;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_7922<T> implements Iterable<T> {
    private final class_2960 defaultId;
    private final Map<class_2960, T> entries = new LinkedHashMap<>();
    private final Map<T, class_2960> ids = new HashMap<>();

    public class_7922(class_2960 defaultId) {
        this.defaultId = defaultId;
    }

    /**
     * Overwrites a duplicate id without a check, while Minecraft's registries reject duplicate
     * keys.
     */
    public <V extends T> V register(class_2960 id, V entry) {
        entries.put(id, entry);
        ids.put(entry, id);
        return entry;
    }

    public class_2960 method_10221(T entry) {
        return ids.getOrDefault(entry, defaultId);
    }

    public T method_10223(class_2960 id) {
        return entries.getOrDefault(id, entries.get(defaultId));
    }

    @Override
    public Iterator<T> iterator() {
        return entries.values().iterator();
    }
}
