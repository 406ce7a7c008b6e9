package com.brivelia.player.parse;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

public class ParseUrlTask implements Runnable
{
	private Handler handler;
	private Context context;
	private IParseable parseable;
	
	public ParseUrlTask(Handler handler,IParseable parseable,Context context)
	{
		this.handler = handler;
		// Only the application context is kept, so the task does not hold on to the caller's
		// Activity or View.
		this.context = context.getApplicationContext();
		this.parseable = parseable;
	}
	
	private void postResult(Handler handler,final String url)
	{
		// The receiver gets the URL in obj and this task's parseable in the bundle under
		// "PARSEABLE".
		Message message = handler.obtainMessage(0x00FFFFFF);
		Bundle data = new Bundle();
		data.putParcelable("PARSEABLE", parseable);
		message.obj = url;
		message.setData(data);
		handler.sendMessage(message);
	}
	
	@Override
    public void run()
    {
		if(handler==null||context==null)
			return;
		String pageUrl = null;
		int attempt = 0;
		// Parsing is tried at most 3 times and stops at the first non-null result. If every
		// attempt returns null, pageUrl stays null and is still handed to the resolver.
		while(attempt<3)
		{
			pageUrl = parseable.parse(context);
			if(pageUrl!=null)
				break;
			attempt++;
		}
		attempt = 0;
		String videoUrl = null;
		// Resolving is tried up to 10 times, 200 ms apart, so it takes about 2 seconds at most.
		// Only http, https, rtmp, rtsp and mms results are accepted; anything else counts as a miss.
		while(attempt<10)
		{
			videoUrl = UrlResolver.resolve(context, pageUrl);
			if(!TextUtils.isEmpty(videoUrl)&&(videoUrl.startsWith("http://")||videoUrl.startsWith("https://")||videoUrl.startsWith("rtmp://")||videoUrl.startsWith("rtsp://")||videoUrl.startsWith("mms://")))
			{
				postResult(handler,videoUrl);
				return;
			}
			try
			{
				Thread.sleep(200L);
				videoUrl = null;
			}
			catch(InterruptedException e)
			{
				e.printStackTrace();
			}
			attempt++;
		}
		
		// Fall back to the unresolved url when no playable stream was found
		if(videoUrl==null)
			postResult(handler,pageUrl);
	}
}
