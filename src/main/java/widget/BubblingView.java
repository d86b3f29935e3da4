/*
 * Animates rising, fading praise icons over the view. launchBubbling adds a bubble at a given
 * point with a random image, drift speeds and target size, and starts a 10 ms handler loop when
 * the list was empty. Each handler message runs updateList, which moves, resizes and fades every
 * bubble, drops those whose alpha goes negative, invalidates and reschedules itself while bubbles
 * remain. onDraw paints each bubble's bitmap scaled into a square centered on its position.
 * bean_list is the state shared by these three paths.
 */
package widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.util.DensityUtils;

import java.util.ArrayList;
import java.util.Random;

public class BubblingView extends View {

    private static final int update = 0;
    /**
     * data
     */
    private ArrayList<BubblingBean> bean_list = new ArrayList();

    private ArrayList<Bitmap> bitmap_list = new ArrayList();
    /**
     * paint
     */
    private Paint paint;
    private static int current_bitmap = 0;
    private static int launch_num = 0;
    private Random random;
    /**
     * config
     */
    private int e_x_o = 30;
    private int e_y_o = 20;
    private int size_min = DensityUtils.dp2px(20);
    private int size_max = DensityUtils.dp2px(40);
    /**
     * Sizes are in pixels; size_flip is both a new bubble's starting size and how far it
     * overshoots its target before settling back.
     */
    private int size_flip = DensityUtils.dp2px(12);

    public BubblingView(Context context) {
        super(context, null, 0);
        initData();
    }

    public BubblingView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        initData();
    }

    public BubblingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData();
    }

    private void initData() {
        random = new Random();
        paint = new Paint();

        // 准备图片资源
        bitmap_list.add(((BitmapDrawable) getResources().getDrawable(R.mipmap.live_img_praise1)).getBitmap());
        bitmap_list.add(((BitmapDrawable) getResources().getDrawable(R.mipmap.live_img_praise2)).getBitmap());
        bitmap_list.add(((BitmapDrawable) getResources().getDrawable(R.mipmap.live_img_praise3)).getBitmap());
        bitmap_list.add(((BitmapDrawable) getResources().getDrawable(R.mipmap.live_img_praise4)).getBitmap());
        bitmap_list.add(((BitmapDrawable) getResources().getDrawable(R.mipmap.live_img_praise5)).getBitmap());
    }

    /**
     * Created with no looper, so it posts to the looper of the constructing thread; each message
     * is one animation tick.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 计算位置上的变更
            updateList();
        }
    };

    @Override
    @SuppressLint({"DrawAllocation"})
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < bean_list.size(); i++) {
            BubblingBean bean = bean_list.get(i);

            paint.setAlpha(bean.alpha);
            // The square is centered on the bubble, e.g. x=100, y=200, size=40 gives
            // (80,180)-(120,220); it is passed as the destination, so the whole bitmap is scaled
            // into it.
            int real_start_x = bean.x - (bean.size / 2);
            int real_start_y = bean.y - (bean.size / 2);
            int real_end_x = bean.x + (bean.size / 2);
            int real_end_y = bean.y + (bean.size / 2);
            Rect src = new Rect(real_start_x, real_start_y, real_end_x, real_end_y);
            canvas.drawBitmap(bitmap_list.get(bean.img_type), null, src, paint);
        }
        super.onDraw(canvas);
    }


    /**
     * Edits a 4x5 color-matrix array in place: clears the red, green and blue diagonal entries,
     * then gives each selected channel's row the luminance weights 0.213/0.715/0.072, so that
     * channel outputs gray brightness instead of its own value.
     */
    public void setColorFilterMatrix(float[] color_matrix, boolean color_r, boolean color_g, boolean color_b) {
        color_matrix[0] = 0f;   /*R*/
        color_matrix[6] = 0f; /*G*/
        color_matrix[12] = 0f; /*B*/

        if (color_r) {
            color_matrix[0] = 0.213f;
            color_matrix[1] = 0.715f;
            color_matrix[2] = 0.072f;
        }

        if (color_g) {
            color_matrix[5] = 0.213f;
            color_matrix[6] = 0.715f;
            color_matrix[7] = 0.072f;
        }

        if (color_b) {
            color_matrix[10] = 0.213f;
            color_matrix[11] = 0.715f;
            color_matrix[12] = 0.072f;
        }
    }

    /**
     * 更新数据
     */
    final void updateList() {
        // 计算各个对象的位置
        for (int i = 0; i < bean_list.size(); i++) {
            BubblingBean bean = bean_list.get(i);

            //更新速度
            bean.speed_x_node++;
            if (bean.speed_x > 0) {
                if (bean.speed_x_node >= 30) {
                    bean.speed_y = random.nextInt(9) - 10;
                    bean.speed_x = random.nextInt(4) - 2;
                    bean.speed_x_node = 0;
                }
            } else {
                if (bean.speed_x_node >= 80) {
                    bean.speed_y = random.nextInt(9) - 10;
                    bean.speed_x = random.nextInt(4) - 2;
                    bean.speed_x_node = 0;
                }
            }

            //更新尺寸
            if (bean.speed_size > 0) {
                if (bean.size < bean.target_size + size_flip) {
                    bean.size += bean.speed_size;
                } else {
                    bean.speed_size = -bean.speed_size;
                }
            } else {
                if (bean.size > bean.target_size) {
                    bean.size += bean.speed_size;
                } else {
                    bean.size = bean.target_size;
                }
            }

            // 更新坐标和透明度
            bean.x += bean.speed_x;
            bean.y += bean.speed_y;
            // Alpha starts at 255 and drops by 1 per tick, so a bubble lives 256 ticks before
            // alpha reaches -1.
            bean.alpha += bean.speed_alpha;

            //去除超时
            if (bean.alpha < 0) {
                bean_list.remove(i);
                // Removing shifts the next bubble into slot i; stepping back keeps it from being
                // skipped.
                i--;
            }

        }

        // 通知重绘
        invalidate();

        // 下一轮计算
        if (bean_list.size() != 0) {
            handler.sendMessageDelayed(handler.obtainMessage(), 10);
        }
    }

    /**
     * 加入一粒
     */
    public void launchBubbling(int[] start_xy) {
        BubblingBean bean = new BubblingBean();
        // Range 0..4 matches the five bitmaps loaded in initData.
        bean.img_type = random.nextInt(5);
        bean.x = start_xy[0];
        bean.y = start_xy[1];
        bean.alpha = 255;
        // Negative y speed (-12..-3) moves the bubble up the screen; x speed is -5..1.
        bean.speed_y = random.nextInt(10) - 12;
        bean.speed_x = random.nextInt(7) - 5;
        bean.speed_alpha = -1;
        bean.size = size_flip;
        bean.target_size = random.nextInt(size_max - size_min) + size_min;
        bean.speed_size = 25;


        // Only the first bubble of an empty list sends a message, so one tick loop runs at a time;
        // it fires after the 10 ms delay, by which time the bubble is added.
        if (bean_list.size() == 0) {
            handler.sendMessageDelayed(handler.obtainMessage(), 10);
            bean_list.add(bean);
        } else {
            bean_list.add(bean);
        }
    }

    class BubblingBean {
        private int img_type;
        private int x;
        private int y;
        private int alpha;
        private int size;
        private int target_size;

        private int colour_r;
        private int colour_g;
        private int colour_b;

        private int speed_x;
        private int speed_y;

        private int speed_x_node;


        private int speed_alpha;
        private int speed_size;
    }

}
