/*
 * Bound service that counts a shared static value down on a timer and sends each new value to
 * registered clients over Messenger. Clients bind through onBind, then send code 1 to register
 * their replyTo Messenger and code 2 to unregister it; code 3 stores arg1 into state. onCreate
 * starts the fixed-rate CountdownTask, which decrements countdown, notifies clients and cancels
 * itself once the value drops below zero. isRunning is true from onCreate until onDestroy.
 */
package ping.topmusic.tubeplayer.playback;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import ping.topmusic.tubeplayer.pagemain.AppSettings;

public class MySerPro1 extends Service {
    private Timer timer=new Timer();
    private int state=2;
    /**
     * Static and not reset in onCreate, so within one process a new instance keeps counting from
     * wherever the last one stopped; the first value comes from AppSettings.minSupportedVersion.
     */
    public static int countdown=AppSettings.minSupportedVersion;
    private static boolean running=false;
    /**
     * A copy-on-write list lets notifyClients remove a failed client while looping over it, and
     * lets the handler and timer threads use it at the same time.
     */
    private  List<Messenger> clients=new CopyOnWriteArrayList<Messenger>();
    private int count=0;
    private long startTime=0;
    private class IncomingHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    clients.add(msg.replyTo);
                    break;
                case 2:
                    clients.remove(msg.replyTo);
                    break;
                case 3:
                    state=msg.arg1;
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }
    private final Messenger messenger=new Messenger(new IncomingHandler());
    @Override
    public void onCreate() {
        super.onCreate();
        setup();

        startTime=System.currentTimeMillis();
        // The first tick comes after AppSettings.sessionTimeout milliseconds, then one every
        // AppSettings.cacheMaxAge milliseconds.
        timer.scheduleAtFixedRate(new CountdownTask(), AppSettings.sessionTimeout, AppSettings.cacheMaxAge);
        running=true;
    }

    private void setup() {
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }


    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }
    private void notifyClients(int value){
        for(Messenger client: clients){
            try{
                // Each client gets two messages per tick: code 3 with the value in arg1, then code
                // 4 with a Bundle string under "str1", such as "ab5cd" for the value 5.
                client.send(Message.obtain(null,3,value,0));
                Bundle data=new Bundle();
                data.putString("str1","ab"+value+"cd");
                Message msg=Message.obtain(null,4);
                msg.setData(data);
                client.send(msg);
            }catch (RemoteException e){
                // A client whose process is gone is dropped, so later ticks skip it.
                clients.remove(client);
            }
        }
    }
    private class CountdownTask extends TimerTask{
        @Override
        public void run() {
            try {
                countdown--;
                notifyClients(countdown);
                // The decrement comes first, so from a start of 2 clients receive 1, 0 and -1, and
                // the task stops after sending -1.
                if (countdown < 0) {
                    this.cancel();
                }
            } catch (Throwable ex) {
            }
        }
    }
    public static boolean isRunning(){
        return running;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(timer!=null){
            // Stops every scheduled tick; a Timer can't be restarted, so each new instance builds
            // its own.
            timer.cancel();
        }
        running=false;
    }
}
