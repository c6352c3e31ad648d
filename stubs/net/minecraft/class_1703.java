// Stand-in for Minecraft's ScreenHandler (class_1703): slots and a cursor stack; a click swaps the slot's stack with the cursor.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_1703 {
    public final List<class_1735> slots = new ArrayList<>();
    private class_1799 cursor = class_1799.field_8037;

    /**
     * Swaps slot and cursor for any button or action type; Minecraft treats each action type
     * differently.
     */
    public void method_7593(int slotIndex, int button, class_1713 actionType, class_1657 player) {
        if (slotIndex < 0 || slotIndex >= slots.size()) return;
        class_1735 slot = slots.get(slotIndex);
        class_1799 taken = slot.getStack();
        slot.setStack(cursor);
        cursor = taken;
    }

    public class_1799 method_7601(class_1657 player, int slot) {
        return class_1799.field_8037;
    }

    public boolean method_7613(class_1799 stack, class_1735 slot) {
        return true;
    }

    public boolean method_7615(class_1735 slot) {
        return true;
    }

    public void method_7623() {
    }

    public void method_34254(class_1799 stack) {
        cursor = stack;
    }

    public class_1799 method_34255() {
        return cursor;
    }
}
