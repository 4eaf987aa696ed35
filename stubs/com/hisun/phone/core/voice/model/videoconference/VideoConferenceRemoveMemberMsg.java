/*
 * Stand-in for the Cloopen voice SDK's message: a member was removed from the conference (the SDK is not served here).
 */
package com.hisun.phone.core.voice.model.videoconference;

public class VideoConferenceRemoveMemberMsg extends VideoConferenceMsg {
}
