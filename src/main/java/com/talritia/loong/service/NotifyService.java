/*
 * Runs a background thread that every five seconds posts a counter message to a handler, which
 * alternates between showing a toast and posting a status-bar notification that opens
 * LoongActivity. onCreate starts the thread and onDestroy interrupts it. The counter lives only in
 * the thread and reaches the handler through each message's arg2, while arg1 selects the branch.
 */
package com.talritia.loong.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.example.testloginsdk1.R;
import com.sumsharp.loong.LoongActivity;

public class NotifyService extends Service
{

	/**
	 * Background loop that posts one message every 5 seconds until the service is destroyed.
	 */
	class EchoThread implements Runnable
	{
		public void run()
		{
			int counter = 0;

			while ( true )
			{
				Log.i( "NotifyService", "running "+System.currentTimeMillis() );

				// A fresh Message is built on each pass, since a sent message belongs to the queue
				// until it is handled.
				Message msg = new Message();
				msg.arg2 = counter;

				// Even counts set arg1 to 0 for a toast and odd counts set it to 1 for a
				// notification: counter 0 gives a toast, 1 a notification, 2 a toast.
				if ( counter % 2 == 0 )
				{
					msg.arg1 = 0;
					handler.sendMessage( msg );
				}
				else
				{
					msg.arg1 = 1;
					handler.sendMessage( msg );
				}

				counter++;

				// onDestroy interrupts the thread, which ends the loop.
				try
				{
					Thread.sleep( 5000L );
				}
				catch ( InterruptedException e )
				{
					return;
				}
			}
		}
	}

	/**
	 * The handler is created in a field initializer, so it binds to the looper of the thread that
	 * constructs the service, and the toast and notification calls run there rather than on the
	 * echo thread.
	 */
	Handler handler = new Handler()
	{

		@Override
		public void handleMessage( Message msg )
		{
			switch ( msg.arg1 )
			{
				case 0:
				{
					Toast t = Toast.makeText( getApplicationContext(), "小将NotifyService:" + msg.arg2, Toast.LENGTH_SHORT );
					t.setGravity( Gravity.BOTTOM, 0, 0 );// 设置Toast显示位置
					t.show();
					break;
				}
				case 1:
				{
					NotificationManager notificationManager = ( NotificationManager ) getSystemService( Context.NOTIFICATION_SERVICE );

					int icon = R.drawable.icon;
					CharSequence tickerText = "小将NotifyService:" + msg.arg2;
					long when = System.currentTimeMillis();

					Notification notify = new Notification( icon, tickerText, when );

					Intent notificationIntent = new Intent( getApplicationContext(), LoongActivity.class );

					final PendingIntent contentIntent = PendingIntent.getActivity(
							NotifyService.this,
							0,
							notificationIntent,
							0 );

					notify.setLatestEventInfo( NotifyService.this, "测试", "小将NotifyService:" + msg.arg2, contentIntent );

					notify.number = msg.arg2;

					// arg2 is the notification id, so each odd counter adds a separate entry
					// instead of replacing the previous one.
					notificationManager.notify( msg.arg2, notify );
					break;
				}
			}

			super.handleMessage( msg );
		}
	};

	@Override
	public IBinder onBind( Intent intent )
	{
		// No binding is offered, so the service runs only when started.
		return null;
	}

	Runnable checkRun = new EchoThread();

	Thread thread;

	@Override
	public void onCreate()
	{
		super.onCreate();

		thread = new Thread( checkRun, "NotifyServiceThread" );
		thread.start();

		Log.i( "NotifyService", "onCreate" );
	}

	@Override
	public void onDestroy()
	{
		// Assumes onCreate has set thread. An interrupt during sleep ends the loop at once; one
		// arriving mid-loop stays flagged, so the next sleep throws.
		thread.interrupt();
		super.onDestroy();
	}

	@Override
	public int onStartCommand( Intent intent, int flags, int startId )
	{
		Log.i( "NotifyService", "onStartCommand" );
		return super.onStartCommand( intent, flags, startId );
	}

}
