/*
 * Menu action that, when run, either sends a one-int request through the shared connection or
 * opens a yes/no recharge dialog on the owning menu's screen; the dialog's buttons get this action
 * so they can reach the owner through getOwner.
 */
package unnamed;

import main.GameCanvas;

final class ChangeTableAction implements Action {

    ChangeTableAction(MenuAction owner) {
        this.owner = owner;
    }

    public final void execute() {
        Packet packet;
        // Sends the request only when the balance exceeds the table's minimum bet; otherwise,
        // below 500, offers a recharge instead.
        if (GameCanvas.localPlayer.getBalance() > MenuAction.getScreen(this.owner).minBet) {
            try {
                (packet = new Packet((byte) -97)).getWriter().writeInt(-1);
                ConnectionManager.getInstance().send(packet);
            } catch (Exception e) {
            }
        } else if (GameCanvas.localPlayer.getBalance() < 500) {
            MenuAction.getScreen(this.owner).showDialog("Tài khoản không còn đủ để tiếp tục chơi,bạn có muốn nạp thêm $ ?", new Button("Đồng ý", new AcceptRechargeAction(this)), new Button("Không", new DeclineRechargeAction(this)), MenuAction.getScreen(this.owner).centerKey);
        }
    }

    static MenuAction getOwner(ChangeTableAction action) {
        return action.owner;
    }

    private final MenuAction owner;
}
