/*
 * Checked exception that carries the HTTP status code of a failed server reply, read back through
 * getStateCode.
 */
package kids.net;

public class HttpResponseException extends Exception {
	private static final long serialVersionUID = 1L;
	// 属性
	private int stateCode = 200;

	public HttpResponseException(int aStateCode) {
		this.stateCode = aStateCode;
	}

	public int getStateCode() {
		return stateCode;
	}
}
