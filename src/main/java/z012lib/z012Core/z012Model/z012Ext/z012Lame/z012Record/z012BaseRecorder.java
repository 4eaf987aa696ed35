/*
 * Holds the state and controls shared by the format recorders and picks one of them. init sets the
 * static target file and time limit and returns the singleton for a format; setHandle and then
 * start run that recorder's runnable on a new thread, while pause, restore and stop only change
 * flags the running loop polls. isRecording, mTime, myRecAudioFile and workerActive are static and
 * shared by all recorders; isPause and handler belong to each instance.
 */
package z012lib.z012Core.z012Model.z012Ext.z012Lame.z012Record;

import android.os.Environment;
import android.os.Handler;

import java.io.File;
import java.io.IOException;

public class z012BaseRecorder {

    /*录制*/
    protected static volatile boolean isRecording = false;
    protected Handler handler;
    public boolean isRecording() {return isRecording;}
    /**
     * Limit in whole seconds; the recording loops stop once the unpaused elapsed seconds exceed
     * it.
     */
    protected static int mTime;

    protected int minBufferSize;
    protected volatile boolean isPause = false;

    protected static File myRecAudioFile;

    /**
     * True from start until the worker's runnable returns, which covers the time before the loop
     * sets isRecording and after it clears it.
     */
    private static volatile boolean workerActive = false;

    /*******************************************/
    /** 记录音源文本文件操作代码 */
    /*******************************************/

    private static void creatFile(){
        // getParentFile is null for a path with no directory part, so filePath must include one.
        File dir = myRecAudioFile.getParentFile();
        if(!dir.exists()){
            dir.mkdirs();
        }
        try {
            myRecAudioFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static boolean isSdcardExit(){
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /*******************************************/
    /** 记录音源文本文件操作代码 */
    /*******************************************/

    public z012BaseRecorder init(int time,String format,String filePath){
        // An existing non-empty target is deleted and recreated, so each recording starts from an
        // empty file. While a recording runs, its target and limit are kept; a worker that is
        // still starting or finishing is waited for, so a start right after stop records again.
        synchronized (z012BaseRecorder.class) {
            // Waits in 10 ms slices while a worker is starting or finishing; an interrupt ends the
            // wait early, and the check below then skips setup if a worker is still active.
            while (workerActive && !isRecording) {
                try {
                    z012BaseRecorder.class.wait(10);
                } catch (InterruptedException e) {
                    break;
                }
            }
            if (!isRecording && !workerActive) {
                myRecAudioFile = new File(filePath);
                //创建文件
                if (!myRecAudioFile.exists()){
                    creatFile();
                }else if (myRecAudioFile.length()>0){
                    myRecAudioFile.delete();
                    creatFile();
                }
                mTime = time;
            }
        }
        // Unknown or null formats fall back to AMR; start must be called on the returned
        // singleton, since this class never sets runnable on the base instance.
        return "amr".equals(format)?z012AMRRecorder.recorde:
                "mp3".equals(format)?z012MP3Recorder.recorde:
                        "wav".equals(format)?z012WAVRecorder.recorde:z012AMRRecorder.recorde;
    }

    /*******************************************/
    /** 是否已暂停 */
    /*******************************************/
    public boolean isPaus(){
        if (!isRecording)
            return false;
        return isPause;
    }

    /*******************************************/
    /** 暂停录制 */
    /*******************************************/
    public void pause(){
        isPause = true;
    }

    /*******************************************/
    /** 恢复录制 */
    /*******************************************/
    public void restore(){
        isPause = false;
    }

    /*******************************************/
    /** 设置handle，用于接收录制开始、暂停、恢复、结束及失败等回调消息 */
    /*******************************************/
    public void setHandle(Handler handler){
        this.handler=handler;
    }

    /*******************************************/
    /** 开始录制 */
    /*******************************************/
    public void start(){
        synchronized (z012BaseRecorder.class) {
            // A second start while recording, or while a worker is still winding down, is ignored
            // without any message.
            if(!isRecording && !workerActive){
                workerActive = true;
                final Runnable r = runnable;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            r.run();
                        } finally {
                            // Cleared in finally so an exception from the recorder loop still lets
                            // a later init and start proceed.
                            workerActive = false;
                        }
                    }
                }).start();
            }
        }
    }

    /*******************************************/
    /** 停止录制 */
    /*******************************************/
    public void stop(boolean isSave){
        // Only signals the worker; the worker finishes the file and reports MSG_REC_STOPPED on its
        // own thread.
        isRecording=false;
        if(!isSave && myRecAudioFile.exists()){
            myRecAudioFile.delete();
        }
    }

    protected Runnable runnable;

    protected static final int AUDIO_SAMPLE_RATE = 8000;
    /**
     * Non-negative codes report progress and negative ones report errors, so handlers can tell
     * them apart by sign.
     */
    public static final int MSG_REC_STARTED = 1;
    public static final int MSG_REC_STOPPED = 2;
    public static final int MSG_REC_PAUSE = 3;
    public static final int MSG_REC_RESTORE = 4;
    public static final int MSG_ERROR_GET_MIN_BUFFERSIZE = -1;
    public static final int MSG_ERROR_CREATE_FILE = -2;
    public static final int MSG_ERROR_REC_START = -3;
    public static final int MSG_ERROR_AUDIO_RECORD = -4;
    public static final int MSG_ERROR_AUDIO_ENCODE = -5;
    public static final int MSG_ERROR_WRITE_FILE = -6;
    public static final int MSG_ERROR_CLOSE_FILE = -7;

    protected void sendMessage(Handler handler,int msg){
        // Without a handler messages are dropped, so a recorder started before setHandle reports
        // nothing.
        if (handler!=null){
            handler.sendEmptyMessage(msg);
        }
    }

    /**
     * Base instance on which callers invoke init to obtain a format-specific recorder.
     */
    public static z012BaseRecorder recorde = new z012BaseRecorder();
}
