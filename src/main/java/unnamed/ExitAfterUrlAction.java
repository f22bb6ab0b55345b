package unnamed;

import main.GameCanvas;
import main.MMidlet;

final class ExitAfterUrlAction implements Action
{
    ExitAfterUrlAction(HallScreen receiver)
    {
    }

    public final void execute()
    {
        GameCanvas.version = HallScreen.currentUsername;
        try
        {
            MMidlet.getInstance().platformRequest(HallScreen.currentPassword);
            MMidlet.getInstance().exit();
        }
        catch (Exception _ex) { }
    }
}
