/*
 * Checked exception for business-logic failures; the no-arg constructor supplies a default
 * message.
 */
package ews.mobile.lushan.exception;

/**
 * 业务逻辑异常类
 *
 */
public class LogicException extends Exception {

	public LogicException() {
		this("发生业务逻辑错误！");
	}

	public LogicException(String msg) {
		super(msg);
	}

}
