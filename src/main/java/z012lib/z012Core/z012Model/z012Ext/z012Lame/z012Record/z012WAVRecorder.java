package z012lib.z012Core.z012Model.z012Ext.z012Lame.z012Record;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 录制WAV：AudioRecord采集8000Hz单声道16位PCM，写入myRecAudioFile，
 * 文件头为44字节的RIFF/WAVE头，长度字段在录音结束时回填。
 */
public class z012WAVRecorder extends z012BaseRecorder {

	public static z012WAVRecorder recorde = new z012WAVRecorder();

	private z012WAVRecorder() {
		runnable = new Runnable() {
			@Override
			public void run() {
				android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
				int buffSize = AudioRecord.getMinBufferSize(AUDIO_SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
				if (buffSize < 0) {
					sendMessage(handler, MSG_ERROR_GET_MIN_BUFFERSIZE);
					return;
				}
				AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, AUDIO_SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, buffSize * 2);
				short[] buffer = new short[buffSize];
				byte[] bytes = new byte[buffSize * 2];
				RandomAccessFile os;
				try {
					os = new RandomAccessFile(myRecAudioFile, "rw");
					os.setLength(0);
					os.write(new byte[44]);// 文件头占位，结束时回填
				} catch (IOException e) {
					sendMessage(handler, MSG_ERROR_CREATE_FILE);
					return;
				}
				isRecording = true;
				isPause = false;
				try {
					try {
						audioRecord.startRecording();
					} catch (IllegalStateException e) {
						sendMessage(handler, MSG_ERROR_REC_START);
						return;
					}
					sendMessage(handler, MSG_REC_STARTED);//已录音
					long dataLength = 0;
					long recorded = 0;// 已录制的毫秒数，暂停时不计
					boolean recodeStop = false;
					while (isRecording) {
						if (isPause) {
							if (!recodeStop) {
								sendMessage(handler, MSG_REC_PAUSE);//已暂停
								recodeStop = true;
							}
							continue;
						}
						if (recodeStop) {
							sendMessage(handler, MSG_REC_RESTORE);//恢复录音
							recodeStop = false;
						}
						if (recorded / 1000 > mTime) {
							stop(true);
						}
						int readSize = audioRecord.read(buffer, 0, buffSize);
						if (readSize < 0) {
							sendMessage(handler, MSG_ERROR_AUDIO_RECORD);
							break;
						}
						for (int i = 0; i < readSize; i++) {// PCM小端字节序
							bytes[i * 2] = (byte) buffer[i];
							bytes[i * 2 + 1] = (byte) (buffer[i] >> 8);
						}
						try {
							os.write(bytes, 0, readSize * 2);
						} catch (IOException e) {
							sendMessage(handler, MSG_ERROR_WRITE_FILE);
							break;
						}
						dataLength += readSize * 2;
						recorded += readSize * 1000L / AUDIO_SAMPLE_RATE;
					}
					try {
						os.seek(0);
						os.write(header(dataLength));
						os.close();
					} catch (IOException e) {
						sendMessage(handler, MSG_ERROR_CLOSE_FILE);
					}
				} finally {
					audioRecord.stop();
					audioRecord.release();
					isRecording = false;
				}
				sendMessage(handler, MSG_REC_STOPPED);//录音已结束
			}
		};
	}

	/**
	 * 44字节的WAV文件头：PCM、单声道、8000Hz、16位
	 */
	private static byte[] header(long dataLength) {
		byte[] h = new byte[44];
		int byteRate = AUDIO_SAMPLE_RATE * 2;
		putText(h, 0, "RIFF");
		putInt(h, 4, (int) (dataLength + 36));
		putText(h, 8, "WAVEfmt ");
		putInt(h, 16, 16);// fmt块长度
		h[20] = 1;// PCM
		h[22] = 1;// 单声道
		putInt(h, 24, AUDIO_SAMPLE_RATE);
		putInt(h, 28, byteRate);
		h[32] = 2;// 每帧字节数
		h[34] = 16;// 位深
		putText(h, 36, "data");
		putInt(h, 40, (int) dataLength);
		return h;
	}

	private static void putText(byte[] h, int at, String s) {
		for (int i = 0; i < s.length(); i++) h[at + i] = (byte) s.charAt(i);
	}

	private static void putInt(byte[] h, int at, int v) {
		for (int i = 0; i < 4; i++) h[at + i] = (byte) (v >> (8 * i));
	}
}
