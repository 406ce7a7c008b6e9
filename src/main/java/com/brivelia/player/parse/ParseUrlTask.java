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
	
	public ParseUrlTask(Handler p_handler,IParseable p_parseable,Context p_context)
	{
		handler = p_handler;
		// Only the application context is kept, so the task does not hold on to the caller's
		// Activity or View.
		context = p_context.getApplicationContext();
		parseable = p_parseable;
	}
	
	private void postResult(Handler p_handler,final String p_url)
	{
		// The receiver gets the URL in obj and this task's parseable in the bundle under
		// "PARSEABLE".
		Message mess = p_handler.obtainMessage(0x00FFFFFF);
		Bundle parentBundle = new Bundle();
		parentBundle.putParcelable("PARSEABLE", parseable);
		mess.obj = p_url;
		mess.setData(parentBundle);
		p_handler.sendMessage(mess);
	}
	
	@Override
    public void run()
    {
		Handler censusHandler = handler;
		Context ctx = context;
		if(censusHandler==null||ctx==null)
			return;
		String adPageUrl = null;
		int x = 0;
		// Parsing is tried at most 3 times and stops at the first non-null result. If every
		// attempt returns null, adPageUrl stays null and is still handed to the resolver.
		while(x<3)
		{
			adPageUrl = parseable.parse(ctx);
			if(adPageUrl!=null)
				break;
			x++;
		}
		x = 0;
		String videoUrl = null;
		// Resolving is tried up to 10 times, 200 ms apart, so it takes about 2 seconds at most.
		// Only http, https, rtmp, rtsp and mms results are accepted; anything else counts as a miss.
		while(x<10)
		{
			videoUrl = UrlResolver.resolve(ctx, adPageUrl);
			if(!TextUtils.isEmpty(videoUrl)&&(videoUrl.startsWith("http://")||videoUrl.startsWith("https://")||videoUrl.startsWith("rtmp://")||videoUrl.startsWith("rtsp://")||videoUrl.startsWith("mms://")))
			{
				postResult(censusHandler,videoUrl);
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
			x++;
		}
		
		// Fall back to the unresolved url when no playable stream was found
		if(videoUrl==null)
			postResult(censusHandler,adPageUrl);
	}
}
