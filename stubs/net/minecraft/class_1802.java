// Stand-in for Minecraft's Items (class_1802): the items Loot Rush names, each registered under its real id into class_7923.field_41178.
package net.minecraft;

public final class class_1802 {
    public static final class_1792 field_8162 = block("air");
    public static final class_1792 field_8060 = block("petrified_oak_slab");
    public static final class_1792 field_8077 = block("barrier");
    public static final class_1792 field_8238 = block("structure_block");
    public static final class_1792 field_8468 = block("repeating_command_block");
    public static final class_1792 field_8494 = block("gold_block");
    public static final class_1792 field_8542 = block("bedrock");
    public static final class_1792 field_8575 = block("player_head");
    public static final class_1792 field_8615 = block("structure_void");
    public static final class_1792 field_8619 = block("repeater");
    public static final class_1792 field_8643 = block("note_block");
    public static final class_1792 field_8691 = block("oak_door");
    public static final class_1792 field_8773 = block("iron_block");
    public static final class_1792 field_8799 = block("chain_command_block");
    public static final class_1792 field_8827 = block("end_portal_frame");
    public static final class_1792 field_8849 = block("spawner");
    public static final class_1792 field_8857 = block("comparator");
    public static final class_1792 field_8866 = block("command_block");
    public static final class_1792 field_8871 = block("gray_stained_glass_pane");
    public static final class_1792 field_16538 = block("jigsaw");
    public static final class_1792 field_19044 = block("white_wool");
    public static final class_1792 field_19045 = block("orange_wool");
    public static final class_1792 field_19048 = block("yellow_wool");
    public static final class_1792 field_19049 = block("lime_wool");
    public static final class_1792 field_19053 = block("cyan_wool");
    public static final class_1792 field_19054 = block("purple_wool");
    public static final class_1792 field_19055 = block("blue_wool");
    public static final class_1792 field_19058 = block("red_wool");
    public static final class_1792 field_23983 = block("chain");
    public static final class_1792 field_27071 = block("copper_block");
    public static final class_1792 field_30904 = block("light");
    public static final class_1792 field_38418 = block("reinforced_deepslate");
    public static final class_1792 field_47314 = block("trial_spawner");
    public static final class_1792 field_48847 = block("vault");
    public static final class_1792 field_8054 = item("gunpowder");
    public static final class_1792 field_8087 = item("tipped_arrow");
    public static final class_1792 field_8107 = item("arrow");
    public static final class_1792 field_8131 = item("lime_dye");
    public static final class_1792 field_8150 = item("lingering_potion");
    public static final class_1792 field_8204 = item("filled_map");
    public static final class_1792 field_8220 = item("command_block_minecart");
    public static final class_1792 field_8251 = item("compass");
    public static final class_1792 field_8264 = item("red_dye");
    public static final class_1792 field_8360 = item("written_book");
    public static final class_1792 field_8361 = item("knowledge_book");
    public static final class_1792 field_8407 = item("paper");
    public static final class_1792 field_8436 = item("splash_potion");
    public static final class_1792 field_8449 = item("ender_eye");
    public static final class_1792 field_8529 = item("book");
    public static final class_1792 field_8557 = item("clock");
    public static final class_1792 field_8574 = item("potion");
    public static final class_1792 field_8620 = item("iron_ingot");
    public static final class_1792 field_8634 = item("ender_pearl");
    public static final class_1792 field_8639 = item("firework_rocket");
    public static final class_1792 field_8674 = item("writable_book");
    public static final class_1792 field_8687 = item("emerald");
    public static final class_1792 field_8688 = item("debug_stick");
    public static final class_1792 field_8695 = item("gold_ingot");
    public static final class_1792 field_8719 = item("lead");
    public static final class_1792 field_8766 = item("suspicious_stew");
    public static final class_1792 field_8884 = item("flint_and_steel");
    public static final class_1792 field_8895 = item("map");
    public static final class_1792 field_27023 = item("bundle");
    public static final class_1792 field_8731 = register("music_disc_11", new class_1792() {
        @Override
        public class_1799 method_7854() {
            class_1799 stack = super.method_7854();
            stack.method_57379(class_9334.field_52175, class_2960.method_60655("minecraft", "11"));
            return stack;
        }
    });

    private class_1802() {
    }

    /** Called once by class_7923: one item of each kind the target filter drops that no field above covers. */
    static void bootstrap() {
        register("pig_spawn_egg", new class_1826());
        register("flower_banner_pattern", new class_1745());
        register("netherite_upgrade_smithing_template", new class_8052());
        register("infested_stone", new class_1747(new class_2384()));
        register("farmland", new class_1747(class_2246.field_10362));
    }

    /**
     * Each call wraps a new plain block, where Minecraft's block items hold the block registered
     * under the same id.
     */
    private static class_1792 block(String path) {
        return register(path, new class_1747(new class_2248()));
    }

    private static class_1792 item(String path) {
        return register(path, new class_1792());
    }

    /**
     * Items here are built without Item.Settings, so none gets the per-item stack limit, rarity or
     * components that Minecraft's Items declare for them.
     */
    private static class_1792 register(String path, class_1792 item) {
        return class_7923.field_41178.register(class_2960.method_60655("minecraft", path), item);
    }
}
