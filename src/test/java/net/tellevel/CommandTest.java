package net.tellevel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import example.ExampleHost;
import net.minecraft.class_124;
import net.minecraft.class_268;

class CommandTest {
    @Test
    void teamAddMakesTheTeamAndItsScoreboardMirror() throws Exception {
        ExampleHost host = Hosts.start("join Steve op", "Steve /tellevel team add Red red");

        assertTrue(Hosts.shown(host, "Steve").contains("Команда Red создана!"));
        class_268 mirror = host.server().method_3845().method_1153("lr_red");
        assertEquals(class_124.field_1061, mirror.getColor());
        assertEquals("[Red] ", mirror.getPrefix().getString());
    }
}
