// Stand-in for Minecraft's BlockState (class_2680): whether the block is air or a liquid.
package net.minecraft;

public record class_2680(String name, boolean air, boolean liquid) {
    public boolean method_26215() {
        return air;
    }

    public boolean method_51176() {
        return liquid;
    }
}
