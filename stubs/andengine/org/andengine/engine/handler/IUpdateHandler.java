// Stand-in for AndEngine's IUpdateHandler: called once a frame by the engine or its entity.
package org.andengine.engine.handler;

public interface IUpdateHandler {

	void onUpdate(float pSecondsElapsed);

	void reset();
}
