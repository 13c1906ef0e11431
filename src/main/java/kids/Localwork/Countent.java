/*
 * Keeps per-key operation counts in one static map shared by all callers, and turns a saved JSON
 * copy of such counts into a report body. add, getMapData and clear are synchronized on the class,
 * so counting and snapshotting never interleave. getLog reads only the string it is given, never
 * the map.
 */
package kids.Localwork;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 遥控器操作计数（XM11 到 XM14），上报成功后清空
 */
public class Countent {
	private static final Map<String, Integer> counts = new HashMap<String, Integer>();

	public static synchronized void add(String key) {
		Integer count = counts.get(key);
		// A first add stores 1 and later adds increment, so two adds of XM11 give {"XM11":2}.
		counts.put(key, count == null ? 1 : count + 1);
	}

	/**
	 * The counts as a JSON object of key and count, e.g. {"XM13":2}.
	 */
	public static synchronized String getMapData() {
		return new JSONObject(counts).toString();
	}

	public static synchronized void clear() {
		counts.clear();
	}

	/**
	 * Produces {"time":"<since>","oplist":[{"op":"XM13","ct":"2"}]} from the saved counts; empty
	 * or unreadable counts give an empty oplist.
	 */
	public static String getLog(Long since, String saved) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// since is epoch milliseconds, formatted in the default time zone. The trailing comma
		// joins it to the oplist part.
		String strTime = "\"time\":" + "\"" + simpleDateFormat.format(new Date(since)) + "\",";
		StringBuilder oplist = new StringBuilder();
		try {
			JSONObject jso = new JSONObject(saved);
			Iterator<String> keys = jso.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				if (oplist.length() > 0) {
					oplist.append(",");
				}
				oplist.append("{\"op\":\"" + key + "\",\"ct\":\"" + jso.getInt(key) + "\"}");
			}
		} catch (JSONException e) {
			// A parse error part way through, including a non-integer count, discards entries
			// already appended. The oplist is then empty rather than partial.
			oplist.setLength(0);
		}
		return "{" + strTime + "\"oplist\":[" + oplist + "]}";
	}
}
