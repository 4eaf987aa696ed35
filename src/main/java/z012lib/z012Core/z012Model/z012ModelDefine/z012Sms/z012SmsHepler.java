/*
 * Reads the phone's SMS store and sends text messages through the platform SmsManager, and the SMS
 * model uses it as a singleton. getSmsInPhone walks the stored messages newest first and looks up
 * each sender's contact name. It encodes each message as a JSON object string with name, phone,
 * type, content and date fields. sendMsg splits long text into parts, sends each part, and reports
 * an exception as false.
 */
package z012lib.z012Core.z012Model.z012ModelDefine.z012Sms;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.util.Log;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import z012lib.z012RunTime.z012RunTimeEnv;

public class z012SmsHepler {

	public static z012SmsHepler Instance = new z012SmsHepler();

	private z012SmsHepler() {

	}

	/**
	 * Returns null for a null or empty number, the number itself when no contact matches, and
	 * otherwise the display name from the first matching row.
	 */
	private String getPeopleNameFromPerson(Context context,
			String phoneNumber) {
		if (phoneNumber == null || phoneNumber.length() == 0) {
			return null;
		}
		// 未找到联系人时返回号码本身
		String name = phoneNumber;
		String[] projection = new String[] {
				ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
				ContactsContract.CommonDataKinds.Phone.NUMBER };
		Cursor cursor = context.getContentResolver().query(
				Uri.withAppendedPath(
						ContactsContract.CommonDataKinds.Phone.CONTENT_FILTER_URI,
						phoneNumber),
				projection,
				null,
				null,
				null);

		if (cursor.moveToFirst()) {
			name = cursor
					.getString(cursor
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
		}
		cursor.close();
		return name;

	}

	protected List<String> getSmsInPhone(Context context) {
		final String SMS_URI_ALL = "content://sms/";
		// Stays empty when the query returns no rows, and is returned as it stands if a
		// SQLiteException is thrown.
		List<String> smsList = new ArrayList<String>();

		try {
			ContentResolver cr = context.getContentResolver();
			// 读取所有短信
			String[] projection = new String[] { "_id", "address", "person",
					"body", "date", "type" };
			String where = null;

			// Ordering by date descending puts the newest message first in the list.
			Cursor cur = cr.query(Uri.parse(SMS_URI_ALL), projection, where,
					null, "date desc");

			if (cur.moveToFirst()) {
				smsList = new ArrayList<String>();
				String name;
				String phone = null;
				String smsbody;
				String date;
				String type;

				// 取得列索引
				int phoneColumn = cur.getColumnIndex("address");
				int smsbodyColumn = cur.getColumnIndex("body");
				int dateColumn = cur.getColumnIndex("date");
				int typeColumn = cur.getColumnIndex("type");

				SimpleDateFormat dateFormat = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				do {
					phone = cur.getString(phoneColumn);
					name = getPeopleNameFromPerson(context, phone);
					smsbody = cur.getString(smsbodyColumn);

					// The date column holds epoch milliseconds as text; it is parsed with
					// Long.parseLong and formatted in the device's default time zone.
					date = dateFormat.format(new Date(Long.parseLong(cur
							.getString(dateColumn))));

					// Type 1 maps to received, type 2 to sent, and every other value is labelled
					// as a draft.
					int typeId = cur.getInt(typeColumn);
					if (typeId == 1) {
						type = "接收";
					} else if (typeId == 2) {
						type = "发送";
					} else {
						type = "草稿";
					}
					if (smsbody == null) {
						smsbody = "";
					}

					StringBuffer sb = new StringBuffer();
					// JSONObject.quote escapes quotes and control characters, so names and bodies
					// containing them still form valid JSON.
					sb.append("{\"name\":" + JSONObject.quote(name) + ",");
					sb.append("\"phone\":" + JSONObject.quote(phone) + ",");
					sb.append("\"type\":" + JSONObject.quote(type) + ",");
					sb.append("\"content\":" + JSONObject.quote(smsbody) + ",");
					sb.append("\"date\":" + JSONObject.quote(date) + "}");
					smsList.add(sb.toString());
				} while (cur.moveToNext());
			}

			cur.close();
		} catch (SQLiteException ex) {
			Log.e("SQLiteException in getSmsInPhone", ex.getMessage());
		}
		return smsList;
	}

	protected boolean sendMsg(String phoneCode, String content) {
		// Stays true unless a step throws; true means the parts were handed to SmsManager, and no
		// sent or delivery intents are requested.
		boolean success = true;
		try {
			SmsManager sms = SmsManager.getDefault();// 短信管理器
			// A text longer than one SMS yields several parts, and each is sent as a separate
			// message to the same number.
			List<String> texts = sms.divideMessage(content); // 因为一条短息有字数限制，因此要将长短信拆分
			for (String text : texts) {
				sms.sendTextMessage(phoneCode, null, text, null, null);
			}
		} catch (Exception e) {
			success = false;
			z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("z012Sms  sendMsg \n", e);
		}
		return success;
	}
}
