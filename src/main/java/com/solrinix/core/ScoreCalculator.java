package com.solrinix.core;

/**
 * The dungeon score rules: skill, explore, speed and bonus, each from the live run values that
 * {@link DungeonRunState} reads, and the floor requirements they are measured against.
 */
public final class ScoreCalculator {

    private ScoreCalculator() {}

    /** A floor's required secret percentage and time limit in seconds. */
    public static final class FloorRequirement {
        // Until a floor is read nothing is required: no secret part, and no time limit to pass.
        public static final FloorRequirement NONE = new FloorRequirement(0, 0);

        public final int percentage;
        public final int timeLimit;

        private FloorRequirement(int percentage, int timeLimit) {
            this.percentage = percentage;
            this.timeLimit = timeLimit;
        }

        /** "E", "F1"–"F7" or "M1"–"M7"; anything else gives {@link #NONE}. */
        public static FloorRequirement of(String floor) {
            return switch (floor) {
                case "E", "F1" -> new FloorRequirement(30, 600);
                case "F2" -> new FloorRequirement(40, 600);
                case "F3" -> new FloorRequirement(50, 600);
                case "F4" -> new FloorRequirement(60, 720);
                case "F5" -> new FloorRequirement(70, 600);
                case "F6" -> new FloorRequirement(85, 720);
                case "F7" -> new FloorRequirement(100, 840);
                case "M1", "M2", "M3", "M4", "M5" -> new FloorRequirement(100, 480);
                case "M6" -> new FloorRequirement(100, 600);
                case "M7" -> new FloorRequirement(100, 840);
                default -> NONE;
            };
        }
    }

    public record Score(int skill, int explore, int speed, int bonus) {
        public int total() { return skill + explore + speed + bonus; }
    }

    // Share of the rooms done, counting the extra rooms not yet shown; 0 while the total is unknown.
    private static double roomFraction(int completed, int extra, int total) {
        return total > 0 ? Math.min(1.0, (completed + extra) / (double) total) : 0;
    }

    public static int skillScore(int completed, int extra, int total, int puzzlePenalty, int deathPenalty) {
        int skill = 20 + (int) Math.floor(80 * roomFraction(completed, extra, total)) - puzzlePenalty - deathPenalty;
        return Math.clamp(skill, 20, 100);
    }

    public static int exploreScore(int completed, int extra, int total, double secretsPercent, int requiredPercent) {
        int rooms = (int) Math.floor(60 * roomFraction(completed, extra, total));
        // With no known requirement the secrets earn nothing.
        int secrets = requiredPercent > 0
                ? (int) Math.floor(40 * Math.min(1.0, secretsPercent / requiredPercent)) : 0;
        return rooms + secrets;
    }

    /**
     * 100 up to the time limit; past it one point is lost per 2% of the limit down to 90, per 4%
     * down to 80, per 5% down to 70, then per 10%, never below 0. No limit (0) costs nothing.
     */
    public static int timeScore(int elapsedSeconds, int timeLimit) {
        long over = elapsedSeconds - (long) timeLimit;
        if (timeLimit <= 0 || over <= 0) return 100;
        // Overtime in hundredths of the limit, compared without rounding: 2% of the limit is 2 * timeLimit here.
        long pct = over * 100;
        long limit = timeLimit;
        long score;
        if (pct <= 20 * limit) score = 100 - pct / (2 * limit);
        else if (pct <= 60 * limit) score = 90 - (pct - 20 * limit) / (4 * limit);
        else if (pct <= 110 * limit) score = 80 - (pct - 60 * limit) / (5 * limit);
        else score = 70 - (pct - 110 * limit) / (10 * limit);
        return (int) Math.max(0, score);
    }

    /** Crypts (at most 5), the Mimic on a mimic floor (+2), a Prince (+1) and Mayor Paul (+10). */
    public static int bonusScore(boolean mayorPaul, int crypts, boolean mimic, boolean prince, boolean bat,
                                 double secretsPercent, boolean floorHasMimics) {
        // The bat and the secret percentage earn no bonus points.
        return Math.clamp(crypts, 0, 5) + (mimic && floorHasMimics ? 2 : 0) + (prince ? 1 : 0) + (mayorPaul ? 10 : 0);
    }

    /** On the Entrance, skill and explore count at 70%, rounded down. */
    public static Score compose(int skill, int explore, int speed, int bonus, boolean isEntrance) {
        if (isEntrance) {
            skill = skill * 7 / 10;
            explore = explore * 7 / 10;
        }
        return new Score(skill, explore, speed, bonus);
    }
}
