/*
 * Stand-in for the Cloopen voice SDK's message: a member left the conference (the SDK is not served here).
 */
package com.hisun.phone.core.voice.model.videoconference;

public class VideoConferenceExitMsg extends VideoConferenceMsg {
}
