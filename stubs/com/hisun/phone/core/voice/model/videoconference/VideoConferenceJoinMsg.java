/*
 * Stand-in for the Cloopen voice SDK's message: a member joined the conference (the SDK is not served here).
 */
package com.hisun.phone.core.voice.model.videoconference;

public class VideoConferenceJoinMsg extends VideoConferenceMsg {
}
