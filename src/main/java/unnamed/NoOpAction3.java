package unnamed;

final class NoOpAction3 implements Action {

    NoOpAction3(ShowWaitingRoomAction owner){
    }

    public final void execute(){
    }
}
