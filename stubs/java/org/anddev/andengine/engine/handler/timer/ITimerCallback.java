// Stand-in for AndEngine's ITimerCallback (not the real engine, draws nothing).
package org.anddev.andengine.engine.handler.timer;

public interface ITimerCallback {
	public void onTimePassed(TimerHandler pTimerHandler);
}
