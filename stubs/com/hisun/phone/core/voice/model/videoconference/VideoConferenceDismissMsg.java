/*
 * Stand-in for the Cloopen voice SDK's message: the conference was dismissed (the SDK is not served here).
 */
package com.hisun.phone.core.voice.model.videoconference;

public class VideoConferenceDismissMsg extends VideoConferenceMsg {
}
