package com.valnovo.macfamily.view;

import android.os.Handler;
import android.os.Message;

/**
 * Runs runnables later on the handler of the thread that first loads this class, normally the main
 * thread.
 */
public class FrameAnimationController {

    /**
     * Executes an animation in the next frame
     * @param runnable the runnable with draw code
     */
    public static void requestAnimationFrame(Runnable runnable){
        Message msg = new Message();
        // Only messages with this code and a non-null object are run by RunnableHandler.
        msg.what = 0x3E8;
        msg.obj = runnable;
        // 60帧每秒 大概 每帧 16ms
        handler.sendMessageDelayed(msg,16);
    }

    /**
     * Executes an animation in a while
     *@param runnable the runnable with draw code
     * @param time  the delay time in ms
     */
    public static void requestFrameDelay(Runnable runnable, long time){
        Message msg = new Message();
        msg.what = 0x3E8;
        msg.obj = runnable;
        // The delay is counted from now; a null runnable is queued but never run.
        handler.sendMessageDelayed(msg,time);
    }

    private static final Handler handler;

    static{
        // Built without a Looper, so the class must first load on a thread that has one.
        handler = new RunnableHandler();
    }

    /**
     * 不能被初始化的类
     */
    private FrameAnimationController(){
        throw new UnsupportedOperationException();
    }


    private static class RunnableHandler extends Handler{
        @Override
        public void handleMessage(Message msg){
            if(msg.what == 0x3E8 && msg.obj != null){
                ((Runnable) msg.obj).run();
            }
        }
    }
}
