/*
 * Previews one action at a time from a serialized list. Its image frames play as a looping
 * animation, and its name and intro text are shown, plus a video link when one exists. The left
 * and right areas or a horizontal fling step through the list. A Timer thread only posts message 0
 * to a main-thread Handler, which loads the next frame through a per-path bitmap cache and draws
 * it. startPreview restarts that loop for each action and onDestroy stops it, while the position
 * is saved so a recreated screen reopens on the same action.
 */
package com.cylalor.thirtydaylib.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cylalor.thirtydaylib.R;
import com.cylalor.thirtydaylib.base.BaseActivity;
import com.cylalor.thirtydaylib.utils.AppUtils;
import com.cylalor.thirtydaylib.utils.ErrorLogger;
import com.cylalor.thirtydaylib.utils.ToastUtils;
import com.cylalor.thirtydaylib.content.ContentData;
import com.cylalor.thirtydaylib.model.Action;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class ActionPreviewActivity extends BaseActivity {
    private ArrayList<String>imagePaths=new ArrayList<>();
    private TextView titleText;
    private TextView contentText;
    private ImageView previewImage;
    /**
     * Decoded frames keyed by image path. loadFrame fills it, and it is emptied, with each bitmap
     * recycled, whenever a preview starts and on destroy.
     */
    private HashMap<String, Bitmap> bitmapCache =new HashMap<>();

    /**
     * Set in onDestroy so that frame messages still queued afterwards do nothing.
     */
    private boolean destroyed =false;
    private LinearLayout videoLayout;

    private Action currentAction;
    private int frameIndex =0;
    private Timer timer;
    /**
     * Period in milliseconds between frames, set per action by applyFrameDelay before each
     * startPreview.
     */
    private int frameDelay =1000;
    private ArrayList<Action> actionList =new ArrayList<>();
    private int position;
    private ScrollView scrollView;
    private GestureDetector gestureDetector;
    private boolean restored;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The position is restored before super.onCreate, so it is in place before any setup that
        // call triggers. initData then skips the intent's pos.
        if (savedInstanceState != null) {
            restored = true;
            position = savedInstanceState.getInt("pos");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public String getPageTitle() {
        return "动作语言页面";
    }

    @Override
    public int getLayoutId() {
        return R.layout.td_activity_action_preview;
    }

    @Override
    public void initViews() {
        titleText=findViewById(R.id.tv_introduce_title);
        contentText=findViewById(R.id.tv_introduce_content);
        previewImage=findViewById(R.id.iv_action_imgs);
        videoLayout=findViewById(R.id.ly_video);
        scrollView=findViewById(R.id.scroll);
    }

    @Override
    public void initData() {
        actionList =(ArrayList<Action>)getIntent().getSerializableExtra("action_list");
        if(!restored) {
            position = getIntent().getIntExtra("pos", 0);
        }
        initGesture();
        // The start position is used directly as an index, so it must lie within the list.
        currentAction =actionList.get(position);
        showCurrentAction();
        videoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(currentAction !=null){
                    ErrorLogger.logEvent(ActionPreviewActivity.this,"ActionPreviewActivity","点击看视频",""+ currentAction.name);
                    // The video URL array is indexed by action id.
                    String url= ContentData.videoUrls[currentAction.id];
                    AppUtils.openVideo(ActionPreviewActivity.this,url);
                }
            }
        });
        previewImage.setOnTouchListener(new TouchListener());
        findViewById(R.id.ly_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ErrorLogger.logEvent(ActionPreviewActivity.this,"ActionPreviewActivity","点击上一个","");
                previousAction();
            }
        });
        findViewById(R.id.ly_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ErrorLogger.logEvent(ActionPreviewActivity.this,"ActionPreviewActivity","点击下一个","");
                nextAction();
            }
        });
    }

    private void showCurrentAction() {
        if(null != currentAction){
            // The delay is set first because startPreview reads it when scheduling the timer.
            applyFrameDelay(currentAction);
            String[] paths=AppUtils.splitImages(currentAction.images);
            imagePaths=AppUtils.getImagePaths(this,paths);
            startPreview();
            AppUtils.setText(titleText, currentAction.name);
            String[] introTexts=getResources().getStringArray(R.array.td_action_introduce);
            // The intro string array is indexed by action id, not by list position.
            String content =introTexts[currentAction.id];
            AppUtils.setText(contentText,content);
            //当前动作无视频则隐藏动作介绍页面标题下的观看视频按钮
            if(TextUtils.isEmpty(ContentData.videoUrls[currentAction.id])){
                videoLayout.setVisibility(View.GONE);
            }else{
                videoLayout.setVisibility(View.VISIBLE);
            }
            setupTitle();
        }
    }

    /**
     * 动作间隔
     */
    private void applyFrameDelay(Action action){
        // Ids 15, 33, 80 and 83 advance every 200 ms, ids 8 and 12 every 500 ms, and all others
        // every 1000 ms.
        if (action.id == 15
                || action.id == 33
                || action.id == 80
                || action.id == 83) {
            frameDelay = 200;
        } else if (action.id == 12
                || action.id == 8) {
            frameDelay = 500;
        } else {
            frameDelay = 1000;
        }
    }

    private void initGesture() {
        gestureDetector = new GestureDetector(this, new GestureDetector.OnGestureListener() {
            private float velocityThreshold=50;
            private float distanceThreshold=100;
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true from onDown keeps the detector receiving the rest of the gesture,
                // which it needs in order to report a fling.
                return true;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A fling moving more than 100 dp vertically is ignored. Otherwise a leftward
                // fling faster than 50 px per second shows the next action, and a rightward one
                // shows the previous. For example, x 400 to x 100 with 20 px vertical travel and
                // velocityX -1200 calls nextAction.
                if (Math.abs(e1.getY() - e2.getY()) > AppUtils.dpToPx(ActionPreviewActivity.this, distanceThreshold)) {
                    return false;
                }
                if (e1.getX()> e2.getX()&& Math.abs(velocityX)>velocityThreshold) {
                    ActionPreviewActivity.this.nextAction();
                }
                if (e1.getX()< e2.getX()&& Math.abs(velocityX)>velocityThreshold) {
                    ActionPreviewActivity.this.previousAction();
                }

                return true;
            }
        });
    }

    class TouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            gestureDetector.onTouchEvent(event);

            // Consumes each touch on the image so the gesture detector receives the whole
            // sequence.
            return true;
        }
    }

    private void nextAction() {
        position++;
        // Past the end, the position is clamped back and a toast is shown, leaving the current
        // preview running. With three actions, position 2 becomes 3 and is reset to 2.
        if (position > actionList.size() - 1) {
            position = actionList.size() - 1;
            ToastUtils.show(this, getString(R.string.td_no_more_action));
        } else {
            currentAction =actionList.get(position);
            showCurrentAction();
        }
    }

    private void previousAction() {
        position--;
        // Clamped at 0 the same way, so stepping back from the first action only shows the toast.
        if (position < 0) {
            position = 0;
            ToastUtils.show(this, getString(R.string.td_no_more_action));
        } else {
            currentAction =actionList.get(position);
            showCurrentAction();
        }
    }

    @Override
    public void setupTitle() {
        if(currentAction !=null){
            String name=currentAction.name;
            getSupportActionBar().setTitle(name);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        }
    }
    @Override
    protected void onDestroy() {
        // The flag is set first, so a message the timer has already posted is ignored when it is
        // handled.
        destroyed = true;
        stopPreview();
        Glide.get(this).clearMemory();
        recycleBitmaps();
        super.onDestroy();
    }
    public class FrameTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the Timer's thread and only posts a message, leaving decoding and drawing to
            // the Handler.
            frameHandler.sendEmptyMessage(0);
        }
    }
    /**
     * A Handler built without arguments binds to the looper of the thread that creates it, here
     * the main thread during construction, so handleMessage may touch views.
     */
    private Handler frameHandler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(!destroyed){
                // Wraps the index once it passes the last path, so with 4 paths index 4 returns to
                // 0 and the frames loop. With no paths, loadFrame returns null and nothing is
                // drawn.
                if(frameIndex >imagePaths.size()-1){
                    frameIndex =0;
                }
                try{
                    Bitmap bitmap= loadFrame(frameIndex);
                    // Checks isRecycled because loadFrame can return a recycled cached bitmap when
                    // decoding it again fails.
                    if(bitmap!=null&&!bitmap.isRecycled()){
                        previewImage.setImageBitmap(bitmap);
                    }
                }catch (OutOfMemoryError e){
                    e.printStackTrace();
                    ErrorLogger.logError(ActionPreviewActivity.this,"actionPreview页面",e,false);
                }catch (Exception e){
                    e.printStackTrace();
                }
                frameIndex++;
            }
        }
    };

    public void startPreview() {
        if (null == timer) {
            // A cancelled Timer cannot schedule again, so a fresh one replaces any previous timer.
            timer = new Timer();
        } else {
            timer.cancel();
            timer = new Timer();
        }
        // Drops frame messages already queued for the previous action and clears the image before
        // the cache is recycled below.
        frameHandler.removeMessages(0);
        previewImage.setImageResource(android.R.color.transparent);
        frameIndex =0;
        recycleBitmaps();
        // The first frame is posted at once, and later ones every frameDelay ms.
        timer.schedule(new FrameTask(), 0, frameDelay);
        previewImage.setImageResource(android.R.color.transparent);
    }

    public void stopPreview() {
        if (timer != null) {
            timer.cancel();
            // Cleared so that the next startPreview creates a new timer.
            timer = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            //回退按钮
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Read back in onCreate when the activity is recreated.
        outState.putInt("pos", position);
        super.onSaveInstanceState(outState);
    }

    /**
     * Synchronized on this activity, as recycleBitmaps is. A path missing from the cache or
     * holding a recycled bitmap is decoded again and stored. Any exception or out-of-memory error
     * returns whatever bitmap was found so far, possibly null.
     */
    private synchronized Bitmap loadFrame(int index) {
        Bitmap bitmap = null;
        try{
            String path = imagePaths.get(index);
            bitmap = bitmapCache.get(path);
            if (null == bitmap || bitmap.isRecycled()) {
                bitmap = AppUtils.loadBitmap(this, path);
                bitmapCache.put(path, bitmap);
            }
        }catch(OutOfMemoryError e){
            e.printStackTrace();

        }  catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
    /**
     * onDestroy sets destroyed and stops the timer before this runs, and startPreview clears the
     * image and drops queued frames first, so no frame uses a bitmap after it is recycled.
     */
    private synchronized void recycleBitmaps() {
        try {
            Set<String> paths = bitmapCache.keySet();
            for (String path : paths) {
                Bitmap bitmap = bitmapCache.get(path);
                if (null != bitmap) {
                    bitmap.recycle();
                }
            }
            // Clearing the map after recycling makes loadFrame decode each path again.
            bitmapCache.clear();
        }catch(Exception e){
            e.printStackTrace();

        }
    }
}
