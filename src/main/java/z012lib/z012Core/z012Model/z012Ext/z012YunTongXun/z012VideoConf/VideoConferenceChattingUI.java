package z012lib.z012Core.z012Model.z012Ext.z012YunTongXun.z012VideoConf;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hisun.phone.core.voice.Device;

import z012lib.z012Core.z012Model.z012Ext.z012YunTongXun.z012VideoConf.tools.CCPConfig;

/**
 * 视频会议界面：显示会议名称、创建者和会议号，打开时加入会议，关闭时退出会议
 */
public class VideoConferenceChattingUI extends Activity {
    private Device device;
    private boolean joined = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String conferenceId = getIntent().getStringExtra("com.ccp.phone.videoconf.conferenceId");
        String creator = getIntent().getStringExtra("ChatroomCreator");
        String name = getIntent().getStringExtra("ChatroomName");

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(name);
        layout.addView(title);
        TextView info = new TextView(this);
        info.setText("创建者：" + creator + "  会议号：" + conferenceId);
        layout.addView(info);
        Button exit = new Button(this);
        exit.setText("退出会议");
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        layout.addView(exit);
        setContentView(layout);

        // 未登录时只显示会议信息
        device = z012CCPHelper.getInstance().getDevice();
        if (device != null) {
            joined = device.joinVideoConference(CCPConfig.App_ID, conferenceId);
        }
    }

    @Override
    protected void onDestroy() {
        if (joined) {
            device.exitVideoConference();
        }
        super.onDestroy();
    }
}
