// Stand-in for Minecraft's Text (class_2561): only what Loot Rush calls. There are no language files: a translatable text's string is its key.
package net.minecraft;

public interface class_2561 {
    static class_5250 method_43470(String string) {
        return new class_5250(string);
    }

    static class_5250 method_43471(String key) {
        return new class_5250(key);
    }

    String getString();
}
