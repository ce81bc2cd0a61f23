/*
 * Four quarter-turn states, with conversions to degrees and from a turn count.
 */
package rotation;

/**
 * Quarter turns of the photo editor.
 */
public enum RotateDegree {
    Degree_0,
    Degree_90,
    Degree_180,
    Degree_270;

    public static float getDegree(RotateDegree degree) {
        return degree.ordinal() * 90f;
    }

    /**
     * The turn with this ordinal, wrapped modulo 4, so the turn after Degree_270 is Degree_0.
     */
    public static RotateDegree getStatus(int ordinal) {
        // floorMod keeps negatives in range: -1 gives 3, which is Degree_270.
        return values()[Math.floorMod(ordinal, values().length)];
    }
}
