package com.chinamobile.ots.engine.executor.data;

/**
 * 执行器状态定义类，定义所有状态。
 * 
 * 
 */
public class ExecutorState {
	/** 初始状态，标识执行器开始执行。 */
	public final static int start = 1;
	/** 成功状态，标识执行器被创建并成功执行。 */
	public final static int success = 2;
	/** 运行状态，标识执行器被创建并正在执行。 */
	public final static int run = 3;
	/** 失败状态，表示执行器被创建但是执行失败。 */
	public final static int failure = 4;
	/** 执行完毕状态。 */
	public final static int finish = 5;
}
