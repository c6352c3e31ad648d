// Stand-in for Minecraft's Registries (class_7923): only the item registry.
package net.minecraft;

public final class class_7923 {
    public static final class_7922<class_1792> field_41178 = new class_7922<>(class_2960.method_60655("minecraft", "air"));

    static {
        class_1802.bootstrap();
    }

    private class_7923() {
    }
}
