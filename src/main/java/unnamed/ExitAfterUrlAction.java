package unnamed;

import main.GameCanvas;
import main.MMidlet;

final class ExitAfterUrlAction implements Action
{
    ExitAfterUrlAction(HallScreen receiver)
    {
    }

    public final void run()
    {
        GameCanvas.version = HallScreen.defaultVersion;
        try
        {
            MMidlet.getInstance().platformRequest(HallScreen.upgradeUrl);
            MMidlet.getInstance().exit();
        }
        catch (Exception _ex) { }
    }
}
