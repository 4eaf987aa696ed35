/*
 * Records 16-bit mono microphone PCM and encodes it to MP3 through the native mp3lame bindings on
 * the worker thread, writing straight into the target file. The runnable opens the target,
 * initializes the encoder, then loops reading, encoding and appending until isRecording is cleared
 * or a read, encode or write fails. Afterwards it flushes the encoder, closes the file, stops and
 * releases AudioRecord and closes the encoder, in that order. Pause keeps AudioRecord running but
 * skips reading, so paused audio is not written.
 */
package z012lib.z012Core.z012Model.z012Ext.z012Lame.z012Record;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class z012MP3Recorder extends z012BaseRecorder {


	public static z012MP3Recorder recorde=new z012MP3Recorder();
	
	private z012MP3Recorder(){
		runnable=new Runnable() {
			@Override
			@SuppressWarnings("deprecation")
			public void run() {
				android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
				int buffSize = AudioRecord.getMinBufferSize(AUDIO_SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
				// A negative minimum size means the device rejects this format; the worker exits
				// before setting isRecording or sending MSG_REC_STOPPED.
				if (buffSize < 0){
					sendMessage(handler,MSG_ERROR_GET_MIN_BUFFERSIZE);
					return;
				}
				final AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, AUDIO_SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, buffSize*2);
				final short[] buffer = new short[80000];
				// Sized for the encoder output of a full sample buffer: 7200 + 80000 * 2 * 1.25 =
				// 207200 bytes.
				final byte[] mp3buffer = new byte[(int) (7200 + buffer.length * 2 * 1.25)];

				FileOutputStream os = null;
				try {
					os = new FileOutputStream(myRecAudioFile);
				} catch (FileNotFoundException e) {
					sendMessage(handler,MSG_ERROR_CREATE_FILE);
					return;
				}
                // 8000 Hz in and out, one channel, bitrate 32, with quality 7 supplied by the
                // overload below.
                z012MP3Recorder.init(AUDIO_SAMPLE_RATE, 1, AUDIO_SAMPLE_RATE, 32);
				isRecording=true;
				isPause = false;
				boolean recodeStop = false;
				try {
					try {
						audioRecord.startRecording();
					} catch (IllegalStateException e) {
						sendMessage(handler,MSG_ERROR_CREATE_FILE);
						return;
					}
					try {
						int readSize = 0;
						sendMessage(handler,MSG_REC_STARTED);//已录音
						long basetime = System.currentTimeMillis();//起始时间
						long pauseTime = 0;
						long pausedTotal = 0;
						while (isRecording) {
							if(isPause){
								if (!recodeStop){
									pauseTime = System.currentTimeMillis();
									sendMessage(handler,MSG_REC_PAUSE);//已暂停
									recodeStop = true;
								}
								continue;
							}
							//可继续录制
							if (recodeStop){
								sendMessage(handler,MSG_REC_RESTORE);//恢复录音
								pausedTotal += System.currentTimeMillis() - pauseTime;
								recodeStop = false;
							}
							//计算已录音长度,是否已超过限制
							if ((System.currentTimeMillis()-basetime-pausedTotal)/1000 > mTime){
								// The limit is checked before the read, so the read that follows
								// is still encoded and written before the loop exits.
								stop(true);
							}

							// Reads at most buffSize samples per pass; buffer is passed as both
							// channels to encode.
							readSize = audioRecord.read(buffer, 0, buffSize);
							if (readSize < 0) {
								sendMessage(handler,MSG_ERROR_AUDIO_RECORD);
								break;
							} else if (readSize == 0) {
								;
							} else {
								int encResult = encode(buffer, buffer, readSize, mp3buffer);
								if (encResult < 0) {
									sendMessage(handler,MSG_ERROR_AUDIO_ENCODE);
									break;
								} else if (encResult != 0) {
									try {
										os.write(mp3buffer, 0, encResult);
									} catch (IOException e) {
										sendMessage(handler,MSG_ERROR_WRITE_FILE);
										break;
									}
								}
							}
						}
						int flushResult = flush(mp3buffer);
						if (flushResult < 0){
							sendMessage(handler,MSG_ERROR_AUDIO_ENCODE);
						}
						if (flushResult != 0) {
							try {
								os.write(mp3buffer, 0, flushResult);
							} catch (IOException e) {
								sendMessage(handler,MSG_ERROR_WRITE_FILE);
							}
						}
						try {
							os.close();
						} catch (IOException e) {
							sendMessage(handler,MSG_ERROR_CLOSE_FILE);
						}
					} finally {
						audioRecord.stop();
						audioRecord.release();
					}
				} finally {
					// Runs on every exit after the encoder was initialized, including a failed
					// startRecording, so the native encoder is closed once per recording.
					close();
					isRecording=false;
				}
				sendMessage(handler,MSG_REC_STOPPED);//录音已结束
			}
		};
	}
	
    static {
        System.loadLibrary("mp3lame");
    }

    public static native void init(int inSampleRate, int outChannel, int outSampleRate, int outBitrate, int quality);
    
    public static void init(int inSampleRate, int outChannel, int outSampleRate, int outBitrate) {
    	init(inSampleRate, outChannel, outSampleRate, outBitrate, 7);
    }
    
    public static native int encode(short[] buffer_l, short[] buffer_r,int samples, byte[] mp3buf);

    public static native int flush(byte[] mp3buf);

    public static native void close();
}
