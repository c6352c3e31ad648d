// Stand-in for Minecraft's SlotActionType (class_1713): the kinds of click.
package net.minecraft;

public enum class_1713 {
    PICKUP,
    /** QUICK_MOVE: a shift-click. */
    field_7794,
    SWAP,
    CLONE,
    /** THROW. */
    field_7795,
    QUICK_CRAFT,
    PICKUP_ALL
}
