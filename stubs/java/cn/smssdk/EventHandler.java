// Stand-in for Mob SMSSDK (cn.smssdk), an SMS verification service that cannot be had here: it makes
// and checks the codes itself; no SMS is sent.
package cn.smssdk;

/** Told the outcome of each SMSSDK call: result RESULT_COMPLETE with data, or RESULT_ERROR with a Throwable. */
public abstract class EventHandler {

    public abstract void afterEvent(int event, int result, Object data);
}
