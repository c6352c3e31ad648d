// Stand-in for Minecraft's DrawContext (class_332): a 427 x 240 window; each draw call adds one line to what was drawn.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
    public final List<String> drawn = new ArrayList<>();

    /**
     * The sizes are fixed here, whereas Minecraft gives the scaled window size.
     */
    public int method_51421() {
        return 427;
    }

    public int method_51443() {
        return 240;
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        drawn.add(String.format("fill %d,%d %d,%d #%08X", x1, y1, x2, y2, color));
    }

    public void method_49601(int x, int y, int width, int height, int color) {
        drawn.add(String.format("border %d,%d %dx%d #%08X", x, y, width, height, color));
    }

    public void method_25300(class_327 renderer, String text, int centerX, int y, int color) {
        // There is no centring here: x is centerX, whereas Minecraft subtracts half the text
        // width.
        method_25303(renderer, text, centerX, y, color);
    }

    public int method_25303(class_327 renderer, String text, int x, int y, int color) {
        drawn.add(String.format("text \"%s\" at %d,%d #%08X", text, x, y, color));
        return x + renderer.method_1727(text);
    }

    public void method_51427(class_1799 stack, int x, int y) {
        drawn.add(String.format("item %s at %d,%d", class_7923.field_41178.method_10221(stack.getItem()), x, y));
    }
}
