/*
 * Records HallScreen's latest version on the game canvas, asks the platform to open the download
 * URL, then exits the MIDlet; any exception from either call is swallowed.
 */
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
        GameCanvas.version = HallScreen.latestVersion;
        try
        {
            MMidlet.getInstance().platformRequest(HallScreen.downloadUrl);
            MMidlet.getInstance().exit();
        }
        catch (Exception _ex) { }
    }
}
