/*
 * Maps named transition styles to pairs of anim resources and applies them to Activity switches or
 * to a ViewFlipper; it also offers two one-shot scale effects on a single View. The static block
 * fills the name table. initAnimationGroup must then run with a Context to turn the names into
 * resource ids. Until it has run, setActivityAnimation and setAnimationView find no group and
 * return without doing anything.
 */
package z012lib.z012Tools;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ViewFlipper;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class z012AnimationUtil {
    // 动画组名 -> 进入/退出动画资源名
    private static final Map<String, String[]> animGroups = new HashMap<String, String[]>();
    // 动画组名 -> 进入/退出动画资源 id
    private static final Map<String, int[]> animGroupResIds = new HashMap<String, int[]>();
    private final static String RES_TYPE = "anim";

    static {
        animGroups.put("slide_t2b", new String[]{"slide_t2m", "view_delay"});
        animGroups.put("slide_b2t", new String[]{"slide_b2m", "view_delay"});
        animGroups.put("slide_l2r", new String[]{"slide_l2m", "view_delay"});
        animGroups.put("slide_r2l", new String[]{"slide_r2m", "view_delay"});

        animGroups.put("push_t2b", new String[]{"push_t2m", "push_m2b"});
        animGroups.put("push_b2t", new String[]{"push_b2m", "push_m2t"});
        animGroups.put("push_l2r", new String[]{"push_l2m", "push_m2r"});
        animGroups.put("push_r2l", new String[]{"push_r2m", "push_m2l"});

        animGroups.put("fade", new String[]{"fade", "fade_out"});

        animGroups.put("cube_l2r", new String[]{"cube_l2r", "cube_l2r_out"});
        animGroups.put("cube_r2l", new String[]{"cube_r2l", "cube_r2l_out"});

        animGroups.put("close_slide_t2b", new String[]{"view_delay", "slide_m2t"});
        animGroups.put("close_slide_b2t", new String[]{"view_delay", "slide_m2b"});
        animGroups.put("close_slide_l2r", new String[]{"view_delay", "slide_m2l"});
        animGroups.put("close_slide_r2l", new String[]{"view_delay", "slide_m2r"});

        animGroups.put("close_push_t2b", new String[]{"push_b2m", "push_m2t"});
        animGroups.put("close_push_b2t", new String[]{"push_t2m", "push_m2b"});
        animGroups.put("close_push_l2r", new String[]{"push_r2m", "push_m2l"});
        animGroups.put("close_push_r2l", new String[]{"push_l2m", "push_m2r"});

        animGroups.put("close_fade", new String[]{"view_delay", "fade_out"});


    }

    /**
     * Grows the view around its centre from scale times its size back to full size over 500 ms;
     * with scale 0.5 it starts at half size. fillAfter keeps the final transform once the
     * animation ends.
     */
    public static void big(View view, float scale) {
        AnimationSet animationSet = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(scale, 1, scale, 1, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        animationSet.addAnimation(scaleAnimation);
        animationSet.setDuration(500);
        animationSet.setFillAfter(true);
        view.startAnimation(animationSet);
    }

    /**
     * 按名称查找各动画组的 anim 资源 id
     */
    public static void initAnimationGroup(Context context) {
        Set<Map.Entry<String, String[]>> entrys = animGroups.entrySet();
        for (Map.Entry<String, String[]> entry : entrys) {
            String key = entry.getKey();
            String[] animNames = entry.getValue();
            int[] animResIds = new int[2];
            for (int i = 0; i < animNames.length; i++) {
                String animName = animNames[i];
                // Looks the name up among the app's own anim resources; getIdentifier gives 0 when
                // nothing matches, and that 0 is stored as is.
                int resId = context.getResources().getIdentifier(animName, RES_TYPE, context.getPackageName());

                animResIds[i] = resId;
            }
            animGroupResIds.put(key, animResIds);
        }
    }

    /**
     * 设置 Activity 切换动画；退出且未指定名称时使用 intent 中 animType 对应的 close_ 动画
     */
    public static void setActivityAnimation(Activity activity, String animName, boolean isExit) {

        // An exit with an empty name reuses the style the Activity was opened with, so an intent
        // extra animType of "push_l2r" becomes "close_push_l2r". If the extra is absent the name
        // becomes "close_null", which has no group, so nothing is overridden.
        if (isExit && "".equals(animName)) {
            animName = "close_" + activity.getIntent().getStringExtra("animType");
        }

        // Lowercased so that "Fade" finds the "fade" group; unknown names leave the system default
        // transition in place.
        int[] anims = animGroupResIds.get(animName.toLowerCase());
        if (anims == null)
            return;
        activity.overridePendingTransition(anims[0], anims[1]);
    }

    public static void setAnimationView(Activity activity, ViewFlipper vf, String animName, long delay) {

        int[] anims = animGroupResIds.get(animName);

        // The name is not lowercased here. delay becomes the duration of both animations,
        // replacing the value set in the resource, and a delay of 0 or less leaves the flipper's
        // current animations untouched.
        if (anims == null || delay <= 0)
            return;
        Animation out = AnimationUtils.loadAnimation(activity, anims[1]);
        out.setDuration(delay);
        Animation in = AnimationUtils.loadAnimation(activity, anims[0]);
        in.setDuration(delay);
        vf.setOutAnimation(out);
        vf.setInAnimation(in);
    }

    /**
     * Shrinks the view around its centre from full size to scale times its size over 700 ms, and
     * fillAfter keeps it drawn at that size.
     */
    public static void small(View view, float scale) {
        AnimationSet animationSet = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, scale, 1, scale, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        animationSet.addAnimation(scaleAnimation);
        animationSet.setDuration(700);
        animationSet.setFillAfter(true);
        view.startAnimation(animationSet);
    }
}
