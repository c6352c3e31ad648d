/*
 * Draws the in-game overlay each frame from the static fields of ClientGameState, so what it shows
 * is only as fresh as the last sync packet. It adds up to four parts in order: a target panel at
 * the top centre, a running timer at the top right, the team score list at the top left, and the
 * player's own team name near the bottom. The timer is the only part that changes between packets,
 * because it is recomputed from the wall clock on every call. Team colors arrive as name strings
 * and are turned into ARGB values through COLOR_MAP.
 */
package net.tellevel.hud;

import java.util.List;

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.tellevel.util.ClientGameState;
import net.tellevel.util.TelleVelSyncPayload;

/**
 * HUD-рендеринг Loot Rush.
 * Показывает: таймер раунда, текущую цель, очки команд.
 */
public class TelleVelHud implements HudRenderCallback {

    // Маппинг имени цвета → int цвет
    private static final java.util.Map<String, Integer> COLOR_MAP = java.util.Map.of(
            "red",          0xFFFF5555,
            "blue",         0xFF5555FF,
            "green",        0xFF55FF55,
            "yellow",       0xFFFFFF55,
            "light_purple", 0xFFFF55FF,
            "aqua",         0xFF55FFFF,
            "white",        0xFFFFFFFF,
            "gold",         0xFFFFAA00);

    @Override
    public void onHudRender(net.minecraft.class_332 ctx, net.minecraft.class_9779 tickCounter) {
        net.minecraft.class_310 mc = net.minecraft.class_310.method_1551();
        // Draws nothing without a local player or when that client check holds, and nothing at all
        // while the mirrored game state is IDLE.
        if (mc.field_1724 == null || mc.method_53526().method_53536()) return;
        if (ClientGameState.state == net.tellevel.game.TelleVelGame.State.IDLE) return;

        net.minecraft.class_327 font = mc.field_1772;
        int screenW = ctx.method_51421();
        int screenH = ctx.method_51443();

        // ── 1. БЛОК ЦЕЛИ (СВЕРХУ ПО ЦЕНТРУ) ──────────────────────────────
        if (ClientGameState.currentTarget != null) {
            String targetName = net.minecraft.class_2561
                    .method_43471(ClientGameState.currentTarget.method_7876()).getString();

            int panelW = 170;
            int panelH = 32;
            // Centres the fixed 170-pixel panel: on a 400-pixel-wide screen it starts at x=115,
            // and the border adds 2 pixels on each side.
            int panelX = (screenW - panelW) / 2;
            int panelY = 8;

            // Фон с рамкой под стиль MC
            ctx.method_25294(panelX - 2, panelY - 2,
                    panelX + panelW + 2, panelY + panelH + 2, 0xCC000000);
            ctx.method_49601(panelX - 2, panelY - 2, panelW + 4, panelH + 4, 0xFF666666);

            String roundLabel = "Раунд " + ClientGameState.roundNumber +
                    "/" + ClientGameState.maxRounds;
            ctx.method_25300(font, roundLabel, screenW / 2, panelY + 2, 0xFFAAAAAA);

            // Иконка + название
            int iconX = screenW / 2 - font.method_1727(targetName) / 2 - 10;
            ctx.method_51427(new net.minecraft.class_1799(ClientGameState.currentTarget),
                    iconX, panelY + 12);
            ctx.method_25303(font, targetName, iconX + 20, panelY + 14, 0xFFFFFFFF);
        }

        // ── 2. ТАЙМЕР РАУНДА (правый верхний угол) ──────────────────────────────
        if (ClientGameState.state == net.tellevel.game.TelleVelGame.State.RUNNING) {
            // The start time comes from the server, so the timer keeps advancing between packets
            // but assumes the client clock agrees with the clock that set roundStartTime.
            long elapsed = System.currentTimeMillis() - ClientGameState.roundStartTime;
            String timerStr = "⏱ " + net.tellevel.game.TelleVelGame.formatTime(elapsed);
            // Right-aligns the text 10 pixels from the screen edge; the dark backing extends 4
            // pixels on each side and 2 above and below.
            int tx = screenW - font.method_1727(timerStr) - 10;
            int ty = 10;
            ctx.method_25294(tx - 4, ty - 2, tx + font.method_1727(timerStr) + 4,
                    ty + font.field_2000 + 2, 0xAA000000);
            ctx.method_25303(font, timerStr, tx, ty, 0xFF00FF88);
        }

        // ── 3. СПИСОК СЧЁТА КОМАНД (левый верхний угол) ─────────────────────────
        List<TelleVelSyncPayload.TeamData> teams = ClientGameState.teams;
        if (!teams.isEmpty()) {
            int sx = 10, sy = 10;
            int lineH = font.field_2000 + 3;

            // Максимальная ширина для выравнивания времени справа
            int maxW = teams.stream()
                    .mapToInt(t -> font.method_1727(t.name() + ": 99  0:00.00"))
                    .max().orElse(100);

            for (int i = 0; i < teams.size(); i++) {
                TelleVelSyncPayload.TeamData team = teams.get(i);
                // A team counts as finished only when the current round timers contain an entry
                // for its name.
                boolean found = ClientGameState.hasTeamFinished(team.name());

                // ✓ если команда уже нашла предмет в этом раунде
                String prefix = found ? "✓ " : "  ";
                String line = prefix + team.name() + ": " + team.score();

                // Color names missing from COLOR_MAP are drawn in white.
                int color = COLOR_MAP.getOrDefault(team.colorName(), 0xFFFFFFFF);
                ctx.method_25303(font, line, sx, sy + i * lineH, color);

                // Если нашли — показываем время рядом
                if (found) {
                    // found is true here, so a timer entry exists and the -1 fallback is not
                    // reached.
                    long ms = ClientGameState.getTeamTime(team.name());
                    String timeStr = net.tellevel.game.TelleVelGame.formatTime(ms);
                    ctx.method_25303(font, timeStr,
                            sx + maxW - font.method_1727(timeStr),
                            sy + i * lineH, 0xFF88FF88);
                }
            }
        }

        // ── 4. НАЗВАНИЕ КОМАНДЫ ИГРОКА (нижняя центральная часть) ──────────────
        teams.stream().filter(TelleVelSyncPayload.TeamData::isMyTeam)
                .findFirst().ifPresent(myTeam -> {
                    // Only the first team flagged isMyTeam is labelled; if none is flagged, no
                    // label is drawn.
                    String label = "Ваша команда: " + myTeam.name();
                    int color = COLOR_MAP.getOrDefault(myTeam.colorName(), 0xFFFFFFFF);
                    int lx = (screenW - font.method_1727(label)) / 2;
                    // Placed 50 pixels above the bottom edge, whatever the screen height.
                    int ly = screenH - 50;
                    ctx.method_25303(font, label, lx, ly, color);
                });
    }
}
