/*
 * Stand-in for the Cloopen voice SDK's member video portrait (the SDK is not served here).
 */
package com.hisun.phone.core.voice.model.videoconference;

public class VideoPartnerPortrait {
}
