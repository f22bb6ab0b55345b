package unnamed;

/**
 * The logged-in player's profile (GameCanvas.localPlayer): packet 12 fills it, the profile screen
 * and the tables read it.
 */
public final class ProfileInfo {
    /**
     * The strings start empty, not null, so they can be drawn before packet 12 fills them.
     */
    public String name = "";
    public String fullName = "";
    public String lastLogout = "";
    public String phone = "";
    public int money;
    public int gender;
    public int maxMoney;
    public int redeemCount;
    public int wins;
    public int losses;
    public int position;

    public final void setMoney(int money) {
        this.money = money;
    }

    public final int getBalance() {
        return money;
    }
}
