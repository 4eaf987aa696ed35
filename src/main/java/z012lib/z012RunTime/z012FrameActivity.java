package z012lib.z012RunTime;

/**
 * 页面框架的Activity池：每个同时打开的框架占用一个类
 */
public class z012FrameActivity extends z012BaseActivity {
	public static class Frame1 extends z012FrameActivity {
	}

	public static class Frame2 extends z012FrameActivity {
	}

	public static class Frame3 extends z012FrameActivity {
	}

	public static class Frame4 extends z012FrameActivity {
	}

	public static class Frame5 extends z012FrameActivity {
	}
}
