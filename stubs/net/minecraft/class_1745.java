// Stand-in for Minecraft's BannerPatternItem (class_1745): a plain kind of item.
package net.minecraft;

public class class_1745 extends class_1792 {
}
