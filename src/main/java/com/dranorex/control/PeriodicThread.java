/*
 * A thread base class that calls tick() in a loop, sleeping interval ms between calls while active
 * and polling every idleInterval ms while paused. begin starts or reactivates it, pause stops
 * ticking but keeps the thread alive, and terminate ends the loop after its current sleep.
 */
package com.dranorex.control;

import android.os.Handler;

public abstract class PeriodicThread extends Thread {
	protected boolean running = true;// 控制线程是否工作。
	protected int interval = 180;// 默认两帧时间间隔180ms，即5.55FPS。
	protected boolean active = true;// 是否处于活动状态。
	protected Handler handler = new Handler();
	protected int idleInterval = 1500;// 暂停时的轮询间隔。

	// -----------------------------------------------------------------------
	// PeriodicThread
	public PeriodicThread() {
		running = true;
		active = true;
		// Overrides the 1500 initializer, so a paused thread rechecks every 180 ms.
		idleInterval = 180;
	}

	// -----------------------------------------------------------------------
	// setInterval()
	public final void setInterval(int time) {
		interval = time;
	}

	// -----------------------------------------------------------------------
	// begin()
	public final void begin() {
		running = true;
		active = true;
		if (!isAlive()) {
			start();
		}
	}

	// -----------------------------------------------------------------------
	// pause()
	public final void pause() {
		active = false;
	}

	// -----------------------------------------------------------------------
	// terminate()
	public final void terminate() {
		active = false;
		running = false;
	}

	// -----------------------------------------------------------------------
	// getInterval()
	public final int getInterval() {
		return interval;
	}

	// -----------------------------------------------------------------------
	// tick()
	public abstract void tick();

	// -----------------------------------------------------------------------
	// run()
	@Override
	public void run() {
		try {
			sleep(180);
		} catch (Exception e) {
			e.printStackTrace();
		}
		while (running) {
			// After pause, the inner loop still finishes its current tick and sleep before
			// dropping to idle polling.
			while (active) {
				tick();
				try {
					sleep(interval);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			try {
				sleep(idleInterval);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
