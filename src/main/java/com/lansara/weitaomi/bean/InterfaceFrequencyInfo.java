/*
 * Throttles page loads: callers count visits with addSelf and ask isMoreFrequently before loading,
 * which allows calls while visitTimes is at most 4 inside a 15-second window, then blocks for 30
 * seconds and resets through delay.
 */
package com.lansara.weitaomi.bean;

/**
 * @aboutPage 给定时间范围内 限制访问接口 因为有加载操作 所以可能会有一些连续的滑动
 * 不进行延时只限制需要知道上次访问时间
 * 所以默认在间隔时间内连续访问超过4次当做频繁访问
 */
public class InterfaceFrequencyInfo {

	//访问次数
	private int visitTimes = 1;

	//初始间隔时间
	private long spaceTime = 15 * 1000;

	//是否处于频繁访问状态 频繁时间隔改为30秒
	private boolean isOften = false;


	private long firstAccessTime ;

	public InterfaceFrequencyInfo() {
		firstAccessTime = System.currentTimeMillis();
	}


	public void addSelf(){
		++visitTimes;
	}

	/**
	 * @return boolean 是否可以访问下个页面
	 */
	public boolean isMoreFrequently(long currentTime) {
		if (isOften) {
			return delay(currentTime);
		}
		if (currentTime - firstAccessTime > spaceTime) {
			return true;
		} else {
			// Example: created at 0 s, four addSelf calls make visitTimes 5, so a call at 10 s
			// switches to the 30-second block and returns false; a call at 41 s goes through
			// delay, resets the counters and returns true.
			if (visitTimes <= 4) {//步进为1
				return true;
			}
			// 不大于一定时长 连续访问
			//加入一定限制放慢频率 如果已经是进入该类型 则进行延时
			isOften = true;
			spaceTime = 2 * 15 * 1000;
			firstAccessTime = System.currentTimeMillis();

			return false;
		}
	}

	/**
	 * 延时操作
	 */
	private boolean delay(long currentTime) {
		if (currentTime - firstAccessTime > spaceTime) {
			spaceTime = 15 * 1000;
			isOften = false;
			firstAccessTime = currentTime;
			visitTimes = 1;
			return true;
		}else {
			return false;
		}
	}


	public boolean ispastDue(long currentTimeMillis){
		return currentTimeMillis-firstAccessTime>spaceTime;
	}


}
