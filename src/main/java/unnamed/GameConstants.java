package unnamed;

/**
 * delay is not final: it starts at 0 and may be changed at run time.
 */
public final class GameConstants {
    /** First byte of the register and login requests. */
    public static byte delay = 0;
}
