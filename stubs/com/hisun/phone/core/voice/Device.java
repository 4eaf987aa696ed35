/*
 * Stand-in for the Cloopen voice SDK's device (the SDK is not served here): no voice or video
 * server and no account check are reached. connect takes any complete account (no field empty) and
 * refuses an incomplete one; an in-memory list of conferences per app id stands for the server
 * side within this process. Every answer reaches the listeners on the main looper, as the SDK's
 * callbacks do; no audio or video is sent.
 */
package com.hisun.phone.core.voice;

import android.os.Handler;
import android.os.Looper;

import com.hisun.phone.core.voice.listener.OnVideoConferenceListener;
import com.hisun.phone.core.voice.model.CloopenReason;
import com.hisun.phone.core.voice.model.videoconference.VideoConference;
import com.hisun.phone.core.voice.model.videoconference.VideoConferenceDismissMsg;
import com.hisun.phone.core.voice.model.videoconference.VideoConferenceExitMsg;
import com.hisun.phone.core.voice.model.videoconference.VideoConferenceJoinMsg;
import com.hisun.phone.core.voice.model.videoconference.VideoConferenceMsg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Device {
	private static final HashMap<String, List<VideoConference>> rooms = new HashMap<String, List<VideoConference>>();
	private static int lastId = 0;
	private static final Handler main = new Handler(Looper.getMainLooper());

	private final String voipId;
	private OnVideoConferenceListener listener;
	private VideoConference joined;

	private Device(String voipId) {
		this.voipId = voipId;
	}

	public interface OnConnectListener {
		void onConnected(Device device);

		void onConnectError(CloopenReason reason);
	}

	public static void connect(String appId, final String voipId, String voipPwd, String subAccount, String subToken, final OnConnectListener listener) {
		final boolean complete = !empty(appId) && !empty(voipId) && !empty(voipPwd) && !empty(subAccount) && !empty(subToken);
		main.post(new Runnable() {
			@Override
			public void run() {
				if (complete) listener.onConnected(new Device(voipId));
				else listener.onConnectError(new CloopenReason(170001, "账户信息不完整"));
			}
		});
	}

	private static boolean empty(String s) {
		return s == null || s.length() == 0;
	}

	public void setOnVideoConferenceListener(OnVideoConferenceListener listener) {
		this.listener = listener;
	}

	private static synchronized List<VideoConference> room(String appId) {
		if (!rooms.containsKey(appId)) rooms.put(appId, new ArrayList<VideoConference>());
		return rooms.get(appId);
	}

	private static VideoConference find(String appId, String conferenceId) {
		for (VideoConference c : room(appId)) {
			if (c.getConferenceId().equals(conferenceId)) return c;
		}
		return null;
	}

	public void startVideoConference(String appId, String name, int square, String keywords, String pwd,
			boolean autoClose, int voiceMod, boolean autoDelete, boolean autoJoin) {
		final VideoConference c = new VideoConference(Integer.toString(++lastId), name, voipId);
		room(appId).add(c);
		main.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) listener.onVideoConferenceState(new CloopenReason(0, ""), c.getConferenceId());
			}
		});
	}

	public void queryVideoConferences(String appId, String keywords) {
		final ArrayList<VideoConference> found = new ArrayList<VideoConference>();
		for (VideoConference c : room(appId)) {
			if (empty(keywords) || c.getConferenceName().contains(keywords)) found.add(c);
		}
		main.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) listener.onVideoConferences(new CloopenReason(0, ""), found);
			}
		});
	}

	public void dismissVideoConference(String appId, final String conferenceId) {
		final VideoConference c = find(appId, conferenceId);
		if (c != null) room(appId).remove(c);
		main.post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) return;
				listener.onVideoConferenceDismiss(c != null ? new CloopenReason(0, "") : new CloopenReason(111805, "会议不存在"), conferenceId);
				if (c != null) listener.onReceiveVideoConferenceMsg(new VideoConferenceDismissMsg());
			}
		});
	}

	/** Enters a conference of this app id; false if there is none with that id. */
	public boolean joinVideoConference(String appId, String conferenceId) {
		joined = find(appId, conferenceId);
		if (joined == null) return false;
		joined.joinNum++;
		message(new VideoConferenceJoinMsg());
		return true;
	}

	public void exitVideoConference() {
		if (joined == null) return;
		joined.joinNum--;
		joined = null;
		message(new VideoConferenceExitMsg());
	}

	private void message(final VideoConferenceMsg msg) {
		main.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) listener.onReceiveVideoConferenceMsg(msg);
			}
		});
	}
}
