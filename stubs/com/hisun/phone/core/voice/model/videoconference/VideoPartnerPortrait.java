/*
 * Stand-in for the Cloopen voice SDK's member video portrait (the SDK is not served here); no video
 * is sent, so it holds nothing.
 */
package com.hisun.phone.core.voice.model.videoconference;

public class VideoPartnerPortrait {
}
