/*
 * Clears the current panel's loading flag, asks the platform to open the stored URL and exits the
 * MIDlet.
 */
package unnamed;

import javax.microedition.io.ConnectionNotFoundException;

import main.MMidlet;

final class UrlLaunchAction implements Action
{
    private final String url;

    UrlLaunchAction(HallScreen receiver, String url)
    {
        this.url = url;
    }

    public final void execute()
    {
        HallScreen.currentPanel.loading = false;
        try
        {
            // If the platform cannot handle the URL, the exception is printed and exit is skipped,
            // so the application keeps running.
            MMidlet.getInstance().platformRequest(url);
            MMidlet.getInstance().exit();
        }
        catch (ConnectionNotFoundException exception)
        {
            exception.printStackTrace();
        }
    }
}
