// Stand-in for Minecraft's ItemStackArgumentType (class_2287): an item id, with or without "minecraft:".
package net.minecraft;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class class_2287 implements ArgumentType<class_2290> {
    public static class_2287 method_9776(class_7157 registryAccess) {
        return new class_2287();
    }

    public static class_2290 method_9777(CommandContext<class_2168> context, String name) {
        return context.getArgument(name, class_2290.class);
    }

    @Override
    public class_2290 parse(String word) throws CommandSyntaxException {
        // Only a bare item id passes here, while Minecraft's parser also reads bracketed
        // components after the id.
        class_2960 id = class_2960.method_12829(word);
        class_1792 item = id == null ? null : class_7923.field_41178.method_10223(id);
        if (item == null || !class_7923.field_41178.method_10221(item).equals(id)) throw new CommandSyntaxException("Unknown item '" + word + "'");
        return new class_2290(item);
    }
}
