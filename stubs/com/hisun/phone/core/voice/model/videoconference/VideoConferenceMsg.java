/*
 * Stand-in for the Cloopen voice SDK's message from a conference (base) (the SDK is not served here).
 */
package com.hisun.phone.core.voice.model.videoconference;

public class VideoConferenceMsg {
}
