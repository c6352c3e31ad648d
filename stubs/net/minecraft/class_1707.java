// Stand-in for Minecraft's GenericContainerScreenHandler (class_1707): 9 x rows slots over its inventory, then 36 over the player's.
package net.minecraft;

public class class_1707 extends class_1703 {
    private final class_1263 inventory;

    public class_1707(class_3917 type, int syncId, class_1661 playerInventory, class_1263 inventory, int rows) {
        this.inventory = inventory;
        for (int i = 0; i < rows * 9; i++) {
            slots.add(new class_1735(inventory, i));
        }
        // Minecraft adds hotbar slots last; here they come first.
        for (int i = 0; i < playerInventory.method_5439(); i++) {
            slots.add(new class_1735(playerInventory, i));
        }
    }

    public class_1263 getInventory() {
        return inventory;
    }
}
