/*
 * A View that paints every effect in its shared list on each draw and keeps redrawing until
 * paused. Ticker threads and the effects themselves add and remove entries while onDraw iterates,
 * so a copy-on-write list lets each loop see a fixed snapshot.
 */
package com.dranorex.action;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.view.FightView;

import java.util.concurrent.CopyOnWriteArrayList;

public final class EffectLayer extends View {
	private CopyOnWriteArrayList effects = new CopyOnWriteArrayList();
	private boolean paused = false;

	public FightView scene;
	private MHJZActivity activity;

	public EffectLayer(MHJZActivity ctx, FightView scene) {
		super(ctx);
		this.activity = ctx;
		this.scene = scene;
	}

	public final CopyOnWriteArrayList getEffects() {
		return effects;
	}

	public final void pause() {
		paused = true;
	}

	@Override
	protected final void onDraw(Canvas g) {
		super.onDraw(g);

		for (Effect e : (CopyOnWriteArrayList<Effect>) effects) {
			e.draw(g, 0, 0, null);
		}

		// Invalidating from inside onDraw schedules the next frame, so after pause() the loop
		// stops once the current draw ends.
		if (!paused) {
			invalidate();
		}
	}
	
	@Override
	public final boolean onTouchEvent(MotionEvent motionEvent) {
		return super.onTouchEvent(motionEvent);
	}

}
