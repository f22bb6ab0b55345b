package unnamed;

/**
 * The raise menu of a betting table, shown as the table's popup: all in, half the pot, a quarter
 * of the pot and twice the pot on top of what is owed, each at most every chip left.
 */
final class RaiseMenu {

    private final BettingTable table;
    private final String[] optionValues = new String[4];

    RaiseMenu(BettingTable table) {
        this.table = table;
        int chips = table.seats[0].getCoin();
        // The order must match the labels, optionNames and the four actions. With chips 60, owed
        // 20 and pot 100: 60, 70 capped to 60, 45, and 220 capped to 60.
        int[] amounts = { chips, table.owed + table.potSize / 2, table.owed + table.potSize / 4, table.owed + table.potSize * 2 };
        String[] labels = new String[4];
        for (int i = 0; i < 4; i++) {
            // Amounts are kept as decimal strings; the actions parse them back with parseInt.
            this.optionValues[i] = "" + Math.min(amounts[i], chips);
            labels[i] = table.optionNames[i] + ": " + this.optionValues[i];
        }
        table.showPopup(labels, new Action[] { new AllInRaiseAction(this), new HalfPotRaiseAction(this), new QuarterPotRaiseAction(this), new DoublePotRaiseAction(this) },
            table.createBackKey(Text.getBackLabel()), table.createOkKey(table.optionNames[4]), 0);
        table.popupOpen = true;
    }

    static String[] getOptionValues(RaiseMenu menu) {
        return menu.optionValues;
    }

    /** The raise is sent: the menu goes and the keys wait for the next turn. */
    final void close() {
        this.table.closePopup();
        this.table.resetUi();
    }
}
