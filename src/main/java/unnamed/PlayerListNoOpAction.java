/*
 * Action whose execute does nothing; the constructor ignores its owner argument.
 */
package unnamed;

final class PlayerListNoOpAction implements Action {

    PlayerListNoOpAction(ShowWaitingRoomAction owner){
    }

    public final void execute(){
    }
}
