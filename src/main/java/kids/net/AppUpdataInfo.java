/*
 * Serializable holder for an app-update reply, plus static methods that return the JSON key names
 * JsonUtility.chekckUpdate uses to read each field from the server response.
 */
package kids.net;

import java.io.Serializable;

public class AppUpdataInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String message;
    public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getUpdate_intro() {
		return update_intro;
	}
	public void setUpdate_intro(String update_intro) {
		this.update_intro = update_intro;
	}
	public String getUpdate_code() {
		return update_code;
	}
	public void setUpdate_code(String update_code) {
		this.update_code = update_code;
	}
	public String getUpdate_url() {
		return update_url;
	}
	public void setUpdate_url(String update_url) {
		this.update_url = update_url;
	}
	public String getUpdate_version() {
		return update_version;
	}
	public void setUpdate_version(String update_version) {
		this.update_version = update_version;
	}
	private String update_intro;
    private String update_code;
    private String update_url;
    private String update_version;
    /**
     * Each static accessor returns the JSON key for one field, and these strings equal
     * JsonUtility's UPDATE_* constants. As a result, chekckUpdate stores every value in the Bundle
     * under the same key it was read from.
     */
    public static String message() {
        return "message";
    }
    public static String update_intro() {
        return "update_intro";
    }
    public static String update_code() {
        return "update_code";
    }
    public static String update_url() {
        return "update_url";
    }
    public static String update_version() {
        return "update_version";
    }

}
