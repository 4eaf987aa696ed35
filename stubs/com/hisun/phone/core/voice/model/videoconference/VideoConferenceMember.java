/*
 * Stand-in for the Cloopen voice SDK's conference member (the SDK is not served here).
 */
package com.hisun.phone.core.voice.model.videoconference;

public class VideoConferenceMember {
}
