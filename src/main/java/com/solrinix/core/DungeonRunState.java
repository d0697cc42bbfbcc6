package com.solrinix.core;

import com.solrinix.dungeon.Checkmark;
import com.solrinix.dungeon.CheckmarkReader;
import com.solrinix.dungeon.Room;
import com.solrinix.dungeon.RoomType;
import com.playerapi.ChatActions;
import com.playerapi.DisplayActions;
import com.playerapi.ScoreboardInfo;
import com.playerapi.TabListInfo;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

/**
 * Live state aggregator for the current dungeon run, reading the environment
 * through {@link TabListInfo} and {@link ScoreboardInfo}. Tracks floor, rooms,
 * secrets, crypts, deaths, puzzles and the run clock, computes the score and
 * fires the score / secrets milestones.
 *
 * <p>Tab indices ({@link #IDX_COMPLETED_ROOMS}, {@link #IDX_SECRETS}, …) are
 * expressed as {@link TabListInfo}'s absolute line order.
 */
public final class DungeonRunState {

    private static final DungeonRunState INSTANCE = new DungeonRunState();
    public static DungeonRunState getInstance() { return INSTANCE; }
    private DungeonRunState() {}

    // ── Player-list (Tab) line indices ──
    private static final int IDX_COMPLETED_ROOMS = 43;  // "Completed Rooms: <n>"
    private static final int IDX_SECRETS = 44;          // "Secrets Found: <p>%"
    private static final int IDX_PUZZLE_COUNT = 47;     // "Puzzles: (<n>)"
    private static final int IDX_PUZZLE_BASE = 48;      // puzzle rows base .. +puzzleCount
    private static final int IDX_CRYPTS = 33;           // "Crypts: <n>"
    private static final int IDX_CRYPTS_ALT = 32;

    // ── Regex (compiled once) ──
    private static final Pattern SB_CLEARED = Pattern.compile("Cleared: (\\d+)%.*");
    private static final Pattern SB_FLOOR = Pattern
            .compile(".*?(?=T)The Catacombs \\((?<floor>[EFM]\\D*\\d*)\\)");
    private static final Pattern TAB_TEAM_DEATHS = Pattern.compile("Team Deaths: (\\d+)");
    // Run-elapsed clock rendered by the sidebar: "Elapsed: 16s" / "16m 5s" / "1h 16m 5s".
    // Read as a fallback anchor for the run clock.
    private static final Pattern SB_TIME_ELAPSED =
            Pattern.compile("Elapsed: (?:(\\d+)h ?)?(?:(\\d+)m ?)?(?:(\\d+)s)");
    private static final Pattern TAB_COMPLETED_ROOMS = Pattern.compile(" *Completed Rooms: (\\d+)");
    private static final Pattern TAB_SECRETS = Pattern.compile("Secrets Found: (\\d+\\.?\\d*)%");
    private static final Pattern TAB_PUZZLE_COUNT = Pattern.compile("Puzzles: \\((\\d+)\\)");
    // "<puzzle name>: [<state>]", optionally followed by a parenthesised word.
    private static final Pattern TAB_PUZZLE = Pattern
            .compile(".+?(?=:): \\[(?<state>.)](?: \\(\\w*\\))?");
    private static final Pattern TAB_CRYPTS = Pattern.compile("Crypts: (\\d+)");
    /**
     * F6, F7, M6 and M7 count as mimic floors for the bonus.
     */
    private static final Pattern MIMIC_FLOORS = Pattern.compile("[FM][67]");
    /**
     * A row counts as incomplete when its single state character is ✖ or ✦.
     */
    private static final Pattern PUZZLE_INCOMPLETE = Pattern.compile("[✖✦]");

    /** Chat line that starts the run timer. */
    private static final String MORT_START = "You should find it useful if you get lost";

    // ── State ──
    private boolean active;
    private String currentFloor = "";
    private ScoreCalculator.FloorRequirement floorReq = ScoreCalculator.FloorRequirement.NONE;
    private boolean isEntrance;
    private boolean floorHasMimics;
    private int floor;
    private boolean masterMode;

    private int puzzleCount;

    private int deathCount;
    private boolean mimicKilled;
    private boolean princeKilled;
    private boolean batKilled;
    private boolean bloodRoomCompleted;    // blood confirmed by chat OR blood checkmark green/white
    private boolean inBoss;                // blood confirmed by chat OR dungeon ended
    /** Sticky chat-side confirmation that the blood room is done. */
    private boolean bloodDoneChat;

    private long startingTimeMs;           // wall-clock when the run start was observed (anchors the clock)
    private int completedRooms;
    private int totalRooms;
    private int crypts;
    private int incompletePuzzles;
    private int elapsedSeconds;            // whole seconds since run start
    private long elapsedMs;                // milliseconds since run start (for the precise clock)
    private double clearedFraction;
    private double secretsPercent;
    private int totalSecrets;
    private int secretsFound;

    private ScoreCalculator.Score score = new ScoreCalculator.Score(0, 0, 0, 0);

    // Run-finish handling: once the "Your Score Summary" item shows up in the
    // inventory or the dungeon has ended, the timer freezes.
    private boolean timerStopped;
    private long finalElapsedMs;
    private static final String SCORE_SUMMARY_ITEM = "Your Score Summary";

    // One-shot milestone guards, cleared each run by onRunStart().
    private boolean announced270;
    private boolean announced300;
    private boolean announcedSecretsDone;

    // ── Lifecycle ──

    public void onRunStart() {
        // Clears every per-run field, including the milestone guards and the timer freeze. active
        // is not touched here, since update() sets it.
        currentFloor = "";
        floorReq = ScoreCalculator.FloorRequirement.NONE;
        isEntrance = false;
        floorHasMimics = false;
        floor = 0;
        masterMode = false;
        puzzleCount = 0;
        deathCount = 0;
        batKilled = princeKilled = mimicKilled = false;
        bloodDoneChat = false;
        inBoss = false;
        bloodRoomCompleted = false;
        startingTimeMs = 0;
        elapsedSeconds = 0;
        incompletePuzzles = crypts = 0;
        totalRooms = completedRooms = 0;
        elapsedMs = 0;
        secretsPercent = clearedFraction = 0;
        secretsFound = totalSecrets = 0;
        score = new ScoreCalculator.Score(0, 0, 0, 0);
        timerStopped = false;
        finalElapsedMs = 0;
        announced270 = announced300 = announcedSecretsDone = false;
        MimicManager.getInstance().reset();
        AutoIdentifyPrompt.getInstance().reset();
        CheckmarkReader.reset();
    }

    public void onRunEnd() {
        active = false;
        // Only the score is cleared here, so the other getters keep returning the last run's
        // values until onRunStart.
        score = new ScoreCalculator.Score(0, 0, 0, 0);
        MimicManager.getInstance().reset();
        AutoIdentifyPrompt.getInstance().reset();
        CheckmarkReader.reset();
    }

    /**
     * Recompute the whole state from the current scoreboard / tab list.
     * Early-returns outside a dungeon.
     */
    public void update() {
        DungeonManager dm = DungeonManager.getInstance();
        // active is refreshed on every update. onChat ignores messages while it is false.
        active = dm.isInDungeon();
        if (!active) return;

        // Run finished: freeze the timer at the final elapsed so it doesn't keep
        // ticking afterwards.
        if (!timerStopped && (isRunFinalized() || dm.isDungeonEnded())) {
            timerStopped = true;
            // Uses the live clock when anchored, otherwise the last computed elapsed. Later
            // updates hold this value because timerStopped stays set until onRunStart.
            finalElapsedMs = startingTimeMs > 0
                    ? System.currentTimeMillis() - startingTimeMs : elapsedMs;
        }

        // The floor is parsed only until a requirement other than NONE is found. An unrecognised
        // floor keeps being retried on every update.
        if (floorReq == ScoreCalculator.FloorRequirement.NONE) setCurrentFloor();

        completedRooms = readCompletedRooms();
        clearedFraction = readClearPercentage();
        // Clock anchor fallback when the start chat line was not seen: derive
        // startingTimeMs from the sidebar's elapsed clock.
        if (startingTimeMs == 0) {
            int sbElapsed = readSidebarElapsedSeconds();
            // Back-dates the anchor so the clock continues from the sidebar value, e.g. "Elapsed:
            // 1m 35s" sets the start 95 000 ms before now. This runs only while no anchor exists,
            // so a later start chat line is ignored.
            if (sbElapsed > 0) startingTimeMs = System.currentTimeMillis() - sbElapsed * 1000L;
        }
        // Room total is inferred from the completed count and the cleared fraction, e.g. 12
        // completed at 40% cleared gives round(12 / 0.40) = 30. It stays 0 until the sidebar shows
        // a non-zero clear percentage, which avoids dividing by zero.
        totalRooms = clearedFraction > 0 ? (int) Math.round(completedRooms / clearedFraction) : 0;
        secretsPercent = readSecretsPercentage();
        crypts = readCrypts();
        deathCount = readDeaths();
        incompletePuzzles = readIncompletePuzzles();
        // While frozen, hold the finalized elapsed instead of letting the clock run.
        elapsedMs = timerStopped ? finalElapsedMs
                : startingTimeMs > 0 ? System.currentTimeMillis() - startingTimeMs : 0;
        elapsedSeconds = (int) (elapsedMs / 1000L);

        totalSecrets = sumTotalSecrets(dm);
        // Found secrets are estimated from the percentage, e.g. 45.5% of 40 gives round(18.2) =
        // 18. The estimate is 0 while no room reports secrets.
        secretsFound = totalSecrets > 0 ? (int) Math.round((secretsPercent / 100.0) * totalSecrets) : 0;

        bloodRoomCompleted = readBloodCompleted(dm);
        inBoss = readInBoss(dm);

        score = computeScore();
        checkMilestones();
    }

    /**
     * True when any inventory slot holds an item named "Your Score Summary".
     */
    private static boolean isRunFinalized() {
        LocalPlayer p = Minecraft.getInstance().player;
        if (p == null) return false;
        Inventory inv = p.getInventory();
        for (int i = 0; i < inv.getContainerSize(); ++i) {
            ItemStack s = inv.getItem(i);
            // A substring match, so any item whose name contains the phrase counts.
            if (!s.isEmpty() && s.getHoverName().getString().contains(SCORE_SUMMARY_ITEM)) return true;
        }
        return false;
    }

    private ScoreCalculator.Score computeScore() {
        int extra = extraCompletedRooms();
        // Each incomplete puzzle costs 10 points.
        int puzzlePenalty = incompletePuzzles * 10;
        int deathPenalty = deathScorePenalty();

        int skill = ScoreCalculator.skillScore(completedRooms, extra, totalRooms, puzzlePenalty, deathPenalty);
        int explore = ScoreCalculator.exploreScore(completedRooms, extra, totalRooms, secretsPercent,
                floorReq.percentage);
        int speed = ScoreCalculator.timeScore(elapsedSeconds, floorReq.timeLimit);
        int bonus = ScoreCalculator.bonusScore(isMayorPaul(), crypts, mimicKilled, princeKilled, batKilled,
                secretsPercent, floorHasMimics);
        return ScoreCalculator.compose(skill, explore, speed, bonus, isEntrance);
    }

    private int extraCompletedRooms() {
        // Rooms added to the completed count for scoring: 2 (1 on Entrance) until blood is done,
        // then 1 until boss on non-Entrance floors, then 0.
        if (!bloodRoomCompleted) return isEntrance ? 1 : 2;
        if (!inBoss && !isEntrance) return 1;
        return 0;
    }

    private int deathScorePenalty() {
        boolean spirit = deathCount >= 1 && HadesConfig.getInstance().isAssumeSpiritPet();
        // Each death costs 2 points. When the spirit-pet option is on and there is at least one
        // death, 1 point is given back, e.g. 3 deaths give 6, or 5 with the option.
        return deathCount * 2 - (spirit ? 1 : 0);
    }

    // ── Environment readers ──

    private int readCompletedRooms() {
        Matcher m = TabListInfo.regexAt(IDX_COMPLETED_ROOMS, TAB_COMPLETED_ROOMS);
        // Each reader falls back to the previous value when its line is missing, so values persist
        // through frames where the tab list is incomplete.
        return m != null ? Integer.parseInt(m.group(1)) : completedRooms;
    }

    private double readClearPercentage() {
        for (String line : ScoreboardInfo.getLines()) {
            Matcher m = SB_CLEARED.matcher(line);
            // matches() requires the line to begin with "Cleared:", unlike the find() used for
            // deaths and elapsed. The percentage becomes a fraction, e.g. 40 gives 0.40.
            if (m.matches()) return Integer.parseInt(m.group(1)) / 100.0;
        }
        return clearedFraction;
    }

    private double readSecretsPercentage() {
        Matcher m = TabListInfo.regexAt(IDX_SECRETS, TAB_SECRETS);
        return m != null ? Double.parseDouble(m.group(1)) : secretsPercent;
    }

    private int readCrypts() {
        Matcher m = TabListInfo.regexAt(IDX_CRYPTS, TAB_CRYPTS);
        // Crypts may sit one line higher, so the alternate index is tried only when the primary
        // one does not match.
        if (m == null) m = TabListInfo.regexAt(IDX_CRYPTS_ALT, TAB_CRYPTS);
        return m != null ? Integer.parseInt(m.group(1)) : crypts;
    }

    private int readDeaths() {
        // Searched across all tab lines rather than at a fixed index.
        for (String line : TabListInfo.getAllLines()) {
            Matcher m = TAB_TEAM_DEATHS.matcher(line);
            if (m.find()) return Integer.parseInt(m.group(1));
        }
        return deathCount;
    }

    /** "Elapsed:" sidebar line → whole seconds, or -1. Matched unanchored. */
    private static int readSidebarElapsedSeconds() {
        for (String line : ScoreboardInfo.getLines()) {
            Matcher m = SB_TIME_ELAPSED.matcher(line);
            if (m.find()) {
                int h = m.group(1) != null ? Integer.parseInt(m.group(1)) : 0;
                int mn = m.group(2) != null ? Integer.parseInt(m.group(2)) : 0;
                int s = m.group(3) != null ? Integer.parseInt(m.group(3)) : 0;
                int total = h * 3600 + mn * 60 + s;
                // A zero total is skipped, so "Elapsed: 0s" never anchors the clock. The caller
                // treats -1 as no reading.
                if (total > 0) return total;
            }
        }
        return -1;
    }

    private int readIncompletePuzzles() {
        Matcher cm = TabListInfo.regexAt(IDX_PUZZLE_COUNT, TAB_PUZZLE_COUNT);
        puzzleCount = cm != null ? Integer.parseInt(cm.group(1)) : puzzleCount;
        // "Puzzles: (0)" → no puzzles, no penalty.
        if (puzzleCount == 0) return 0;

        int incomplete = 0;
        boolean readAny = false;
        for (int i = 0; i < puzzleCount; ++i) {
            Matcher pm = TabListInfo.regexAt(IDX_PUZZLE_BASE + i, TAB_PUZZLE);
            // Rows are read contiguously from IDX_PUZZLE_BASE, so the first unmatched row ends the
            // scan even if puzzleCount promises more.
            if (pm == null) break;          // contiguous puzzle section ended
            readAny = true;
            if (PUZZLE_INCOMPLETE.matcher(pm.group("state")).matches()) ++incomplete;
        }
        // No puzzle row readable → keep the last known count.
        return readAny ? incomplete : incompletePuzzles;
    }

    private void setCurrentFloor() {
        for (String line : ScoreboardInfo.getLines()) {
            Matcher m = SB_FLOOR.matcher(line);
            if (m.matches()) {
                currentFloor = m.group("floor");
                floorReq = ScoreCalculator.FloorRequirement.of(currentFloor);
                // Entrance is recognised only when the floor text is exactly "E".
                isEntrance = currentFloor.equals("E");
                floorHasMimics = MIMIC_FLOORS.matcher(currentFloor).matches();
                masterMode = currentFloor.startsWith("M");
                // Only the second character is taken as the floor number, e.g. "F7" gives 7 and
                // "E" gives 0.
                floor = currentFloor.length() > 1 && Character.isDigit(currentFloor.charAt(1))
                        ? currentFloor.charAt(1) - '0'
                        : 0;
                return;
            }
        }
    }

    /**
     * Blood-room completion: confirmed by chat, or the blood room's map
     * checkmark is green/white.
     */
    private boolean readBloodCompleted(DungeonManager dm) {
        // The chat confirmation is sticky for the run and overrides the map checkmark.
        if (bloodDoneChat) return true;
        // The first BLOOD room found decides. With no blood room on the map the result is false
        // unless chat already confirmed it.
        for (Room r : dm.getMap().rooms) {
            if (r.type == RoomType.BLOOD) {
                return r.checkmark == Checkmark.GREEN || r.checkmark == Checkmark.WHITE;
            }
        }
        return false;
    }

    /**
     * Best-effort: in boss once the blood room was confirmed by chat or the
     * dungeon has ended.
     */
    private boolean readInBoss(DungeonManager dm) {
        return bloodDoneChat || dm.isDungeonEnded();
    }

    private static int sumTotalSecrets(DungeonManager dm) {
        int t = 0;
        // Negative per-room secret counts are treated as zero.
        for (Room r : dm.getMap().rooms) t += Math.max(0, r.secrets);
        return t;
    }

    // ── Chat handling ──

    public void onChat(String text) {
        if (!active || text == null) return;
        // Strips § formatting codes so the plain-text phrase checks below can match.
        String msg = text.replaceAll("§.", "");
        // Run clock: anchored by the run-start chat line.
        if (startingTimeMs == 0 && msg.contains(MORT_START)) {
            startingTimeMs = System.currentTimeMillis();
            return;
        }
        String lower = msg.toLowerCase(Locale.ROOT);
        if (!mimicKilled && (lower.contains("mimic dead") || lower.contains("mimic killed"))) {
            mimicKilled = true;
            setMimicKilled(true);
        }
        if (!princeKilled && (lower.contains("a prince falls")
                || lower.contains("prince dead") || lower.contains("prince killed"))) {
            princeKilled = true;
        }
        if (!batKilled && (lower.contains("a bat has been slain")
                || lower.contains("bat dead") || lower.contains("bat killed"))) {
            batKilled = true;
        }
        // Blood-room completion confirmations.
        if (!bloodDoneChat && (lower.contains("proven yourself")
                || lower.contains("you may pass"))) {
            bloodDoneChat = true;
        }
    }

    // ── Milestones ──

    private void checkMilestones() {
        HadesConfig cfg = HadesConfig.getInstance();
        int total = score.total();

        // Each threshold fires at most once per run. A jump past 300 in one update fires both 270
        // and 300 in that order.
        if (!announced270 && total >= 270) {
            announced270 = true;
            fireMilestone(270, cfg.getAnnounce270Message(), cfg.isAnnounce270());
        }
        if (!announced300 && total >= 300) {
            announced300 = true;
            fireMilestone(300, cfg.getAnnounce300Message(), cfg.isAnnounce300());
        }
        checkSecretsDone(cfg);
    }

    private void checkSecretsDone(HadesConfig cfg) {
        if (announcedSecretsDone) return;
        int req = floorReq.percentage;
        // Floors with no secret requirement (percentage 0) never announce. Otherwise the
        // announcement fires once, as soon as the tab percentage reaches the requirement.
        if (req <= 0 || secretsPercent < req) return;
        announcedSecretsDone = true;

        if (cfg.isSecretsDoneAlert()) {
            chat("&b[Hades] &aSecrets done! &7(" + secretsFound + "/" + getSecretsNeeded()
                    + " — " + formattedElapsed() + ")");
        }
        if (cfg.isTitleSecretsDone()) {
            DisplayActions.showTitle("§aSecrets Done!",
                    "§7" + secretsFound + "/" + getSecretsNeeded(), 10, cfg.getTitleStayTicks(), 20);
        }
        if (cfg.isAnnounceSecretsDone()) {
            String msg = cfg.getAnnounceSecretsDoneMessage();
            if (msg != null && !msg.isBlank()) ChatActions.sendCommand("pc " + msg);
        }
    }

    private void fireMilestone(int threshold, String pcMessage, boolean announce) {
        HadesConfig cfg = HadesConfig.getInstance();
        if (cfg.isScoreMilestones()) {
            chat("&b[Hades] &a" + threshold + " Score reached! &7(" + formattedElapsed() + ")");
        }
        if (cfg.isTitleScoreMilestones()) {
            DisplayActions.showTitle("§a" + threshold + " Score!",
                    "§7" + formattedElapsed(), 10, cfg.getTitleStayTicks(), 20);
        }
        if (announce && pcMessage != null && !pcMessage.isBlank()) {
            ChatActions.sendCommand("pc " + pcMessage);
        }
    }

    /** Seconds → {@code M:SS}. */
    private static String formatTime(int seconds) {
        // Minutes are not wrapped into hours, e.g. 3725 s gives "62:05".
        return String.format("%d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * The run clock: {@code M:SS} normally, or {@code M:SS.mmm} when the
     * precise-time setting is on. Also used for the milestone messages
     * ({@link #fireMilestone}).
     */
    public String formattedElapsed() {
        if (HadesConfig.getInstance().isPreciseTime()) {
            // Splits milliseconds into M:SS.mmm, e.g. 125432 ms gives "2:05.432". Minutes are not
            // wrapped into hours.
            return String.format("%d:%02d.%03d",
                    elapsedMs / 60000, (elapsedMs % 60000) / 1000, elapsedMs % 1000);
        }
        return formatTime(elapsedSeconds);
    }

    private static void chat(String msg) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player != null) mc.gui.hud.getChat()
                .addClientSystemMessage(Component.literal(msg.replace('&', '§')));
    }

    // ── Getters ──

    public boolean isActive() { return active; }
    public int getFloor() { return floor; }
    public String getCurrentFloor() { return currentFloor; }
    public boolean isMasterMode() { return masterMode; }
    public int getSecretsFound() { return secretsFound; }
    public int getTotalSecrets() { return totalSecrets; }
    public int getCrypts() { return crypts; }
    public int getDeaths() { return deathCount; }
    public int getIncompletePuzzles() { return incompletePuzzles; }
    public double getClearedFraction() { return clearedFraction; }
    public int getCompletedRooms() { return completedRooms; }
    public double getSecretsPercent() { return secretsPercent; }
    public int getElapsedSeconds() { return elapsedSeconds; }
    public boolean isBossDefeated() { return DungeonManager.getInstance().isDungeonEnded(); }
    public boolean isMimicKilled() { return mimicKilled; }
    public void setMimicKilled(boolean v) { mimicKilled = v; }
    public boolean isMayorPaul() { return HadesConfig.getInstance().isMayorPaul(); }
    public boolean isBloodRoomCompleted() { return bloodRoomCompleted; }
    public boolean isInBoss() { return inBoss; }
    /** True once the run has ended — the timer has stopped. */
    public boolean isFrozen() { return timerStopped; }
    /** Total puzzle count from the tab list ("Puzzles: (n)"). */
    public int getPuzzleCount() { return puzzleCount; }
    /** Completed puzzles: count minus the incomplete rows. */
    public int getPuzzlesCompleted() { return Math.max(0, puzzleCount - incompletePuzzles); }
    public boolean isFloorHasMimics() { return floorHasMimics; }
    public int getTimeLimitSeconds() { return floorReq.timeLimit; }
    public ScoreCalculator.Score getScore() { return score; }
    /** Secrets required to hit the floor's secret-percentage requirement. */
    public int getSecretsNeeded() { return (int) Math.ceil((floorReq.percentage / 100.0) * totalSecrets); }
}
