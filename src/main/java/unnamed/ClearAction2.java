package unnamed;

final class ClearAction2 implements Action
{
    private final WaitingRoomScreen target;

    ClearAction2(WaitingRoomScreen target)
    {
        this.target = target;
    }

    public final void run()
    {
        ServerRequest.sendFold();
        WaitingRoomScreen.getPanel(this.target).showTimedDialog("");
    }
}
