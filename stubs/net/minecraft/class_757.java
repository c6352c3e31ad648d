// Stand-in for Minecraft's GameRenderer (class_757): empty, the target of GameRendererMixin.
package net.minecraft;

public class class_757 {
}
