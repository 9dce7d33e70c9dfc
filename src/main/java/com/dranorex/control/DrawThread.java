package com.dranorex.control;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

public class DrawThread extends PeriodicThread {
	private ScalableSurfaceView view;

	public DrawThread(ScalableSurfaceView view) {
		this.view = view;
		setDrawState(GameUtils.frameRate);
	}

	// 绘制速率（帧/秒），0 为不限速。
	public void setDrawState(int frameRate) {
		setInterval(frameRate > 0 ? 1000 / frameRate : 0);
	}

	public void startDrawing() {
		begin();
	}

	public void pauseDrawing() {
		pause();
	}

	public void stopDrawing() {
		terminate();
	}

	@Override
	public void tick() {
		SurfaceHolder holder = view.getHolder();
		Canvas canvas = holder.lockCanvas();
		if (canvas == null)
			return;
		try {
			canvas.setDrawFilter(view.getDrawFilter());
			view.drawContent(canvas);
		} finally {
			holder.unlockCanvasAndPost(canvas);
		}
	}
}
