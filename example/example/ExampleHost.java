// The example host: plays the part of Fabric Loader and the game for Loot Rush on the stand-in in stubs/.
package example;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_1263;
import net.minecraft.class_1707;
import net.minecraft.class_1713;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2287;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_746;
import net.minecraft.class_7923;
import net.minecraft.class_9290;
import net.minecraft.class_9334;
import net.minecraft.class_9779;
import net.minecraft.server.MinecraftServer;

/**
 * Loads the mod from its fabric.mod.json as Fabric does, starts the server, and takes one action of the game per line.
 */
public final class ExampleHost {
    /**
     * handle returns this for any line it cannot use: an unknown first word, too few words, a bad
     * number, an unknown player or a command syntax error from suggest.
     */
    static final String USAGE = "usage: join <name> [op] | <name> /<command> | suggest <name> /<partial> | give <name> <item> [count]"
            + " | tick [n] | click <name> <slot> [right|shift] | menu <name> | hud | quit";

    /**
     * Built during field initialisation, so its command manager is made and the command
     * registration callback fired before the constructor body runs; loadMod must be called before
     * the host is created or the mod's commands never register.
     */
    private final MinecraftServer server = new MinecraftServer();
    /**
     * When true, tick sleeps so that each tick ends on a 50 ms step; when false, ticks run back to
     * back.
     */
    private final boolean paced;

    /** Starts a server; paced, ticks run at 20 a second as in the game. */
    public ExampleHost(boolean paced) {
        this.paced = paced;
        // Fires the server-started listeners, so the mod's listeners must also be registered by
        // loadMod beforehand.
        server.start();
    }

    /** Creates and initialises the mod's main entrypoints, then its client ones. */
    public static void loadMod() throws Exception {
        JsonObject entrypoints;
        // fabric.mod.json is read from the classpath root, and only its entrypoints object is
        // kept.
        try (Reader reader = new InputStreamReader(ExampleHost.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            entrypoints = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints");
        }
        // Every main entrypoint is built through its no-argument constructor and initialised, in
        // file order, before any client one; both the main and client arrays must be present in
        // the file.
        for (JsonElement name : entrypoints.getAsJsonArray("main")) {
            ((ModInitializer) Class.forName(name.getAsString()).getDeclaredConstructor().newInstance()).onInitialize();
        }
        for (JsonElement name : entrypoints.getAsJsonArray("client")) {
            ((ClientModInitializer) Class.forName(name.getAsString()).getDeclaredConstructor().newInstance()).onInitializeClient();
        }
    }

    public static void main(String[] args) throws Exception {
        loadMod();
        ExampleHost host = new ExampleHost(true);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // Reading stops at end of input or at a line that is quit once trimmed, so quit never
        // reaches handle.
        for (String line = in.readLine(); line != null && !line.trim().equals("quit"); line = in.readLine()) {
            String out = host.handle(line);
            // Lines that produce no output, such as join or tick, print no blank line.
            if (!out.isEmpty()) System.out.println(out);
        }
    }

    public MinecraftServer server() {
        return server;
    }

    public class_3222 player(String name) {
        class_3222 player = server.method_3760().getPlayer(name);
        // handle catches this exception and returns the usage text instead.
        if (player == null) throw new IllegalArgumentException("no player " + name);
        return player;
    }

    /** One line of the game; returns what the host itself prints, if anything. */
    public String handle(String line) throws InterruptedException {
        // Runs of spaces count as one separator; a blank line gives the single word "" and so
        // returns nothing.
        String[] words = line.trim().split(" +");
        try {
            switch (words[0]) {
                case "" -> {
                    return "";
                }
                case "join" -> {
                    class_3222 player = server.join(words[1], words.length > 2 && words[2].equals("op"));
                    // Only the first player to join becomes the client's own player, because the
                    // check runs after the join, when the list holds exactly one entry.
                    if (server.method_3760().method_14571().size() == 1) class_310.method_1551().field_1724 = new class_746(player.getUuid());
                }
                case "suggest" -> {
                    // Everything after the first slash is completed: for "suggest Alex /foo b" the
                    // dispatcher gets "foo b" and its suggestions come back joined by spaces. With
                    // no slash, indexOf gives -1 and the whole line is passed.
                    return String.join(" ", server.getCommandManager().getDispatcher()
                            .getCompletionSuggestions(line.substring(line.indexOf('/') + 1), new class_2168(player(words[1]))));
                }
                // The count defaults to 1 when no fourth word is given.
                case "give" -> player(words[1]).method_31548().insertStack(
                        new class_1799(new class_2287().parse(words[2]).method_9785(), words.length > 3 ? Integer.parseInt(words[3]) : 1));
                case "tick" -> tick(words.length > 1 ? Integer.parseInt(words[1]) : 1);
                case "click" -> {
                    class_3222 player = player(words[1]);
                    String kind = words.length > 3 ? words[3] : "left";
                    // right gives button 1 and any other kind button 0; shift picks action
                    // field_7794 and every other kind PICKUP, so "click Alex 3 shift" sends slot
                    // 3, button 0, field_7794.
                    player.getScreenHandler().method_7593(Integer.parseInt(words[2]), kind.equals("right") ? 1 : 0,
                            kind.equals("shift") ? class_1713.field_7794 : class_1713.PICKUP, player);
                }
                case "menu" -> {
                    return menu(player(words[1]));
                }
                case "hud" -> {
                    class_332 context = new class_332();
                    // Each draw call on the fresh context adds one line to drawn, and those lines,
                    // joined by newlines, are the output.
                    HudRenderCallback.EVENT.invoker().onHudRender(context, new class_9779());
                    return String.join("\n", context.drawn);
                }
                default -> {
                    // Any other first word is taken as a player name and needs a second word that
                    // starts with a slash.
                    if (words.length < 2 || !words[1].startsWith("/")) return USAGE;
                    class_3222 player = player(words[0]);
                    // The slash is kept here because executeWithPrefix removes it.
                    server.getCommandManager().executeWithPrefix(new class_2168(player), line.substring(line.indexOf('/')));
                }
            }
        } catch (RuntimeException | CommandSyntaxException e) {
            return USAGE;
        }
        return "";
    }

    private void tick(int count) throws InterruptedException {
        // Deadlines are counted from the start, not from the previous tick: for "tick 3" they fall
        // at 50, 100 and 150 ms, and a tick that overruns is made up by shorter or zero sleeps
        // after it.
        long start = System.currentTimeMillis();
        for (int i = 1; i <= count; i++) {
            server.tick();
            if (paced) Thread.sleep(Math.max(0, start + i * 50L - System.currentTimeMillis()));
        }
    }

    private static String menu(class_3222 player) {
        // Only a class_1707 handler can be listed; when no handler is open, or it is another kind,
        // this text is returned.
        if (!(player.getScreenHandler() instanceof class_1707 menu)) return "no menu open";
        class_1263 inventory = menu.getInventory();
        List<String> lines = new ArrayList<>();
        for (int slot = 0; slot < inventory.method_5439(); slot++) {
            class_1799 stack = inventory.method_5438(slot);
            // Each slot prints as "slot: id", followed by the custom name in quotes and then each
            // lore line after " | ", when the stack has them.
            StringBuilder line = new StringBuilder(slot + ": " + class_7923.field_41178.method_10221(stack.getItem()));
            class_2561 name = stack.get(class_9334.field_49631);
            if (name != null) line.append(" \"").append(name.getString()).append('"');
            class_9290 lore = stack.get(class_9334.field_49632);
            if (lore != null) lore.lines().forEach(text -> line.append(" | ").append(text.getString()));
            lines.add(line.toString());
        }
        return String.join("\n", lines);
    }
}
