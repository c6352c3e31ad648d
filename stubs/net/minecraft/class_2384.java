// Stand-in for Minecraft's InfestedBlock (class_2384): a plain kind of block.
package net.minecraft;

public class class_2384 extends class_2248 {
}
