// Stand-in for Minecraft's MinecraftClient (class_310): the one client, its own player, font and debug screen.
package net.minecraft;

import java.util.concurrent.Executor;

public class class_310 implements Executor {
    private static final class_310 INSTANCE = new class_310();

    public class_746 field_1724;
    public final class_327 field_1772 = new class_327();
    private final class_340 debugHud = new class_340();

    public static class_310 method_1551() {
        return INSTANCE;
    }

    public class_340 method_53526() {
        return debugHud;
    }

    @Override
    public void execute(Runnable task) {
        task.run();
    }
}
