/*
 * Stand-in for the Cloopen voice SDK's conference record (the SDK is not served here).
 */
package com.hisun.phone.core.voice.model.videoconference;

public class VideoConference {
	private final String id, name, creator;
	public int joinNum;

	public VideoConference(String id, String name, String creator) {
		this.id = id;
		this.name = name;
		this.creator = creator;
	}

	public String getConferenceId() {
		return id;
	}

	public String getConferenceName() {
		return name;
	}

	public String getCreator() {
		return creator;
	}

	public String getJoinNum() {
		return Integer.toString(joinNum);
	}
}
