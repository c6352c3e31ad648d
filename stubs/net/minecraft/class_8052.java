// Stand-in for Minecraft's SmithingTemplateItem (class_8052): a plain kind of item.
package net.minecraft;

public class class_8052 extends class_1792 {
}
