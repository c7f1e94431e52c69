/*
 * Runs as a background thread that wakes every 200 ms, adds up the elapsed time and calls
 * onTickTack once the total reaches intervalMills. stopTimer and restart pause or resume the
 * callbacks while the loop keeps running. destroyTimer ends the loop.
 */
package cn.org.bjca.anysign.core.utils;

public abstract class BJCAAnySignCirculatedTimer extends Thread {
	/**
	 * Ticks are quantised to this period: an interval of 1000 fires after five sleeps, and an
	 * interval of 300 fires at 400 ms.
	 */
	private static final int sleepMills = 200;

	private int intervalMills = 0;
	private int countMills = 0;
	private volatile boolean keepRunning = true;
	private volatile boolean stopTimer = false;
	private boolean isDestroyed = false;

	public BJCAAnySignCirculatedTimer(int intervalMills) {
		super();
		this.intervalMills = intervalMills;
	}

	public boolean isStarted() {
		return isAlive();
	}

	public abstract void onTickTack();

	@Override
	protected void finalize() throws Throwable {
		keepRunning = false;
		super.finalize();
	}

	@Override
	public void run() {
		super.run();

		// The counter is checked before sleeping, so an interval of 0 fires right away and then
		// every 200 ms.
		while (keepRunning) {
			if (countMills >= intervalMills) {
				// While paused, the counter still wraps to zero, so time spent paused does not
				// pile up into an immediate tick.
				if (!stopTimer) {
					onTickTack();
				}

				countMills = 0;			
			}
			
			countMills += sleepMills;
			try {
				Thread.sleep(sleepMills);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	public void resetOnRun() {
		countMills = 0;
	}

	public void stopTimer() {
		stopTimer = true;
	}

	/**
	 * Clears the pause and resets the counter, so the next tick comes a full interval after this
	 * call.
	 */
	public void restart() {
		stopTimer = false;
		resetOnRun();
	}

	public void destroyTimer() {
		keepRunning = false;
		isDestroyed = true;

		// The interrupt wakes the sleep at once; the loop then sees keepRunning false and the
		// thread exits.
		this.interrupt();
	}

	public boolean isDestroyed() {
		return isDestroyed;
	}
}
