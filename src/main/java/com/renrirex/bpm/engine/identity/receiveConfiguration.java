package com.renrirex.bpm.engine.identity;

/**
 * 接收状态配置
 *
 */
public class receiveConfiguration {
	/**
	 * Stays false until it is set.
	 */
	private boolean receiveStatus = false;
	/**
	 * Returns the same flag as getReceiveStatus.
	 */
	public boolean getDesc(){
		return receiveStatus;
	}
	
	/**
     * @return the receiveStatus
     */
    public boolean getReceiveStatus() {
        return receiveStatus;
    }
    /**
     * @param receiveStatus the receiveStatus to set
     */
    public void setReceiveStatus(boolean receiveStatus) {
        this.receiveStatus = receiveStatus;
    }
}
