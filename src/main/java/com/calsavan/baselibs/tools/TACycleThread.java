/*
 * Runs doFunc over and over on this thread, logging and swallowing its exceptions, until
 * onTDestory clears the volatile flag and waits up to one second for the loop to end.
 */
package com.calsavan.baselibs.tools;

/**
 *抽象循环Thread，自动在 run 中 执行死循环，直到 销毁标志置位
 */
public abstract class TACycleThread extends Thread {
	
	
	//需要结束循环
	private volatile boolean isRunning = true;	
	
	@Override
	public  void  run(){
		
		super.run() ;
		
		while(isRunning){
			
			try {
				
				doFunc() ;
				
			} catch (Exception e) {
				TTools.javaErr(e) ;
			}
			
		}
	}
	
	
	/**
	 * 循环执行业务函数
	 */
	abstract public void  doFunc() throws Exception;

	//销毁线程
	public void onTDestory(){
		
		isRunning = false ;
		
		try {
			this.join(1000) ;
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
