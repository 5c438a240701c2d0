package com.chinamobile.ots.engine.executor;

import android.os.Handler;
import android.os.Looper;

import com.chinamobile.ots.engine.executor.data.ExecutorListener;
import com.chinamobile.ots.engine.executor.data.ExecutorResponse;
import com.chinamobile.ots.engine.executor.data.ExecutorState;
import com.chinamobile.ots.engine.executor.model.BaseExecutor;

/**
 * Event codes are the ExecutorState values: start (pre-start), success, run, failure, finish.
 */
public abstract class ExecutorAdapter extends BaseExecutor {

	/**
	 * 缓存的执行监听器
	 */
	private ExecutorListener cachedListener = null;

	private Handler handler = null;

	/**
	 * 消息是否在UI线程处理
	 */
	private boolean handleMessageInUi = true;

	/**
	 * 事件派发
	 * 
	 * @param type
	 */
	private void dispatchEvent(int type) {
		// The listener is fetched once and then cached. A listener set after the first non-null
		// one is not picked up.
		if (this.cachedListener == null) {
			// 如果监听器没有被赋值，就赋值一下
			this.cachedListener = this.getExecutorListener();
		}
		// 如果监听器仍为空，就不执行
		if (this.cachedListener != null) {
			postOrDispatch(type);
		}
	}

	/**
	 * 处理消息，判断执行线程
	 * 
	 * @param type
	 */
	private void postOrDispatch(int type) {
		// By default, events go through a main-looper handler. Each message carries the response
		// of its own send, so a later send does not replace it.
		if (this.handleMessageInUi) {
			if (this.handler == null) {
				this.handler = new ExecutorMessageHandler(this,
						Looper.getMainLooper());
			}
			this.handler.sendMessage(this.handler.obtainMessage(type, this.getResponse()));
		} else {
			this.dispatchToListener(type, this.getResponse());
		}

	}

	/**
	 * 发送给监听器
	 * 
	 * @param type
	 */
	final void dispatchToListener(int type, ExecutorResponse response) {
		switch (type) {
		case ExecutorState.start:
			this.cachedListener.onPreStart();
			break;
		case ExecutorState.success:
			this.cachedListener.onSuccess(response);
			break;
		case ExecutorState.failure:
			this.cachedListener.onFailure(response);
			break;
		case ExecutorState.finish:
			this.cachedListener.onFinish();
			break;
		case ExecutorState.run:
			this.cachedListener.onRunning(response);
			break;
		default:
			break;
		}
	}

	/**
	 * 接口模板
	 */
	public abstract void executeImpl();

	@Override
	public final void execute() {
		// Pre-start is always dispatched before the subclass work begins.
		this.sendPreStartMessage();
		this.executeImpl();
	}

	/**
	 * 发送失败
	 * 
	 * @param t
	 */
	public void sendFailureMessage(Object t) {
		ExecutorResponse response = new ExecutorResponse();
		response.setData(t);
		this.setResponse(response);
		this.dispatchEvent(ExecutorState.failure);
	}

	/**
	 * 发送完成
	 */
	public void sendFinishMessage() {
		this.dispatchEvent(ExecutorState.finish);
	}

	/**
	 * 发送开始
	 */
	public void sendPreStartMessage() {
		this.dispatchEvent(ExecutorState.start);
	}

	/**
	 * 发送运行
	 * 
	 * @param t
	 */
	public void sendRunMessage(Object t) {
		ExecutorResponse response = new ExecutorResponse();
		response.setData(t);
		this.setResponse(response);
		this.dispatchEvent(ExecutorState.run);
	}

	/**
	 * 发送成功
	 * 
	 * @param t
	 */
	public void sendSuccessMessage(Object t) {
		ExecutorResponse response = new ExecutorResponse();
		response.setData(t);
		this.setResponse(response);
		this.dispatchEvent(ExecutorState.success);
	}

	public void setHandleMessageInUI(boolean handleMessageInUI) {
		this.handleMessageInUi = handleMessageInUI;
	}
}
