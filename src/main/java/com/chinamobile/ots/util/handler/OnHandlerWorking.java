package com.chinamobile.ots.util.handler;

/**
 * A piece of work run by HandlerWorkingManager, inline or on a worker thread.
 */
public interface OnHandlerWorking {
	Object handlerWorking(Object... args);
}
