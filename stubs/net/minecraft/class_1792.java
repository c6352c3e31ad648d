// Stand-in for Minecraft's Item (class_1792): its id is the one it is registered under.
package net.minecraft;

public class class_1792 {
    public class_1799 method_7854() {
        return new class_1799(this);
    }

    public String method_7876() {
        return translationKey("item");
    }

    protected String translationKey(String kind) {
        class_2960 id = class_7923.field_41178.method_10221(this);
        return kind + "." + id.namespace() + "." + id.method_12832();
    }
}
