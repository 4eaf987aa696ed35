/*
 * Stand-in for the Cloopen voice SDK's conference member (the SDK is not served here); no member
 * list is ever sent, so it holds nothing.
 */
package com.hisun.phone.core.voice.model.videoconference;

public class VideoConferenceMember {
}
