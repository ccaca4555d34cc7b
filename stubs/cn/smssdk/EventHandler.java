package cn.smssdk;

// Stand-in for the SMS code service's event callback.
public class EventHandler {
    public void afterEvent(int event, int result, Object data) {
    }
}
