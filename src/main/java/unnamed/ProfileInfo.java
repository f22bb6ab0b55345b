package unnamed;

/**
 * The logged-in player's profile (GameCanvas.localPlayer): packet 12 fills it, the profile screen
 * and the tables read it.
 */
public final class ProfileInfo {
    public String name = "";
    public String fullName = "";
    public String statusText = "";
    public String deviceInfo = "";
    public int money;
    public int avatar;
    public int level;
    public int experience;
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
