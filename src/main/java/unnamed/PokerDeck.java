package unnamed;

/** Card art of the Poker, Xì tố and Liêng deck: a green back. */
public final class PokerDeck extends PhomDeck {
    private static PokerDeck instance;

    private PokerDeck() {
        super(0x207040);
    }

    public static PokerDeck getInstance() {
        if (instance == null)
            instance = new PokerDeck();
        return instance;
    }
}
