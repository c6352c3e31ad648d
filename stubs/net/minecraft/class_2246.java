// Stand-in for Minecraft's Blocks (class_2246): only the blocks Loot Rush names.
package net.minecraft;

public final class class_2246 {
    public static final class_2248 field_10110 = new class_2248();
    public static final class_2248 field_10194 = new class_2248();
    public static final class_2248 field_10362 = new class_2248();
    public static final class_2248 field_27160 = new class_2248();
    public static final class_2248 field_42728 = new class_2248();
    public static final class_2248 field_43227 = new class_2248();

    private class_2246() {
    }
}
