// Stand-in for afinal's AjaxCallBack (written from its callers): receives the answer of an asynchronous FinalHttp request.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

	/** 请求成功，t 为应答内容 */
	public void onSuccess(T t) {
	}

	/** 请求失败 */
	public void onFailure(Throwable t, String strMsg) {
	}
}
