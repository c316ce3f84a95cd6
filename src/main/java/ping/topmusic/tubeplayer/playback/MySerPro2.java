/*
 * Uses the same Messenger protocol as MySerPro1: code 1 registers a client, code 2 unregisters it
 * and code 3 sets state. Its countdown starts at 0, and the timer fires at once and then every
 * second with no stop condition. Clients therefore receive -1, -2, -3 and onward until onDestroy
 * cancels the timer.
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

public class MySerPro2 extends Service {
    private Timer timer=new Timer();
    private int state=1;
    /**
     * Static and never reset in onCreate, so a restarted service in the same process keeps
     * counting from the last value.
     */
    public static int countdown=0;
    private static boolean running=false;
    private  List<Messenger> clients=new CopyOnWriteArrayList<Messenger>();
    private int count=0;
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
        // No initial delay, with a 1000 ms period.
        timer.scheduleAtFixedRate(new CountdownTask(), 0, 1000);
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
        // For each client, sends code 3 with the value in arg1, then code 4 with "ab"+value+"cd"
        // under "str1", such as "ab-3cd" for -3. A RemoteException drops that client, which the
        // copy-on-write list allows in mid-loop.
        for(Messenger client: clients){
            try{
                client.send(Message.obtain(null,3,value,0));
                Bundle data=new Bundle();
                data.putString("str1","ab"+value+"cd");
                Message msg=Message.obtain(null,4);
                msg.setData(data);
                client.send(msg);
            }catch (RemoteException e){
                clients.remove(client);
            }
        }
    }
    private class CountdownTask extends TimerTask{
        @Override
        public void run() {
            // Every exception is swallowed because an uncaught one would end the Timer's thread
            // and stop all later ticks.
            try {
                countdown--;
                notifyClients(countdown);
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
            timer.cancel();
        }
        running=false;
    }
}
