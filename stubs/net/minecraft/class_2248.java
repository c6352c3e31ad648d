// Stand-in for Minecraft's Block (class_2248): a plain block.
package net.minecraft;

public class class_2248 {
}
