/*
 * Records microphone audio as AMR-NB on a worker thread and joins the pieces into one target file.
 * Each start or resume opens a new MediaRecorder on a timestamp-named segment in an "amr"
 * directory beside the target and adds its path to list; each pause stops that recorder. When the
 * loop ends, getInputCollection appends the segments to myRecAudioFile and then empties the
 * segment directory. The loop polls the flags and time limit that z012BaseRecorder's init, pause,
 * restore and stop set.
 */
package z012lib.z012Core.z012Model.z012Ext.z012Lame.z012Record;

import android.annotation.SuppressLint;
import android.media.MediaRecorder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class z012AMRRecorder extends z012BaseRecorder {

	/**
	 * Singleton that z012BaseRecorder.init returns for "amr" and for any format it does not
	 * recognize.
	 */
	public static z012AMRRecorder recorde = new z012AMRRecorder();

	private MediaRecorder mMediaRecorder;

	/**
	 * 录音文件
	 */
	private File recAudioFile;
	/**
	 * 录音文件目录
	 */
	private File myRecAudioDir;

	private final String SUFFIX = ".amr";

	/**
	 * 使用一个ArrayList来保存录制的音频
	 */
	private ArrayList<String> list = new ArrayList<String>();

	private z012AMRRecorder() {
		// The segment directory is fixed once, when this singleton is built, from the parent of
		// the target file set at that moment; with no mounted external storage it stays null.
		if (isSdcardExit()) {
			// 创建保存录音的目录
			String filePath = myRecAudioFile.getParent() + File.separator + "amr";
			myRecAudioDir = new File(filePath);
			if (!myRecAudioDir.exists()) {
				myRecAudioDir.mkdirs();
			}
		}
		runnable = new Runnable() {
			public void run() {
				android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
				onStartRecode();
				sendMessage(handler,MSG_REC_STARTED);//已录音
				try {
					long basetime = System.currentTimeMillis();//起始时间
					long pauseTime = 0;
					long pausedTotal = 0;
					boolean recodeStop = false;
					while (isRecording) {
						if(isPause){
							if (!recodeStop){
								// Stopping the recorder on pause closes the current segment file,
								// and resuming opens a new one, so one recording can span several
								// segments.
								recodeStop();
								pauseTime = System.currentTimeMillis();
								sendMessage(handler,MSG_REC_PAUSE);//已暂停
								recodeStop = true;
							}
							continue;
						}
						//可继续录制
						if (recodeStop){
							onStartRecode();
							pausedTotal += System.currentTimeMillis() - pauseTime;
							sendMessage(handler,MSG_REC_RESTORE);//恢复录音
							recodeStop = false;
						}

						//计算已录音长度,是否已超过限制
						if ((System.currentTimeMillis()-basetime-pausedTotal)/1000 > mTime){
							// Elapsed time leaves out paused spans and is cut to whole seconds:
							// with mTime 3600 and 5000 ms paused, 3605999 ms since basetime gives
							// 3600, not over the limit, while 3606000 gives 3601, so stop(true)
							// clears isRecording and the loop ends on its next check.
							stop(true);
						}
					}
					recodeStop();
					// If the first prepare fails, isRecording is never set, the loop is skipped
					// and list stays empty, so the target is left as init made it.
					if (list!=null && list.size()>=1){
						getInputCollection(true);
					}
				}finally {
					// Cleared even if merging throws, so init and start stop treating a recording
					// as running; MSG_REC_STOPPED is sent only when no exception escapes.
					isRecording=false;
				}
				sendMessage(handler,MSG_REC_STOPPED);//录音已结束
			}
		};
	}

	/**
	 * Deletes depth first and returns false at the first entry that cannot be removed; for a plain
	 * file it returns the result of delete alone.
	 */
	public static boolean deleteDir(File dir) {
		boolean ret=false;
		if (dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				ret = deleteDir(new File(dir, children[i]));
				if (!ret) {
					return ret;
				}
			}
		}
		ret=dir.delete();
		return ret;
	}


	private void deleteListRecord(boolean isSave) {
		deleteDir(myRecAudioDir);
		myRecAudioDir.mkdirs();// 目录重建，供下次录音使用
		list.clear();

	}

	@SuppressLint("SimpleDateFormat")
    private String getTime(){
    	SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日HH：mm：ss");
        Date now = new Date(System.currentTimeMillis());
        String time = format.format(now);  
        return time;
    }

	/**
	 * MediaRecorder needs this order: source, output format, encoder, output file, prepare, start.
	 * A failed prepare is printed and the recorder released, and the path is then not added to list.
	 */
	private void onStartRecode() {
		try {
			String time = getTime();
			recAudioFile = new File(myRecAudioDir, time + SUFFIX);
			mMediaRecorder = new MediaRecorder();
			mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);// 音频源
			mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);// 输出格式
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);// 音频编码
			mMediaRecorder.setOutputFile(recAudioFile.getAbsolutePath());
			mMediaRecorder.prepare();
			mMediaRecorder.start();
			isRecording = true;
			isPause = false;
			list.add(recAudioFile.getPath());
		} catch (IOException e) {
			e.printStackTrace();
			mMediaRecorder.release();
			mMediaRecorder = null;
		}
	}

	private void recodeStop() {
        if (mMediaRecorder != null) {
            mMediaRecorder.stop();
			mMediaRecorder.release();
			mMediaRecorder = null;
        }
    }

	/**
	 * 把获取到的所有录音合并成一个文件
	 */
	public void getInputCollection(boolean isSave) {
        //创建文件
        if (!myRecAudioFile.exists()){
            File dir = myRecAudioFile.getParentFile();

            if(!dir.exists()){
                dir.mkdirs();
            }
            try {
                myRecAudioFile.createNewFile();
            } catch (IOException ex) {
				sendMessage(handler,MSG_ERROR_CREATE_FILE);
            }
        }

		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(myRecAudioFile);
		} catch (IOException e) {
			sendMessage(handler,MSG_ERROR_WRITE_FILE);
			e.printStackTrace();
			deleteListRecord(isSave);
			return;
		}
		// 把所有的录音文件整理到一起，实际上就是循环把所有的录音内容写入一个文件里
		for (int i = 0; i < list.size(); i++) {
			File file = new File(list.get(i));
			FileInputStream inStream;
			try {
				inStream = new FileInputStream(file);
				byte[] buffer = new byte[inStream.available()];
				int len = buffer.length;
				// Later segments lose their leading six header bytes, so the merged file keeps one
				// header: segments of 1000 and 806 bytes give 1000 plus 800 bytes.
				if (i == 0) {
					while (inStream.read(buffer) > 0) {
						fos.write(buffer, 0, len);
					}
				} else{//后续文件跳过6字节的文件头
					while (inStream.read(buffer) > 0) {
						fos.write(buffer, 6, len-6);
					}
				}
				fos.flush();
				inStream.close();
			} catch (Exception e) {
				// A failed segment is reported and skipped; the remaining segments are still
				// appended.
				sendMessage(handler,MSG_ERROR_WRITE_FILE);
			}
		}
		try {
			fos.close();
		} catch (IOException e) {
			sendMessage(handler,MSG_ERROR_WRITE_FILE);
			e.printStackTrace();
		}
		// Removes the segment directory with its files and makes it again for the next recording.
		deleteListRecord(isSave);// 删除录音的临时文件
	}
}
