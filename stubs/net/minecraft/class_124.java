// Stand-in for Minecraft's Formatting (class_124): only what Loot Rush calls.
package net.minecraft;

public enum class_124 {
    field_1054("yellow", 'e'),
    field_1060("green", 'a'),
    field_1061("red", 'c'),
    field_1063("dark_gray", '8'),
    field_1065("gold", '6'),
    field_1067("bold", 'l'),
    field_1068("white", 'f'),
    field_1075("aqua", 'b'),
    field_1076("light_purple", 'd'),
    field_1078("blue", '9'),
    field_1080("gray", '7');

    private final String name;
    private final char code;

    class_124(String name, char code) {
        this.name = name;
        this.code = code;
    }

    public String method_537() {
        return name;
    }

    @Override
    public String toString() {
        return "§" + code;
    }
}
