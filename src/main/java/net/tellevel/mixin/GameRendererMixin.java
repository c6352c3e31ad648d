/*
 * Empty mixin targeting class_757; it declares no injections.
 */
package net.tellevel.mixin;

import net.minecraft.class_757;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(class_757.class)
public class GameRendererMixin {
}
