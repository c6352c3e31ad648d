// Stand-in for Minecraft's PlayerInventory (class_1661): 36 slots.
package net.minecraft;

public class class_1661 extends class_1277 {
    public class_1661() {
        super(36);
    }

    /** Puts the stack into the first empty slot; false if there is none. */
    public boolean insertStack(class_1799 stack) {
        // Unlike Minecraft, matching stacks are never merged.
        for (int i = 0; i < method_5439(); i++) {
            if (method_5438(i).method_7960()) {
                method_5447(i, stack);
                return true;
            }
        }
        return false;
    }

    /** offerOrDrop: gives a stack back to the player; the stand-in has no dropped items, so with no empty slot it is lost. */
    public void method_7398(class_1799 stack) {
        if (!stack.method_7960()) insertStack(stack);
    }
}
