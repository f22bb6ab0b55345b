package unnamed;

/** Card art of the Tiến lên, Sâm and Ba cây deck: a blue back. */
public final class StandardDeck extends PhomDeck {
    private static StandardDeck instance;

    private StandardDeck() {
        // The colour passed up is this deck's back colour.
        super(0x2040a0);
    }

    /**
     * Built on the first call and shared after that.
     */
    public static StandardDeck getInstance() {
        if (instance == null)
            instance = new StandardDeck();
        return instance;
    }
}
