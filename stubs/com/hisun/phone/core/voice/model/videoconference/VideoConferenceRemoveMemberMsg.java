/*
 * Stand-in for the Cloopen voice SDK's message: a member was removed from the conference (the SDK is
 * not served here); never sent here, as no member is ever removed.
 */
package com.hisun.phone.core.voice.model.videoconference;

public class VideoConferenceRemoveMemberMsg extends VideoConferenceMsg {
}
