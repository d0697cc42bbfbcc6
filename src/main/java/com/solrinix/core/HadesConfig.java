/*
 * A single, eagerly built settings object for the Hades client mod, stored as indented JSON at
 * hades/config.json under the Fabric config directory. The annotations on the fields describe the
 * in-game settings screen: its categories, toggles, sliders, colour pickers, text fields, action
 * buttons and ShowIf visibility links. load() parses the file, runs migrate() to add keys that
 * older files lack, binds the JSON to a temporary instance and copies each value onto the
 * singleton with range fallbacks, then saves again. Setters call save() after each change, so the
 * file is rewritten whole on every edit. Transient fields (buttons and info text) are never
 * written or read.
 */
package com.solrinix.core;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.solrinix.data.RoomDatabase;
import com.solrinix.gui.RoomAlertScreen;
import com.solrinix.render.MapRenderer;
import com.playerapi.config.annotations.Button;
import com.playerapi.config.annotations.ColorPicker;
import com.playerapi.config.annotations.ConfigLayout;
import com.playerapi.config.annotations.ConfigOption;
import com.playerapi.config.annotations.InfoText;
import com.playerapi.config.annotations.OnChange;
import com.playerapi.config.annotations.ShowIf;
import com.playerapi.config.annotations.Slider;
import com.playerapi.config.annotations.TextField;
import com.playerapi.config.annotations.Toggle;

import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

@ConfigLayout({
        @ConfigLayout.Category(name = "Map"),
        @ConfigLayout.Category(name = "Decorators"),
        @ConfigLayout.Category(name = "Players"),
        @ConfigLayout.Category(name = "Star Mobs"),
        @ConfigLayout.Category(name = "Wither Doors"),
        @ConfigLayout.Category(name = "Score"),
        @ConfigLayout.Category(name = "Mimic"),
        @ConfigLayout.Category(name = "Room Alerts"),
        @ConfigLayout.Category(name = "Updates"),
        @ConfigLayout.Category(name = "Community Mapping"),
        @ConfigLayout.Category(name = "Developer", color = 0xFFFF5555)
})
public class HadesConfig {

    // One shared Gson serves both reading and writing; pretty printing makes save() write indented
    // JSON.
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    // Resolved once, when the class loads, against the loader's config directory; the hades
    // subdirectory is created by save(), not here.
    private static final Path CONFIG_FILE = FabricLoader.getInstance()
            .getConfigDir().resolve("hades/config.json");

    // Stamped into every migrated file; migrate() compares the stored configVersion against fixed
    // thresholds, so a new migration step needs a threshold no higher than this value or it will
    // never run on files already saved at this version.
    private static final int CURRENT_VERSION = 19;

    // Built eagerly at class load; the private constructor keeps callers on getInstance(), and the
    // only other instances are the temporaries Gson builds inside load().
    private static final HadesConfig INSTANCE = new HadesConfig();
    public static HadesConfig getInstance() { return INSTANCE; }

    // Written to JSON so migrate() knows which steps to skip; load() resets it to CURRENT_VERSION
    // whatever the file held.
    private int configVersion = CURRENT_VERSION;

    // Master switch for the map and all overlays; like most fields here, it is written as-is and
    // copied back unchanged by load().
    @ConfigOption(category = "Map", name = "Enable Hades",
            desc = "Master toggle for the map + all overlays.")
    @Toggle
    private boolean enabled = true;

    // ── Developer (last category) ──
    @ConfigOption(category = "Developer", name = "&c&lDeveloper",
            desc = "&7Room-database editing/logging tools for contributors — leave &loff&r&7 "
                    + "for normal play. Takes effect after rejoining.")
    @InfoText
    private transient String devNote = "";
    // The @OnChange string refers by name to onDevModeChanged below, so renaming that method means
    // updating this string too.
    @ConfigOption(category = "Developer", name = "Dev Mode",
            desc = "Unlock the backend room-database commands.")
    @Toggle
    @OnChange("onDevModeChanged")
    private boolean devMode = false;

    // Only read at world join per its description, so changing it mid-session has no immediate
    // effect on registered commands.
    @ConfigOption(category = "Map", name = "Join Aliases",
            desc = "Register short join commands (/ce, /c1–/c7, /m1–/m7, /k1–/k5). Takes effect next world join.")
    @Toggle
    private boolean joinAliases = false;

    // ── Alerts & overlays ───────────────────────────────────────────
    private List<String> alertRooms = new ArrayList<>(); // room names that trigger the room-found alert

    // Paired with the alertRooms list above: the list decides which rooms alert, and this decides
    // whether a sound plays with that alert.
    @ConfigOption(category = "Room Alerts", name = "Room Alert Sound",
            desc = "Play a sound with the room-found alert.")
    @Toggle
    private boolean alertRoomSound = true;

    // Transient, so Gson skips it in both directions and the lambda survives load(); final because
    // the screen only ever runs it.
    @ConfigOption(category = "Map", name = "Edit HUD",
            desc = "Move/scale the map + score panels.")
    @Button(text = "Open HUD editor")
    public final transient Runnable editHudAction = () ->
            MapRenderer.openEditor();

    // Same transient/final pattern as editHudAction: the button's action is code, not saved state.
    @ConfigOption(category = "Room Alerts", name = "Choose Alert Rooms",
            desc = "Pick which rooms trigger a chat alert when they're found.")
    @Button(text = "Open room list")
    public final transient Runnable chooseAlertRoomsAction = () -> {
        // Reached through Minecraft.getInstance() at click time rather than captured at
        // construction, since the lambda is built when the singleton loads.
        Minecraft mc = Minecraft.getInstance();
        // Passes whatever screen is showing when the button is pressed into the RoomAlertScreen
        // constructor.
        mc.gui.setScreen(new RoomAlertScreen(mc.gui.screen()));
    };

    // Clears data held by RoomDatabase; nothing in this class's own state changes, so no save() is
    // needed.
    @ConfigOption(category = "Community Mapping", name = "Clear Local Database",
            desc = "Wipe locally-learned room data and reload the bundled database.")
    @Button(text = "Clear")
    public final transient Runnable clearLocalDbAction = () -> {
        // Runs before the chat message, so the confirmation is only reached after clearLocalData()
        // returns without throwing.
        RoomDatabase.getInstance().clearLocalData();
        // Looked up at click time for the same reason as in chooseAlertRoomsAction.
        Minecraft mc = Minecraft.getInstance();
        // mc.player is null outside a world, for example on the title screen, so the confirmation
        // is only sent when there is a player to receive it.
        if (mc.player != null) mc.player.sendSystemMessage(Component.literal(
                "§b[Hades] §7Local room database cleared — reloaded from the bundle."));
    };

    // Map HUD position and scale carry no @ConfigOption, so they do not appear on the settings
    // screen; they change only through setMapHudLayout.
    private float mapHudX = 4.0f;
    // Default vertical offset of the map panel; no range is enforced on load or set.
    private float mapHudY = 30.0f;
    // Scale must stay positive: load() and setMapHudLayout both replace zero or negative values
    // with 1.0.
    private float mapHudScale = 1.0f;

    // ── Decorators (each independent toggle) ────────────────────────
    @ConfigOption(category = "Decorators", name = "Room Names",
            desc = "Show each identified room's name.")
    @Toggle
    private boolean showRoomNames = true;

    // Independent of showRoomNames; each decorator toggle is read on its own.
    @ConfigOption(category = "Decorators", name = "Secret Counts",
            desc = "Show the secret count on each room.")
    @Toggle
    private boolean showSecrets = true;

    // Covers only your own marker; teammates are governed by the Players category toggles.
    @ConfigOption(category = "Decorators", name = "Your Marker",
            desc = "Show your own position marker on the map.")
    @Toggle
    private boolean showPlayer = true;

    // Its description says checkmarks replace the room name once cleared, so this interacts
    // visually with showRoomNames.
    @ConfigOption(category = "Decorators", name = "Checkmarks",
            desc = "Show cleared/failed checkmarks (replaces the name once cleared).")
    @Toggle
    private boolean showCheckmarks = true;

    // ── Party / teammates ────────────────────────────────────────────
    @ConfigOption(category = "Players", name = "Party Markers",
            desc = "Show teammates on the map (works even out of render distance).")
    @Toggle
    private boolean showPartyMarkers = true;

    // Only meaningful when teammate markers are drawn, but no @ShowIf links it to
    // showPartyMarkers, so it stays visible on the screen.
    @ConfigOption(category = "Players", name = "Player Names",
            desc = "Draw teammate names under their markers.")
    @Toggle
    private boolean showPlayerNames = true;

    // Chooses between a skin face and an arrow for each player marker.
    @ConfigOption(category = "Players", name = "Player Heads",
            desc = "Draw players as their skin face (rotated to facing) instead of an arrow.")
    @Toggle
    private boolean playerHeads = true;

    // ── Star mob tracking ───────────────────────────────────────────
    @ConfigOption(category = "Star Mobs", name = "Star Mob ESP",
            desc = "Through-wall box around starred mobs + minibosses.")
    @Toggle
    private boolean starMobEsp = false;
    // Hidden unless starMobEsp is on; the value is kept and saved even while hidden.
    @ConfigOption(category = "Star Mobs", name = "ESP Box Colour",
            desc = "Default box colour (minibosses override it).")
    @ColorPicker
    @ShowIf("starMobEsp")
    private int starMobEspColor = 0xFF5555;
    // Slider limits are 0 to 1 in steps of 0.05, but neither load() nor the setter clamps, so a
    // hand-edited value outside that range is kept.
    @ConfigOption(category = "Star Mobs", name = "ESP Fill Opacity",
            desc = "Opacity of the box fill (0 = outline only).")
    @Slider(min = 0.0, max = 1.0, step = 0.05)
    @ShowIf("starMobEsp")
    private float starMobEspFillAlpha = 0.2f;

    // The subcategory groups this with starMobLine under a shared heading within Star Mobs.
    @ConfigOption(category = "Star Mobs", subcategory = "Radar & Line", name = "Radar",
            desc = "Show star mobs as coloured dots on the map.")
    @Toggle
    private boolean radar = false;
    // Separate from radar; each of the two can be on without the other.
    @ConfigOption(category = "Star Mobs", subcategory = "Radar & Line", name = "Line to Nearest",
            desc = "Through-wall line to the closest star mob.")
    @Toggle
    private boolean starMobLine = false;

    // Its description says minibosses override the default ESP colour, so this decides whether
    // starMobEspColor applies to them.
    @ConfigOption(category = "Star Mobs", name = "Miniboss Colours",
            desc = "Colour known minibosses distinctly.")
    @Toggle
    private boolean minibossColors = true;

    // ── Wither doors ESP (next N wither doors ahead) ────────────────
    @ConfigOption(category = "Wither Doors", name = "Wither Door ESP",
            desc = "Through-wall box on the next wither doors ahead.")
    @Toggle
    private boolean witherDoorEsp = false;
    // Hidden on the screen unless witherDoorEsp is on.
    @ConfigOption(category = "Wither Doors", name = "Door Box Colour",
            desc = "Colour of the wither-door ESP boxes.")
    @ColorPicker
    @ShowIf("witherDoorEsp")
    private int witherDoorEspColor = 0x00E1FF; // cyan
    // The slider offers 1 to 10; load() turns zero or below into 2 and the setter floors at 1, but
    // nothing caps the upper end outside the slider.
    @ConfigOption(category = "Wither Doors", name = "Doors Ahead",
            desc = "How many upcoming wither doors to highlight.")
    @Slider(min = 1, max = 10, step = 1)
    @ShowIf("witherDoorEsp")
    private int witherDoorsAhead = 2;

    // ── Score HUD panel (independent toggle + movable position) ─────
    @ConfigOption(category = "Score", name = "Score Panel",
            desc = "Show the score/secrets/crypts/deaths HUD panel.")
    @Toggle
    private boolean showScore = true;
    // Shown only while showScore is on; the value is still saved when hidden.
    @ConfigOption(category = "Score", name = "Detailed Breakdown",
            desc = "Score panel shows a line-by-line breakdown. Off = compact.")
    @Toggle
    @ShowIf("showScore")
    private boolean detailedScore = false;
    // Score panel layout, like the map layout, is edited only through setScoreHudLayout and has no
    // screen entry.
    private float scoreHudX = 4.0f;
    // Default vertical offset of the score panel; no range is enforced.
    private float scoreHudY = 130.0f;
    // Kept positive the same way as mapHudScale: zero or below becomes 1.0 on load and on set.
    private float scoreHudScale = 1.0f;

    // Governs the client-side milestone chat alert; party-chat announcing is controlled separately
    // by announce270 and announce300.
    @ConfigOption(category = "Score", subcategory = "Alerts", name = "Milestone Alert",
            desc = "Client-side chat alert at 270 / 300 score.")
    @Toggle
    private boolean scoreMilestones = true;

    // group "270" pairs this toggle with announce270Message below, and group "300" does the same
    // for the 300 pair.
    @ConfigOption(category = "Score", subcategory = "Alerts", group = "270", name = "Announce 270 in /pc",
            desc = "&eSends to party chat&r (visible to your party) when you hit 270.")
    @Toggle
    private boolean announce270 = false;
    // Independent of announce270; either milestone can be announced alone.
    @ConfigOption(category = "Score", subcategory = "Alerts", group = "300", name = "Announce 300 in /pc",
            desc = "&eSends to party chat&r (visible to your party) when you hit 300.")
    @Toggle
    private boolean announce300 = false;
    // Only shown while announce270 is on; a null in the file leaves this default in place during
    // load().
    @ConfigOption(category = "Score", subcategory = "Alerts", group = "270", name = "270 Message",
            desc = "Party-chat message sent at 270 score.")
    @TextField
    @ShowIf("announce270")
    private String announce270Message = "270 Score reached!";
    // Same null fallback as the 270 message.
    @ConfigOption(category = "Score", subcategory = "Alerts", group = "300", name = "300 Message",
            desc = "Party-chat message sent at 300 score.")
    @TextField
    @ShowIf("announce300")
    private String announce300Message = "300 Score reached!";

    // A manual flag, since its description says the bonus cannot be auto-detected.
    @ConfigOption(category = "Score", name = "Mayor Paul (+10)",
            desc = "Add Paul's EZPZ +10 bonus (can't be auto-detected).")
    @Toggle
    private boolean mayorPaul = false;
    // Manual assumption used for the first death, per its description.
    @ConfigOption(category = "Score", name = "Assume Spirit Pet",
            desc = "Model the first death as a Spirit Pet death (−1 skill).")
    @Toggle
    private boolean assumeSpiritPet = false;
    // Switches the panel's secrets figure between found/needed and found/total.
    @ConfigOption(category = "Score", name = "Secrets: Show Needed",
            desc = "Panel shows secrets found / needed for max. Off = found / total.")
    @Toggle
    private boolean secretsShowNeeded = true;

    // The Secrets group collects this alert with its party-chat toggle and message.
    @ConfigOption(category = "Score", subcategory = "Alerts", group = "Secrets", name = "Secrets Done Alert",
            desc = "Chat alert when secrets reach the amount for full score.")
    @Toggle
    private boolean secretsDoneAlert = true;
    // Sends to party chat, unlike secretsDoneAlert, which only posts a client chat alert.
    @ConfigOption(category = "Score", subcategory = "Alerts", group = "Secrets", name = "Announce Secrets Done in /pc",
            desc = "&eSends to party chat&r (visible to your party) when all secrets are done.")
    @Toggle
    private boolean announceSecretsDone = false;
    // Shown only while announceSecretsDone is on; null in the file falls back to this default.
    @ConfigOption(category = "Score", subcategory = "Alerts", group = "Secrets", name = "Secrets Done Message",
            desc = "Party-chat message sent when secrets are done.")
    @TextField
    @ShowIf("announceSecretsDone")
    private String announceSecretsDoneMessage = "Secrets done!";

    // Adds an on-screen title on top of, not instead of, the milestone chat alert.
    @ConfigOption(category = "Score", subcategory = "Alerts", group = "Titles", name = "270/300 Title",
            desc = "Also pop an on-screen title at the 270 / 300 milestone.")
    @Toggle
    private boolean titleScoreMilestones = false;
    // Adds an on-screen title on top of the secrets-done chat alert.
    @ConfigOption(category = "Score", subcategory = "Alerts", group = "Titles", name = "Secrets Done Title",
            desc = "Also pop an on-screen title when secrets are done.")
    @Toggle
    private boolean titleSecretsDone = false;
    // Measured in ticks at 20 per second, so the default of 70 holds a title for 3.5 seconds. The
    // setter clamps to 20..200, but load() only swaps zero or below for 70, so a hand-edited 500
    // survives until the next set.
    @ConfigOption(category = "Score", subcategory = "Alerts", group = "Titles", name = "Title Duration (ticks)",
            desc = "How long on-screen titles stay (20 = 1s).")
    @Slider(min = 20, max = 200, step = 10)
    private int titleStayTicks = 70;

    // Only changes how run time is displayed, to millisecond precision.
    @ConfigOption(category = "Score", name = "Precise Time (ms)",
            desc = "Show run time to the millisecond (for speedrunners).")
    @Toggle
    private boolean preciseTime = false;

    // ── Updates ─────────────────────────────────────────────────────
    @ConfigOption(category = "Updates", name = "Update Check",
            desc = "On world join, check GitHub for a newer Hades release.")
    @Toggle
    private boolean updateCheckEnabled = true;

    // Controls whether the room database is fetched each launch; the fetch itself is done
    // elsewhere.
    @ConfigOption(category = "Updates", name = "Auto-Update Room Data",
            desc = "Fetch the latest room database per launch (only if changed). Offline-safe.")
    @Toggle
    private boolean roomDbAutoUpdate = true;

    // Turns on the clickable prompt for unrecognised rooms.
    @ConfigOption(category = "Community Mapping", name = "New-Room Prompt",
            desc = "Clickable chat prompt when you enter an unrecognised room, so you can help map it.")
    @Toggle
    private boolean autoIdentify = true;

    // The highlight and colour options below depend on this through chained @ShowIf links.
    @ConfigOption(category = "Mimic", name = "Detect Mimic",
            desc = "Find the Mimic via trapped-chest counts and alert on its death (+2).")
    @Toggle
    private boolean scanMimic = true;
    // Shown only while scanMimic is on.
    @ConfigOption(category = "Mimic", name = "Highlight Mimic Chest",
            desc = "Outline the Mimic's chest through walls once found.")
    @Toggle
    @ShowIf("scanMimic")
    private boolean highlightMimicChest = true;
    // Its @ShowIf targets highlightMimicChest, which is itself hidden when scanMimic is off, so
    // this is two links from the top toggle.
    @ConfigOption(category = "Mimic", name = "Mimic Chest Colour",
            desc = "Colour of the Mimic-chest highlight.")
    @ColorPicker
    @ShowIf("highlightMimicChest")
    private int mimicChestColor = 0xFF5555;

    // Mimic alerts
    @ConfigOption(category = "Mimic", subcategory = "Alerts", name = "Announce Mimic in /pc",
            desc = "&eSends to party chat&r (visible to your party) when the Mimic dies.")
    @Toggle
    private boolean announceMimic = false;
    // Shown only while announceMimic is on; null in the file falls back to this default.
    @ConfigOption(category = "Mimic", subcategory = "Alerts", name = "Mimic Message",
            desc = "Party-chat message sent on Mimic death.")
    @TextField
    @ShowIf("announceMimic")
    private String announceMimicMessage = "Mimic Dead!";
    // Independent of announceMimic; either can be on alone.
    @ConfigOption(category = "Mimic", subcategory = "Alerts", name = "Mimic Dead Title",
            desc = "Also pop an on-screen title when the Mimic dies.")
    @Toggle
    private boolean titleMimic = false;

    // Private, so outside code must go through getInstance(); Gson still uses this no-arg
    // constructor in load(), which means field initialisers supply the value of any key missing
    // from the file.
    private HadesConfig() {}

    // Expected to run once at startup, before settings are read. The file is always rewritten at
    // the end, so defaults, migrated keys and corrected values reach disk.
    public void load() {
        // On first run there is no file, so save() writes the in-memory defaults and the read path
        // is skipped.
        if (!Files.exists(CONFIG_FILE)) {
            save();
            return;
        }
        // Parsed into a JsonObject first, not straight into HadesConfig, so migrate() can add keys
        // before binding.
        try (Reader reader = Files.newBufferedReader(CONFIG_FILE)) {
            JsonObject json = GSON.fromJson(reader, JsonObject.class);
            // Gson returns null for an empty file, and in that case the current values are kept.
            if (json != null) {
                json = migrate(json);
                // Binds to a throwaway instance rather than the singleton, so each value can pass
                // a check before it is copied over.
                HadesConfig loaded = GSON.fromJson(json, HadesConfig.class);
                if (loaded != null) {
                    // The copy list below is explicit: a new persisted field must be added here,
                    // or its saved value is read and then dropped.
                    configVersion = CURRENT_VERSION;
                    enabled = loaded.enabled;
                    devMode = loaded.devMode;
                    joinAliases = loaded.joinAliases;
                    // A JSON null for alertRooms would otherwise store a null list;
                    // getAlertRooms() guards against that too.
                    alertRooms = loaded.alertRooms != null ? loaded.alertRooms : new ArrayList<>();
                    alertRoomSound = loaded.alertRoomSound;
                    mapHudX = loaded.mapHudX;
                    mapHudY = loaded.mapHudY;
                    // A scale of zero or below would collapse or flip the panel; for example a
                    // stored 0 becomes 1.0.
                    mapHudScale = loaded.mapHudScale > 0 ? loaded.mapHudScale : 1.0f;
                    showRoomNames = loaded.showRoomNames;
                    showSecrets = loaded.showSecrets;
                    showPlayer = loaded.showPlayer;
                    showCheckmarks = loaded.showCheckmarks;
                    showPartyMarkers = loaded.showPartyMarkers;
                    showPlayerNames = loaded.showPlayerNames;
                    playerHeads = loaded.playerHeads;
                    starMobEsp = loaded.starMobEsp;
                    starMobEspColor = loaded.starMobEspColor;
                    starMobEspFillAlpha = loaded.starMobEspFillAlpha;
                    radar = loaded.radar;
                    starMobLine = loaded.starMobLine;
                    minibossColors = loaded.minibossColors;
                    witherDoorEsp = loaded.witherDoorEsp;
                    witherDoorEspColor = loaded.witherDoorEspColor;
                    // A stored 0 or -3 becomes 2, the field's default, while 7 passes through
                    // unchanged.
                    witherDoorsAhead = loaded.witherDoorsAhead > 0 ? loaded.witherDoorsAhead : 2;
                    showScore = loaded.showScore;
                    detailedScore = loaded.detailedScore;
                    scoreHudX = loaded.scoreHudX;
                    scoreHudY = loaded.scoreHudY;
                    scoreHudScale = loaded.scoreHudScale > 0 ? loaded.scoreHudScale : 1.0f;
                    scoreMilestones = loaded.scoreMilestones;
                    announce270 = loaded.announce270;
                    announce300 = loaded.announce300;
                    // On the right-hand side, announce270Message is still the singleton's current
                    // value, so a null in the file keeps it.
                    announce270Message = loaded.announce270Message != null ? loaded.announce270Message : announce270Message;
                    announce300Message = loaded.announce300Message != null ? loaded.announce300Message : announce300Message;
                    mayorPaul = loaded.mayorPaul;
                    assumeSpiritPet = loaded.assumeSpiritPet;
                    secretsShowNeeded = loaded.secretsShowNeeded;
                    secretsDoneAlert = loaded.secretsDoneAlert;
                    announceSecretsDone = loaded.announceSecretsDone;
                    announceSecretsDoneMessage = loaded.announceSecretsDoneMessage != null
                            ? loaded.announceSecretsDoneMessage : announceSecretsDoneMessage;
                    titleScoreMilestones = loaded.titleScoreMilestones;
                    titleSecretsDone = loaded.titleSecretsDone;
                    titleMimic = loaded.titleMimic;
                    // Only non-positive values are replaced here; the 20..200 clamp is applied by
                    // the setter alone.
                    titleStayTicks = loaded.titleStayTicks > 0 ? loaded.titleStayTicks : 70;
                    preciseTime = loaded.preciseTime;
                    autoIdentify = loaded.autoIdentify;
                    updateCheckEnabled = loaded.updateCheckEnabled;
                    roomDbAutoUpdate = loaded.roomDbAutoUpdate;
                    scanMimic = loaded.scanMimic;
                    highlightMimicChest = loaded.highlightMimicChest;
                    // Here 0 counts as missing, so a stored 0 is read back as 0xFF5555.
                    mimicChestColor = loaded.mimicChestColor != 0 ? loaded.mimicChestColor : 0xFF5555;
                    announceMimic = loaded.announceMimic;
                    announceMimicMessage = loaded.announceMimicMessage != null ? loaded.announceMimicMessage : announceMimicMessage;
                }
            }
        } catch (Exception e) {
            // Covers I/O errors and malformed or mistyped JSON, including a non-numeric
            // configVersion in migrate(). The singleton keeps its current values, and the save()
            // that follows overwrites the unreadable file with them.
            System.out.println("[Hades] Failed to load config: " + e.getMessage());
        }
        // Runs on both success and failure, so the file on disk always ends up matching memory
        // with configVersion set to CURRENT_VERSION.
        save();
    }

    // Serialises the whole singleton each time; failures are printed and swallowed, so setters
    // never throw on disk errors.
    public void save() {
        try {
            // Creates the hades directory if needed and does nothing when it already exists.
            Files.createDirectories(CONFIG_FILE.getParent());
            try (Writer writer = Files.newBufferedWriter(CONFIG_FILE)) {
                // Gson skips static and transient fields, so GSON, the path, the button lambdas
                // and devNote never appear in the file.
                GSON.toJson(this, writer);
            }
        } catch (Exception e) {
            System.out.println("[Hades] Failed to save config: " + e.getMessage());
        }
    }

    // Each step adds a default only where a key is missing, so values the user saved are never
    // overwritten. Versions 5, 11 and 17 to 18 have no step. For example, a file at version 12
    // runs only the <13, <14, <15 and <16 steps.
    private static JsonObject migrate(JsonObject json) {
        // A file with no configVersion counts as 0, so every step runs on it.
        int version = json.has("configVersion") ? json.get("configVersion").getAsInt() : 0;

        // Steps are independent ifs, not else-ifs, so an old file passes through every later step
        // in order.
        if (version < 1) {
            if (!json.has("showRoomNames")) json.addProperty("showRoomNames", true);
            if (!json.has("showSecrets")) json.addProperty("showSecrets", true);
            if (!json.has("showPlayer")) json.addProperty("showPlayer", true);
        }
        if (version < 2 && !json.has("showCheckmarks")) json.addProperty("showCheckmarks", true);
        if (version < 3) {
            if (!json.has("starMobEspColor")) json.addProperty("starMobEspColor", 0xFF5555);
            if (!json.has("starMobEspFillAlpha")) json.addProperty("starMobEspFillAlpha", 0.2f);
            if (!json.has("minibossColors")) json.addProperty("minibossColors", true);
        }
        if (version < 4) {
            if (!json.has("witherDoorEspColor")) json.addProperty("witherDoorEspColor", 0x00E1FF);
            if (!json.has("witherDoorsAhead")) json.addProperty("witherDoorsAhead", 2);
        }
        if (version < 6) {
            if (!json.has("showScore")) json.addProperty("showScore", true);
            if (!json.has("scoreMilestones")) json.addProperty("scoreMilestones", true);
            if (!json.has("scoreHudScale")) json.addProperty("scoreHudScale", 1.0f);
        }
        if (version < 7 && !json.has("scanMimic")) json.addProperty("scanMimic", true);
        if (version < 8) {
            if (!json.has("showPartyMarkers")) json.addProperty("showPartyMarkers", true);
            if (!json.has("showPlayerNames")) json.addProperty("showPlayerNames", true);
        }
        if (version < 9 && !json.has("playerHeads")) json.addProperty("playerHeads", true);
        if (version < 10 && !json.has("autoIdentify")) json.addProperty("autoIdentify", true);
        if (version < 12 && !json.has("updateCheckEnabled")) json.addProperty("updateCheckEnabled", true);
        if (version < 13) {
            if (!json.has("highlightMimicChest")) json.addProperty("highlightMimicChest", true);
            if (!json.has("mimicChestColor")) json.addProperty("mimicChestColor", 0xFF5555);
        }
        if (version < 14 && !json.has("secretsShowNeeded")) json.addProperty("secretsShowNeeded", true);
        if (version < 15 && !json.has("roomDbAutoUpdate")) json.addProperty("roomDbAutoUpdate", true);
        if (version < 16 && !json.has("secretsDoneAlert")) json.addProperty("secretsDoneAlert", true);

        // Stamped last, so the returned object claims the current version whatever the input held.
        json.addProperty("configVersion", CURRENT_VERSION);
        return json;
    }

    // ── Getters / Setters ───────────────────────────────────────────

    public boolean isEnabled() { return enabled; }
    // The same pattern is used in every setter below: assign, then rewrite the whole file through
    // save().
    public void setEnabled(boolean v) { this.enabled = v; save(); }

    public boolean isJoinAliases() { return joinAliases; }
    public void setJoinAliases(boolean v) { this.joinAliases = v; save(); }

    public boolean isDevMode() { return devMode; }

    // Programmatic set; shows the same hint as toggling in the config screen does.
    public void setDevMode(boolean v) {
        // The previous value is captured before assignment, so the hint fires only on an off-to-on
        // change; setting true while it is already true stays silent.
        boolean was = this.devMode;
        this.devMode = v;
        save();
        if (v && !was) devModeEnabledHint();
    }

    // Called when Dev Mode is toggled in the config screen; tells the player a rejoin is needed.
    public void onDevModeChanged() {
        // Reads the field after the screen has changed it, so switching dev mode off shows
        // nothing.
        if (devMode) devModeEnabledHint();
    }

    private static void devModeEnabledHint() {
        // Fetched at call time, since this can run outside any world.
        Minecraft mc = Minecraft.getInstance();
        // Shown only when a player exists. addClientSystemMessage puts the text in local chat
        // without sending it to the server.
        if (mc.player != null) mc.gui.hud.getChat().addClientSystemMessage(Component.literal(
                "§8[§bHades§8] §eDev mode enabled §7— rejoin or relaunch to activate the dev "
                        + "commands (§f/hades status§7, §fscan§7, §fcoverage§7)."));
    }

    // Creates the list on demand if it is null. The stored list itself is returned, so callers
    // that change it directly are only saved by a later save().
    public List<String> getAlertRooms() {
        if (alertRooms == null) alertRooms = new ArrayList<>();
        return alertRooms;
    }
    public boolean isAlertRoom(String roomName) {
        // A null name is always false rather than being looked up.
        return roomName != null && getAlertRooms().contains(roomName);
    }
    public void setAlertRoom(String roomName, boolean on) {
        // A null name is ignored, and in that case no save happens.
        if (roomName == null) return;
        List<String> list = getAlertRooms();
        // Adding checks for duplicates first, so each name appears once; removing a name that is
        // not present changes nothing, though save() still runs.
        if (on) { if (!list.contains(roomName)) list.add(roomName); } else list.remove(roomName);
        save();
    }

    public boolean isAlertRoomSound() { return alertRoomSound; }
    public void setAlertRoomSound(boolean v) { this.alertRoomSound = v; save(); }

    public boolean isShowRoomNames() { return showRoomNames; }
    public void setShowRoomNames(boolean v) { this.showRoomNames = v; save(); }

    public boolean isShowSecrets() { return showSecrets; }
    public void setShowSecrets(boolean v) { this.showSecrets = v; save(); }

    public boolean isShowPlayer() { return showPlayer; }
    public void setShowPlayer(boolean v) { this.showPlayer = v; save(); }

    public boolean isShowPartyMarkers() { return showPartyMarkers; }
    public void setShowPartyMarkers(boolean v) { this.showPartyMarkers = v; save(); }
    public boolean isShowPlayerNames() { return showPlayerNames; }
    public void setShowPlayerNames(boolean v) { this.showPlayerNames = v; save(); }

    public boolean isPlayerHeads() { return playerHeads; }
    public void setPlayerHeads(boolean v) { this.playerHeads = v; save(); }

    public boolean isShowCheckmarks() { return showCheckmarks; }
    public void setShowCheckmarks(boolean v) { this.showCheckmarks = v; save(); }

    public boolean isStarMobEsp() { return starMobEsp; }
    public void setStarMobEsp(boolean v) { this.starMobEsp = v; save(); }

    public int getStarMobEspColor() { return starMobEspColor; }
    public void setStarMobEspColor(int v) { this.starMobEspColor = v; save(); }

    public float getStarMobEspFillAlpha() { return starMobEspFillAlpha; }
    public void setStarMobEspFillAlpha(float v) { this.starMobEspFillAlpha = v; save(); }

    public boolean isRadar() { return radar; }
    public void setRadar(boolean v) { this.radar = v; save(); }
    public boolean isStarMobLine() { return starMobLine; }
    public void setStarMobLine(boolean v) { this.starMobLine = v; save(); }

    public boolean isMinibossColors() { return minibossColors; }
    public void setMinibossColors(boolean v) { this.minibossColors = v; save(); }

    public boolean isWitherDoorEsp() { return witherDoorEsp; }
    public void setWitherDoorEsp(boolean v) { this.witherDoorEsp = v; save(); }
    public int getWitherDoorEspColor() { return witherDoorEspColor; }
    public void setWitherDoorEspColor(int v) { this.witherDoorEspColor = v; save(); }
    public int getWitherDoorsAhead() { return witherDoorsAhead; }
    // Floors at 1 only: setWitherDoorsAhead(0) stores 1, while 50 is kept.
    public void setWitherDoorsAhead(int v) { this.witherDoorsAhead = Math.max(1, v); save(); }

    public boolean isShowScore() { return showScore; }
    public void setShowScore(boolean v) { this.showScore = v; save(); }
    public boolean isDetailedScore() { return detailedScore; }
    public void setDetailedScore(boolean v) { this.detailedScore = v; save(); }

    public boolean isScoreMilestones() { return scoreMilestones; }
    public void setScoreMilestones(boolean v) { this.scoreMilestones = v; save(); }
    public boolean isAnnounce270() { return announce270; }
    public void setAnnounce270(boolean v) { this.announce270 = v; save(); }
    public boolean isAnnounce300() { return announce300; }
    public void setAnnounce300(boolean v) { this.announce300 = v; save(); }
    public String getAnnounce270Message() { return announce270Message; }
    public void setAnnounce270Message(String v) { this.announce270Message = v; save(); }
    public String getAnnounce300Message() { return announce300Message; }
    public void setAnnounce300Message(String v) { this.announce300Message = v; save(); }

    public boolean isMayorPaul() { return mayorPaul; }
    public void setMayorPaul(boolean v) { this.mayorPaul = v; save(); }
    public boolean isAssumeSpiritPet() { return assumeSpiritPet; }
    public void setAssumeSpiritPet(boolean v) { this.assumeSpiritPet = v; save(); }
    public boolean isSecretsShowNeeded() { return secretsShowNeeded; }
    public void setSecretsShowNeeded(boolean v) { this.secretsShowNeeded = v; save(); }

    public boolean isSecretsDoneAlert() { return secretsDoneAlert; }
    public void setSecretsDoneAlert(boolean v) { this.secretsDoneAlert = v; save(); }
    public boolean isAnnounceSecretsDone() { return announceSecretsDone; }
    public void setAnnounceSecretsDone(boolean v) { this.announceSecretsDone = v; save(); }
    public String getAnnounceSecretsDoneMessage() { return announceSecretsDoneMessage; }
    public void setAnnounceSecretsDoneMessage(String v) { this.announceSecretsDoneMessage = v; save(); }
    public boolean isTitleScoreMilestones() { return titleScoreMilestones; }
    public void setTitleScoreMilestones(boolean v) { this.titleScoreMilestones = v; save(); }
    public boolean isTitleSecretsDone() { return titleSecretsDone; }
    public void setTitleSecretsDone(boolean v) { this.titleSecretsDone = v; save(); }
    public int getTitleStayTicks() { return titleStayTicks; }
    // Math.clamp keeps the value within the slider's range, so 250 becomes 200 and 5 becomes 20.
    public void setTitleStayTicks(int v) { this.titleStayTicks = Math.clamp(v, 20, 200); save(); }

    public boolean isPreciseTime() { return preciseTime; }
    public void setPreciseTime(boolean v) { this.preciseTime = v; save(); }

    public boolean isRoomDbAutoUpdate() { return roomDbAutoUpdate; }
    public void setRoomDbAutoUpdate(boolean v) { this.roomDbAutoUpdate = v; save(); }

    public boolean isUpdateCheckEnabled() { return updateCheckEnabled; }
    public void setUpdateCheckEnabled(boolean v) { this.updateCheckEnabled = v; save(); }

    public boolean isAutoIdentify() { return autoIdentify; }
    public void setAutoIdentify(boolean v) { this.autoIdentify = v; save(); }

    public boolean isScanMimic() { return scanMimic; }
    public void setScanMimic(boolean v) { this.scanMimic = v; save(); }
    public boolean isHighlightMimicChest() { return highlightMimicChest; }
    public void setHighlightMimicChest(boolean v) { this.highlightMimicChest = v; save(); }
    public int getMimicChestColor() { return mimicChestColor; }
    public void setMimicChestColor(int v) { this.mimicChestColor = v; save(); }

    public boolean isAnnounceMimic() { return announceMimic; }
    public void setAnnounceMimic(boolean v) { this.announceMimic = v; save(); }
    public String getAnnounceMimicMessage() { return announceMimicMessage; }
    public void setAnnounceMimicMessage(String v) { this.announceMimicMessage = v; save(); }
    public boolean isTitleMimic() { return titleMimic; }
    public void setTitleMimic(boolean v) { this.titleMimic = v; save(); }

    public float getScoreHudX() { return scoreHudX; }
    public float getScoreHudY() { return scoreHudY; }
    public float getScoreHudScale() { return scoreHudScale; }
    // Position and scale are set together and saved once; the scale guard matches load(), so 0 or
    // below becomes 1.0.
    public void setScoreHudLayout(float x, float y, float scale) {
        this.scoreHudX = x; this.scoreHudY = y; this.scoreHudScale = scale > 0 ? scale : 1.0f; save();
    }

    public float getMapHudX() { return mapHudX; }
    public float getMapHudY() { return mapHudY; }
    public float getMapHudScale() { return mapHudScale; }
    public void setMapHudLayout(float x, float y, float scale) {
        // Same guard and single save as setScoreHudLayout; the HUD editor opened by editHudAction
        // is where these values come from.
        this.mapHudX = x; this.mapHudY = y; this.mapHudScale = scale > 0 ? scale : 1.0f; save();
    }
}
