/*
 * Stand-in for the app's native "mp3lame" library: the JNI functions of z012MP3Recorder,
 * handing the work to Debian's LAME (libmp3lame-dev). One encoder at a time, as the recorder uses it.
 */
#include <jni.h>
#include <lame/lame.h>

#define F(name) Java_z012lib_z012Core_z012Model_z012Ext_z012Lame_z012Record_z012MP3Recorder_##name

static lame_global_flags *lame;

JNIEXPORT void JNICALL F(init)(JNIEnv *env, jclass cls, jint inSampleRate, jint outChannel,
		jint outSampleRate, jint outBitrate, jint quality) {
	if (lame) lame_close(lame);
	lame = lame_init();
	lame_set_in_samplerate(lame, inSampleRate);
	lame_set_num_channels(lame, outChannel);
	lame_set_out_samplerate(lame, outSampleRate);
	lame_set_brate(lame, outBitrate);
	lame_set_quality(lame, quality);
	lame_init_params(lame);
}

JNIEXPORT jint JNICALL F(encode)(JNIEnv *env, jclass cls, jshortArray l, jshortArray r,
		jint samples, jbyteArray mp3buf) {
	jshort *left = (*env)->GetShortArrayElements(env, l, NULL);
	jshort *right = (*env)->GetShortArrayElements(env, r, NULL);
	jbyte *out = (*env)->GetByteArrayElements(env, mp3buf, NULL);
	int n = lame_encode_buffer(lame, left, right, samples, (unsigned char *) out,
			(*env)->GetArrayLength(env, mp3buf));
	(*env)->ReleaseShortArrayElements(env, l, left, JNI_ABORT);
	(*env)->ReleaseShortArrayElements(env, r, right, JNI_ABORT);
	(*env)->ReleaseByteArrayElements(env, mp3buf, out, 0);
	return n;
}

JNIEXPORT jint JNICALL F(flush)(JNIEnv *env, jclass cls, jbyteArray mp3buf) {
	jbyte *out = (*env)->GetByteArrayElements(env, mp3buf, NULL);
	int n = lame_encode_flush(lame, (unsigned char *) out, (*env)->GetArrayLength(env, mp3buf));
	(*env)->ReleaseByteArrayElements(env, mp3buf, out, 0);
	return n;
}

JNIEXPORT void JNICALL F(close)(JNIEnv *env, jclass cls) {
	if (lame) lame_close(lame);
	lame = NULL;
}
