/*
 * Stand-in for the Cloopen voice SDK's conference list (the SDK is not served here).
 */
package com.hisun.phone.core.voice.model.videoconference;

import java.util.ArrayList;

public class VideoConferenceList {
	public ArrayList<VideoConference> videoConferences;
}
